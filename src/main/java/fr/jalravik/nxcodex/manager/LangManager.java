package fr.jalravik.nxcodex.manager;

import fr.jalravik.nxcodex.NxCodex;
import fr.jalravik.nxcodex.util.ColorUtil;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Reads the messages of lang.yml. Replacements are token/value pairs, applied before colorizing so
 * that colour codes inside values are rendered too; a trailing token without a value is ignored.
 */
public class LangManager {

    private final NxCodex plugin;
    private FileConfiguration langConfig;

    public LangManager(NxCodex plugin) {
        this.plugin = plugin;
        load();
    }

    private void load() {
        File langFile = new File(plugin.getDataFolder(), "lang.yml");
        if (!langFile.exists()) plugin.saveResource("lang.yml", false);
        langConfig = YamlConfiguration.loadConfiguration(langFile);
    }

    public void reload() {
        load();
    }

    public String getPrefix() {
        return ColorUtil.colorize(langConfig.getString("prefix", ""));
    }

    /** The colorized message at path; a missing message gives the path itself. */
    public String get(String path) {
        return ColorUtil.colorize(langConfig.getString(path, path));
    }

    public List<String> getList(String path) {
        return langConfig.getStringList(path).stream().map(ColorUtil::colorize).collect(Collectors.toList());
    }

    /** Sends one message, after the prefix. */
    public void send(Player player, String path, String... replacements) {
        player.sendMessage(getPrefix() + ColorUtil.colorize(replace(langConfig.getString(path, path), replacements)));
    }

    /** Sends each line of a message list, without the prefix. */
    public void sendList(Player player, String path, String... replacements) {
        for (String line : langConfig.getStringList(path)) {
            player.sendMessage(ColorUtil.colorize(replace(line, replacements)));
        }
    }

    private static String replace(String text, String... replacements) {
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        return text;
    }
}
