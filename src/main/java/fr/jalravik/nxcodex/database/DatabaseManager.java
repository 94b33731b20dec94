/*
 * Keeps each player's discovered zones in one MySQL table with one row per player and zone, that
 * pair being the primary key. Every method reaches the server through getConnection, which opens
 * the single shared connection on first use and again whenever it no longer answers, using the
 * database settings in config.yml. The constructor creates the table, so it must succeed before
 * reads and writes can work, yet a failed connection there is only logged. Read and write failures
 * are logged and swallowed, while a failed reset throws, and close ends the shared connection.
 */
package fr.jalravik.nxcodex.database;

import fr.jalravik.nxcodex.NxCodex;
import fr.jalravik.nxcodex.libs.mysql.cj.jdbc.Driver;
import fr.jalravik.nxcodex.model.PlayerData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Player discoveries in MySQL/MariaDB, through the bundled Connector/J. One connection is kept and
 * opened again when it is lost; the methods are synchronized because player data loads off the main
 * thread.
 */
public class DatabaseManager {

    private final NxCodex plugin;
    private Connection connection;

    /**
     * No exception leaves the constructor: with the server down the manager still exists, and each
     * later call tries to connect again.
     */
    public DatabaseManager(NxCodex plugin) {
        this.plugin = plugin;
        try (Statement statement = getConnection().createStatement()) {
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS nxcodex_discoveries ("
                    + "uuid VARCHAR(36) NOT NULL, zone_id VARCHAR(64) NOT NULL, "
                    + "discovered_at TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, PRIMARY KEY (uuid, zone_id))");
            plugin.getLogger().info("[DatabaseManager] Connecté à la base de données.");
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "[DatabaseManager] Connexion à la base de données impossible :", e);
        }
    }

    /**
     * A closed or dropped connection fails the two-second isValid check and is replaced here, so
     * both recover on the next call; with the defaults it points at port 3306 on the local host,
     * database nxcodex.
     */
    private synchronized Connection getConnection() throws SQLException {
        if (connection == null || !connection.isValid(2)) {
            FileConfiguration config = plugin.getConfig();
            String url = "jdbc:mysql://" + config.getString("database.host", "127.0.0.1") + ":"
                    + config.getInt("database.port", 3306) + "/" + config.getString("database.name", "nxcodex");
            Properties properties = new Properties();
            properties.setProperty("user", config.getString("database.user", "root"));
            properties.setProperty("password", config.getString("database.password", ""));
            connection = new Driver().connect(url, properties);
        }
        return connection;
    }

    /** A failed read is logged and gives no discoveries. */
    public synchronized PlayerData loadPlayerData(UUID uuid) {
        PlayerData data = new PlayerData(uuid);
        // The player starts with no discoveries, so a failed query still returns a usable object
        // that carries none.
        try (PreparedStatement statement = getConnection().prepareStatement(
                "SELECT zone_id FROM nxcodex_discoveries WHERE uuid = ?")) {
            statement.setString(1, uuid.toString());
            try (ResultSet result = statement.executeQuery()) {
                while (result.next()) data.addDiscovery(result.getString(1));
            }
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "[DatabaseManager] Lecture des découvertes impossible :", e);
        }
        return data;
    }

    public synchronized void saveDiscovery(UUID uuid, String zoneId) {
        try (PreparedStatement statement = getConnection().prepareStatement(
                "INSERT IGNORE INTO nxcodex_discoveries (uuid, zone_id) VALUES (?, ?)")) {
            statement.setString(1, uuid.toString());
            statement.setString(2, zoneId);
            statement.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "[DatabaseManager] Sauvegarde de la découverte impossible :", e);
        }
    }

    /** Throws when the discoveries could not be deleted, so that the caller can report it. */
    public synchronized void resetAllDiscoveries() {
        try (Statement statement = getConnection().createStatement()) {
            statement.executeUpdate("DELETE FROM nxcodex_discoveries");
        } catch (SQLException e) {
            throw new IllegalStateException("Réinitialisation des découvertes impossible", e);
        }
    }

    /**
     * The field is not cleared; a later call finds the closed connection invalid and opens a new
     * one.
     */
    public synchronized void close() {
        try {
            if (connection != null) connection.close();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.WARNING, "[DatabaseManager] Fermeture de la connexion impossible :", e);
        }
    }
}
