/*
 * Gives every test a new temporary plugins folder and a StandInServer whose printed output goes
 * into one buffer, with the plugin loaded from the test class path. The database is not in that
 * folder, so its discoveries are deleted after each start. run empties the buffer first, so each
 * call returns only what its own actions printed, and restart keeps the enable log in front of
 * that. The helpers read and change the plugin's data files and query the database that config.yml
 * names.
 */
package fr.jalravik.nxcodex;

import fr.jalravik.nxcodex.libs.mysql.cj.jdbc.Driver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Runs the plugin, as built from the sources, in the stand-in server over a fresh data folder. */
abstract class StandInTestBase {

    @TempDir
    Path pluginsFolder;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    protected StandInServer server;
    protected NxCodex plugin;

    @BeforeEach
    void startWithoutDiscoveries() throws Exception {
        start();
        // This must follow start, which creates the table and provides the config that sql reads.
        sql("DELETE FROM nxcodex_discoveries");
    }

    @AfterEach
    void stopServer() {
        // server is null when start failed before the server was made.
        if (server != null) server.stop();
    }

    protected void start() throws Exception {
        server = new StandInServer(pluginsFolder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        plugin = (NxCodex) server.load(getClass().getClassLoader());
    }

    protected String restart(String... actions) throws Exception {
        server.stop();
        // Clearing the output here and reading it after start captures what the plugin printed
        // while enabling.
        output.reset();
        start();
        String enableLog = output.toString(StandardCharsets.UTF_8);
        return enableLog + run(actions);
    }

    /** Performs the actions and gives what the server printed meanwhile. */
    protected String run(String... actions) {
        output.reset();
        for (String action : actions) server.perform(action);
        return output.toString(StandardCharsets.UTF_8);
    }

    protected File dataFile(String name) {
        return pluginsFolder.resolve("NxCodex").resolve(name).toFile();
    }

    protected FileConfiguration yaml(String name) {
        return YamlConfiguration.loadConfiguration(dataFile(name));
    }

    /** Sets one value in a data file, as a server owner would by hand. */
    protected void setInFile(String name, String path, Object value) throws Exception {
        // Setting null deletes the key, which tests use to remove coordinates.
        FileConfiguration config = yaml(name);
        config.set(path, value);
        config.save(dataFile(name));
    }

    protected void write(String name, String contents) throws Exception {
        Files.createDirectories(dataFile(name).toPath().getParent());
        Files.writeString(dataFile(name).toPath(), contents);
    }

    /** Runs SQL on the database that config.yml names; a query gives its first number. */
    protected int sql(String statement) throws Exception {
        FileConfiguration config = plugin.getConfig();
        Properties login = new Properties();
        login.setProperty("user", config.getString("database.user"));
        login.setProperty("password", config.getString("database.password"));
        try (Connection connection = new Driver().connect("jdbc:mysql://" + config.getString("database.host") + ":"
                + config.getInt("database.port") + "/" + config.getString("database.name"), login)) {
            // Only statements starting with SELECT in capitals are read as queries; others return
            // their update count.
            if (!statement.startsWith("SELECT")) return connection.createStatement().executeUpdate(statement);
            try (ResultSet result = connection.createStatement().executeQuery(statement)) {
                // The first column of the first row is returned, as from a COUNT.
                result.next();
                return result.getInt(1);
            }
        }
    }
}
