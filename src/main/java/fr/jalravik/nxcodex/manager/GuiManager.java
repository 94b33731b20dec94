package fr.jalravik.nxcodex.manager;

import fr.jalravik.nxcodex.NxCodex;
import fr.jalravik.nxcodex.util.ColorUtil;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Manages guis.yml — a configuration file dedicated to in-game GUI texts.
 *
 * Sections read here:
 *   zone-editor    — admin zone editor (title, size, items)
 *   chat-prompts   — "Please enter a value…" messages
 *   cooldown       — cooldown message
 *
 * This manager is responsible ONLY for reading guis.yml.
 */
public class GuiManager {

    /**
     * Each load replaces guiConfig with a new object, so a FileConfiguration taken earlier from
     * getConfig keeps the old values.
     */
    private final NxCodex plugin;
    private FileConfiguration guiConfig;
    private File guiFile;

    public GuiManager(NxCodex plugin) {
        this.plugin = plugin;
        load();
    }

    // -------------------------------------------------------------------------
    // Load / Reload
    // -------------------------------------------------------------------------

    private void load() {
        guiFile = new File(plugin.getDataFolder(), "guis.yml");
        // The bundled file is copied only when none exists, so admin edits survive restarts.
        if (!guiFile.exists()) plugin.saveResource("guis.yml", false);
        guiConfig = YamlConfiguration.loadConfiguration(guiFile);
    }

    public void reload() {
        load();
    }

    public FileConfiguration getConfig() {
        return guiConfig;
    }

    // -------------------------------------------------------------------------
    // Helpers — zone-editor
    // -------------------------------------------------------------------------

    /** Returns the zone editor title with %zone_name% resolved and colors applied. */
    public String getEditorTitle(String zoneName) {
        String title = guiConfig.getString("zone-editor.title", "§6§lEditor: %zone_name%");
        // The zone name is inserted before colorizing, so color codes inside the name are rendered
        // too.
        return ColorUtil.colorize(title.replace("%zone_name%", zoneName));
    }

    /** Zone editor inventory size. */
    public int getEditorSize() {
        // Returned as configured. Bukkit chest inventories need a multiple of 9 up to 54.
        return guiConfig.getInt("zone-editor.size", 27);
    }

    /**
     * Returns a ConfigurationSection for a zone editor item by key.
     */
    public ConfigurationSection getEditorItem(String itemKey) {
        // Returns null when the item key has no section under zone-editor.items.
        return guiConfig.getConfigurationSection("zone-editor.items." + itemKey);
    }

    // -------------------------------------------------------------------------
    // Helpers — chat-prompts
    // -------------------------------------------------------------------------

    /**
     * Returns the message shown when the admin needs to type a chat value.
     * Placeholders are NOT filled here — callers can use String.replace().
     */
    public String getChatPrompt(String key) {
        String prompt = guiConfig.getString("chat-prompts." + key,
                "&eEnter value:");
        return ColorUtil.colorize(prompt);
    }

    /**
     * Same as {@link #getChatPrompt(String)} but replaces one or more
     * raw token/value pairs after colorizing.
     */
    public String getChatPrompt(String key, String... replacements) {
        String prompt = getChatPrompt(key);
        // Reads token/value pairs. A trailing token without a value is ignored. Values are
        // inserted after colorizing, so their color codes stay raw. For example, ("%zone%",
        // "spawn") replaces %zone% with spawn.
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            prompt = prompt.replace(replacements[i], replacements[i + 1]);
        }
        return prompt;
    }

    // -------------------------------------------------------------------------
    // Helpers — cooldown
    // -------------------------------------------------------------------------

    /**
     * Returns the message shown when a player teleports before their cooldown expires.
     * %time% is replaced with the remaining number of seconds.
     */
    public String getCooldownMessage(int seconds) {
        String msg = guiConfig.getString("cooldown.message",
                "&cPlease wait &f%time%s &cbefore teleporting again.");
        // The number is substituted before colorizing. For example, seconds = 3 turns "%time%s"
        // into "3s".
        return ColorUtil.colorize(msg.replace("%time%", String.valueOf(seconds)));
    }

    // -------------------------------------------------------------------------
    // Utilities
    // -------------------------------------------------------------------------

    /**
     * Returns a colorized list of strings from the given YAML path.
     */
    public List<String> getColorizedList(String path) {
        // A missing path gives an empty list, so callers get an empty result rather than null.
        List<String> list = guiConfig.getStringList(path);
        return list.stream().map(ColorUtil::colorize).collect(Collectors.toList());
    }

    /** Returns a single colorized string from guis.yml, or a default if missing. */
    public String getColorized(String path, String def) {
        return ColorUtil.colorize(guiConfig.getString(path, def));
    }
}
