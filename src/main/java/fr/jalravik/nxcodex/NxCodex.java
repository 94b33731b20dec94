/*
 * Bukkit plugin entry point that, on enable, writes the default config files out of the jar and
 * lets ConfigUpdater update them. It then builds the language, GUI, database, codex and cooldown
 * managers, and finally registers the /codex command and both listeners. Other classes reach those
 * managers through the getters here, either from a passed plugin reference or from the static
 * instance. The update check runs only when update-notifier.enabled is true, which is the default.
 * On disable only the database manager is closed.
 */
package fr.jalravik.nxcodex;

import fr.jalravik.nxcodex.command.CodexCommand;
import fr.jalravik.nxcodex.database.DatabaseManager;
import fr.jalravik.nxcodex.listener.MenuListener;
import fr.jalravik.nxcodex.listener.PlayerListener;
import fr.jalravik.nxcodex.manager.CodexManager;
import fr.jalravik.nxcodex.manager.CooldownManager;
import fr.jalravik.nxcodex.manager.GuiManager;
import fr.jalravik.nxcodex.manager.LangManager;
import fr.jalravik.nxcodex.util.ConfigUpdater;
import fr.jalravik.nxcodex.util.UpdateChecker;

import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;

public class NxCodex extends JavaPlugin {

    /**
     * Holds the running plugin; it stays null until onEnable starts.
     */
    private static NxCodex instance;

    private DatabaseManager databaseManager;
    private CodexManager    codexManager;
    private CooldownManager cooldownManager;
    private LangManager     langManager;
    private GuiManager      guiManager;
    private PlayerListener  playerListener;

    @Override
    public void onEnable() {
        // Assigned before anything else, so any code that calls getInstance() during the setup
        // below already sees this plugin.
        instance = this;

        // ── Configs ────────────────────────────────────────────────────────
        saveDefaultConfig();
        // With replace set to false, a file already on disk is kept as edited and only missing
        // files are written.
        saveResource("codex.yml",  false);
        saveResource("lang.yml",   false);
        saveResource("guis.yml",   false);

        // ── Mise à jour des configs ────────────────────────────────────────
        ConfigUpdater.updateConfigs(this);

        // ── Managers ──────────────────────────────────────────────────────
        langManager     = new LangManager(this);
        // These managers are built after the files are saved and updated, so they load the final
        // versions.
        guiManager      = new GuiManager(this);
        databaseManager = new DatabaseManager(this);
        codexManager    = new CodexManager(this);
        cooldownManager = new CooldownManager(this);

        // ── Commandes ──────────────────────────────────────────────────────
        CodexCommand codexCommand = new CodexCommand(this);
        // The codex command must be declared in plugin.yml, because getCommand returns null for an
        // unknown name.
        getCommand("codex").setExecutor(codexCommand);
        getCommand("codex").setTabCompleter(codexCommand);

        // ── Listeners ──────────────────────────────────────────────────────
        getServer().getPluginManager().registerEvents(new MenuListener(this), this);
        // Kept in a field because the update checker below is given this same registered listener
        // instance.
        playerListener = new PlayerListener(this);
        getServer().getPluginManager().registerEvents(playerListener, this);

        // ── Update checker ──────────────────────────────────────────────────
        if (getConfig().getBoolean("update-notifier.enabled", true)) {
            new UpdateChecker(this, playerListener).checkAsync();
        }

        getLogger().info("NxCodex v" + getDescription().getVersion() + " activé avec succès !");
    }

    @Override
    public void onDisable() {
        // The null check covers a disable that follows an enable which stopped before the database
        // manager was created.
        if (databaseManager != null) {
            databaseManager.close();
        }
        getLogger().info("NxCodex désactivé.");
    }

    /** Recharge la configuration depuis le disque. */
    public void reload() {
        // The main config is reloaded first so the managers below see the new values. Database and
        // cooldown managers keep their state, and any error is logged here and passed on to the
        // caller.
        reloadConfig();
        try {
            langManager.reload();
            guiManager.reload();
            codexManager.reload();
        } catch (Exception e) {
            getLogger().log(Level.SEVERE, "Erreur lors du rechargement :", e);
            throw e;
        }
    }

    // ─── Getters ──────────────────────────────────────────────────────────

    public static NxCodex getInstance() { return instance; }

    public DatabaseManager getDatabaseManager() { return databaseManager; }

    public CodexManager getCodexManager() { return codexManager; }

    public CooldownManager getCooldownManager() { return cooldownManager; }

    public LangManager getLangManager() { return langManager; }

    public GuiManager getGuiManager() { return guiManager; }
}
