/*
 * Brings the plugin's YAML files up to date by adding keys that are missing and rewriting a few
 * old value forms, without touching values a user has already set. updateConfigs runs four
 * updaters in a fixed order. Each one loads its file, flips a local modified flag whenever it
 * writes something, and saves only if that flag is set. The updaters for codex.yml, guis.yml and
 * lang.yml skip any file that does not exist yet, so this class never creates those files from
 * scratch. A failed save is logged, and the remaining updaters still run.
 */
package fr.jalravik.nxcodex.util;

import fr.jalravik.nxcodex.NxCodex;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public final class ConfigUpdater {

  private ConfigUpdater() {}

  /**
   * No updater reads another's output, so the order only affects the order of log lines. The main
   * config is always handled, because it comes from plugin.getConfig() and not from a file on
   * disk.
   */
  public static void updateConfigs(NxCodex plugin) {
    updateMainConfig(plugin);
    updateCodexConfig(plugin);
    updateGuisConfig(plugin);
    updateLangConfig(plugin);
  }

  /**
   * Each check tests one parent key and fills in defaults only when that key is absent. A section
   * that exists but lacks some child keys is left as it is; for example, a discovery section
   * without enabled gets no enabled key added.
   */
  private static void updateMainConfig(NxCodex plugin) {
    FileConfiguration config = plugin.getConfig();
    boolean modified = false;

    if (!config.contains("discovery")) {
      config.set("discovery.enabled", true);
      modified = true;
      plugin.getLogger().info("[ConfigUpdater] Added missing 'discovery' section to config.yml");
    }

    // The two update-notifier keys are checked one by one, so a file holding only one of them
    // gains just the other.
    if (!config.contains("update-notifier.enabled")) {
      config.set("update-notifier.enabled", true);
      modified = true;
    }
    if (!config.contains("update-notifier.on-join")) {
      config.set("update-notifier.on-join", true);
      modified = true;
    }

    if (!config.contains("number-formatting")) {
      config.set("number-formatting.mode", 0);
      config.set("number-formatting.formatted", "#,###.##");
      config.set("number-formatting.short", "en_US");
      modified = true;
      plugin.getLogger().info("[ConfigUpdater] Added missing 'number-formatting' section to config.yml");
    }

    if (!config.contains("integration.itemsadder")) {
      config.set("integration.itemsadder.enabled", true);
      config.set("integration.itemsadder.plugin", "ItemsAdder");
      modified = true;
    }

    if (!config.contains("integration.head-database")) {
      config.set("integration.head-database.enabled", true);
      config.set("integration.head-database.plugin", "HeadDatabase");
      modified = true;
    }

    if (!config.contains("teleportation")) {
      config.set("teleportation.enabled", true);
      config.set("teleportation.cooldown.default", 5);
      config.set("teleportation.cooldown.admin", 0);
      modified = true;
      plugin.getLogger().info("[ConfigUpdater] Added missing 'teleportation' section to config.yml");
    }

    // The changes are made on the in-memory plugin config, so they stay in effect for this run
    // even if writing config.yml fails.
    if (modified) {
      try {
        config.save(new File(plugin.getDataFolder(), "config.yml"));
        plugin.getLogger().info("[ConfigUpdater] config.yml updated successfully");
      } catch (IOException e) {
        plugin.getLogger().log(Level.SEVERE, "[ConfigUpdater] Failed to save config.yml", e);
      }
    }
  }

  /**
   * Every zone under codex.zone gets default yaw and pitch values, and whole-number x and z
   * coordinates are moved to the block centre. The path segment is spelled cordinates, and it must
   * match the key in the file exactly.
   */
  private static void updateCodexConfig(NxCodex plugin) {
    File codexFile = new File(plugin.getDataFolder(), "codex.yml");
    if (!codexFile.exists()) return;

    FileConfiguration codex = YamlConfiguration.loadConfiguration(codexFile);
    boolean modified = false;

    // getConfigurationSection is only reached once codex.zone is known to exist. Zones without a
    // cordinates block are skipped.
    if (codex.contains("codex.zone")) {
      for (String zoneKey : codex.getConfigurationSection("codex.zone").getKeys(false)) {
        String basePath = "codex.zone." + zoneKey + ".cordinates";

        if (codex.contains(basePath)) {
          if (!codex.contains(basePath + ".yaw")) {
            codex.set(basePath + ".yaw", 0.0);
            modified = true;
          }
          if (!codex.contains(basePath + ".pitch")) {
            codex.set(basePath + ".pitch", 0.0);
            modified = true;
          }

          // isInt matches only integer values. For example, x: 10 becomes 10.5 and is saved as a
          // double, so on the next run isInt is false and the shift is not applied a second time.
          // Values that are already decimals are never changed.
          if (codex.isInt(basePath + ".x")) {
            double x = codex.getInt(basePath + ".x") + 0.5;
            codex.set(basePath + ".x", x);
            modified = true;
          }
          if (codex.isInt(basePath + ".z")) {
            double z = codex.getInt(basePath + ".z") + 0.5;
            codex.set(basePath + ".z", z);
            modified = true;
          }
        }
      }
    }

    if (modified) {
      try {
        codex.save(codexFile);
        plugin.getLogger().info("[ConfigUpdater] codex.yml updated with missing yaw/pitch values");
      } catch (IOException e) {
        plugin.getLogger().log(Level.SEVERE, "[ConfigUpdater] Failed to save codex.yml", e);
      }
    }
  }

  /**
   * A guis.yml with no zone-editor section is replaced wholesale by the bundled resource.
   * Otherwise, the teleport lore and two whole sections are patched in place.
   */
  private static void updateGuisConfig(NxCodex plugin) {
    File guisFile = new File(plugin.getDataFolder(), "guis.yml");
    if (!guisFile.exists()) return;

    FileConfiguration guis = YamlConfiguration.loadConfiguration(guisFile);
    boolean modified = false;

    // The file is deleted and overwritten from the jar, and the method returns at once. That means
    // the lore, chat-prompts and cooldown checks below do not run on this pass, because the fresh
    // copy is taken as already complete.
    if (!guis.contains("zone-editor")) {
      plugin.getLogger().info("[ConfigUpdater] guis.yml is missing zone-editor section, regenerating...");
      guisFile.delete();
      plugin.saveResource("guis.yml", true);
      return;
    }

    // The placeholders are matched by substring anywhere in a lore line, so a user's own line that
    // contains %yaw% counts as already present.
    if (guis.contains("zone-editor.items.teleport.lore")) {
      List<String> lore = guis.getStringList("zone-editor.items.teleport.lore");
      boolean hasYaw = lore.stream().anyMatch(line -> line.contains("%yaw%"));
      boolean hasPitch = lore.stream().anyMatch(line -> line.contains("%pitch%"));

      // Only the missing placeholder lines are appended. Once both placeholders are present, later
      // runs leave the lore alone.
      if (!hasYaw || !hasPitch) {
        if (!hasYaw) lore.add("&7Yaw: &f%yaw%°");
        if (!hasPitch) lore.add("&7Pitch: &f%pitch%°");
        guis.set("zone-editor.items.teleport.lore", lore);
        modified = true;
        plugin.getLogger().info("[ConfigUpdater] Added yaw/pitch to guis.yml teleport lore");
      }
    }

    // As in config.yml, these defaults are written only when the whole chat-prompts section is
    // absent; a single missing prompt inside an existing section is not filled in.
    if (!guis.contains("chat-prompts")) {
      guis.set("chat-prompts.material", "&eTapez le nom du matériau (ex: DIAMOND_BLOCK) dans le chat :");
      guis.set("chat-prompts.name", "&eTapez le nouveau nom de la zone dans le chat :");
      guis.set("chat-prompts.region", "&eTapez le nom de la région WorldGuard dans le chat :");
      guis.set("chat-prompts.slot", "&eTapez le numéro de slot (0-53) dans le chat :");
      guis.set("chat-prompts.location-updated", "&aPosition de téléportation mise à jour.");
      guis.set("chat-prompts.invalid-material", "&cMatériau invalide : &f%input%");
      guis.set("chat-prompts.invalid-slot", "&cSlot invalide. Entrez un nombre entre 0 et 53.");
      modified = true;
      plugin.getLogger().info("[ConfigUpdater] Added missing 'chat-prompts' section to guis.yml");
    }

    if (!guis.contains("cooldown")) {
      guis.set("cooldown.message", "&cVeuillez attendre &f%time%s &cavant de vous téléporter à nouveau.");
      modified = true;
      plugin.getLogger().info("[ConfigUpdater] Added missing 'cooldown' section to guis.yml");
    }

    if (modified) {
      try {
        guis.save(guisFile);
        plugin.getLogger().info("[ConfigUpdater] guis.yml updated successfully");
      } catch (IOException e) {
        plugin.getLogger().log(Level.SEVERE, "[ConfigUpdater] Failed to save guis.yml", e);
      }
    }
  }

  /**
   * Two messages are added when they are missing. Both checks look only at the top-level key, so a
   * key that is present with any value, even an empty one, is kept.
   */
  private static void updateLangConfig(NxCodex plugin) {
    File langFile = new File(plugin.getDataFolder(), "lang.yml");
    if (!langFile.exists()) return;

    FileConfiguration lang = YamlConfiguration.loadConfiguration(langFile);
    boolean modified = false;

    if (!lang.contains("update-notifier")) {
      lang.set("update-notifier", "&#ffc84dUne nouvelle version de NxCodex est disponible ! &#DDDDDD(&#FFFFFFversion actuelle : &#FF0D0D%current% &#DDDDDD| &#FFFFFFdernière version : &#00FF00%latest%&#DDDDDD)");
      modified = true;
      plugin.getLogger().info("[ConfigUpdater] Added missing 'update-notifier' message to lang.yml");
    }

    // The discovery message is stored as a three-line list, with the %name% and %reward%
    // placeholders left for the code that sends it.
    if (!lang.contains("discovery")) {
      lang.set("discovery", new String[]{
        "&eVous avez découvert la zone &f%name%&e!",
        "&eRécompense :",
        "&7%reward%"
      });
      modified = true;
      plugin.getLogger().info("[ConfigUpdater] Added missing 'discovery' messages to lang.yml");
    }

    if (modified) {
      try {
        lang.save(langFile);
        plugin.getLogger().info("[ConfigUpdater] lang.yml updated successfully");
      } catch (IOException e) {
        plugin.getLogger().log(Level.SEVERE, "[ConfigUpdater] Failed to save lang.yml", e);
      }
    }
  }
}
