/*
 * Loads zone definitions from codex.yml into an ordered in-memory map, rewrites that file when
 * zones are created, deleted or edited, and holds per-player discovery data and pending chat
 * edits. Each write method changes the YAML config, saves the file, then calls reload, which
 * clears the map and parses the file again; zone objects fetched before a write are replaced, not
 * updated. Player data is loaded lazily from the database manager and seeded with either default
 * or all discoveries, depending on the discovery.enabled setting. discover records a new zone,
 * saves it and, when discovery is enabled, sends the message and runs the reward commands.
 */
package fr.jalravik.nxcodex.manager;

import fr.jalravik.nxcodex.NxCodex;
import fr.jalravik.nxcodex.listener.MenuListener;
import fr.jalravik.nxcodex.model.CodexZone;
import fr.jalravik.nxcodex.model.PlayerData;
import fr.jalravik.nxcodex.util.ColorUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CodexManager {

    private final NxCodex plugin;
    /**
     * Replaced on every load, so a reference taken from getCodexConfig before a reload no longer
     * matches what the manager reads.
     */
    private FileConfiguration codexConfig;
    private File codexFile;

    /** All zones, keyed by their ID */
    private final Map<String, CodexZone> zones = new LinkedHashMap<>();

    /** Per-player data cache */
    private final Map<UUID, PlayerData> playerCache = new ConcurrentHashMap<>();

    /** Pending edits waiting for chat input, one per player */
    private final Map<UUID, MenuListener.PendingEdit> pendingEdits = new ConcurrentHashMap<>();

    // -------------------------------------------------------------------------

    public CodexManager(NxCodex plugin) {
        this.plugin = plugin;
        // Loading runs in the constructor, so the plugin's data folder and bundled codex.yml must
        // be usable when the manager is built.
        load();
    }

    // -------------------------------------------------------------------------
    // Loading / Reloading
    // -------------------------------------------------------------------------

    private void load() {
        codexFile = new File(plugin.getDataFolder(), "codex.yml");
        // With replace set to false, the bundled default is copied only when no file exists, and
        // an existing file is never overwritten.
        if (!codexFile.exists()) plugin.saveResource("codex.yml", false);
        codexConfig = YamlConfiguration.loadConfiguration(codexFile);
        loadZones();
    }

    public void reload() {
        // Needed because loadZones only puts entries; without the clear, zones removed from the
        // file would stay in the map. The player cache is left as it was.
        zones.clear();
        load();
    }

    /**
     * Parses all zones defined under `codex.zone` inside codex.yml.
     */
    private void loadZones() {
        ConfigurationSection zoneSection = codexConfig.getConfigurationSection("codex.zone");
        // A file without a codex.zone section leaves the map empty and logs nothing.
        if (zoneSection == null) return;

        for (String key : zoneSection.getKeys(false)) {
            ConfigurationSection sec = zoneSection.getConfigurationSection(key);
            // Keys whose value is not a section, such as a plain scalar, are skipped silently.
            if (sec == null) continue;

            CodexZone zone = new CodexZone(key);

            zone.setSlot(sec.getInt("slot", 10));
            String matName = sec.getString("material", "STONE");
            // matchMaterial returns null for an unknown name, so a misspelled material ends up as
            // STONE.
            Material mat = Material.matchMaterial(matName);
            zone.setMaterial(mat != null ? mat : Material.STONE);

            // These three fields are set only when their key is present, so otherwise the
            // CodexZone defaults apply.
            if (sec.contains("custom-model-data"))
                zone.setCustomModelData(sec.getInt("custom-model-data", 0));

            if (sec.contains("hdb"))
                zone.setHdbId(sec.getString("hdb"));

            if (sec.contains("head-texture"))
                zone.setHeadTexture(sec.getString("head-texture"));

            // When no name is given, the zone key itself becomes the display name.
            zone.setDisplayName(ColorUtil.colorize(sec.getString("name", key)));

            List<String> lore = new ArrayList<>();
            for (String line : sec.getStringList("lore"))
                lore.add(ColorUtil.colorize(line));
            zone.setLore(lore);

            // Center-of-zone teleportation coordinates
            ConfigurationSection coords = sec.getConfigurationSection("cordinates");
            // This section key must match the one createZone writes. Without the section, the zone
            // gets no teleport location.
            if (coords != null) {
                double x       = coords.getDouble("x",      0.5);
                double y       = coords.getDouble("y",      64);
                double z       = coords.getDouble("z",      0.5);
                String worldName = coords.getString("world", "world");
                // Yaw and pitch are read as doubles and narrowed to float for Location.
                float yaw      = (float) coords.getDouble("yaw",   0);
                float pitch    = (float) coords.getDouble("pitch", 0);

                World world = Bukkit.getWorld(worldName);
                // An unknown or unloaded world name falls back to the first world in Bukkit's
                // list.
                if (world == null) world = Bukkit.getWorlds().get(0);

                Location loc = new Location(world, x, y, z, yaw, pitch);
                zone.setTeleportLocation(loc);  // store as single Location for teleportation
            }

            // Zones without a region key get "_global_", while createZone writes id + "_region".
            zone.setRegion(sec.getString("region", "_global_"));

            List<String> rewards = sec.getStringList("reward.commands");
            zone.setRewardCommands(rewards);

            // Read later by getPlayerData and loadPlayer to seed a player's discoveries.
            zone.setDiscoveryDefault(sec.getBoolean("discovery", false));

            // LinkedHashMap keeps zones in file order, which getZones exposes.
            zones.put(key, zone);
        }
        plugin.getLogger().info("[CodexManager] " + zones.size() + " zone(s) chargée(s).");
    }

    // -------------------------------------------------------------------------
    // Zones access
    // -------------------------------------------------------------------------

    public Map<String, CodexZone> getZones() {
        // Read-only view of the live map, so it reflects later reloads, but callers cannot change
        // it.
        return Collections.unmodifiableMap(zones);
    }

    public CodexZone getZone(String id) {
        return zones.get(id);
    }

    public boolean zoneExists(String id) {
        return zones.containsKey(id);
    }

    // -------------------------------------------------------------------------
    // Zone CRUD
    // -------------------------------------------------------------------------

    /**
     * Creates a new zone with default values and saves to codex.yml.
     */
    public boolean createZone(String id) {
        // A duplicate id returns false without touching the file.
        if (zoneExists(id)) return false;

        // Find a free slot inside the body range (10-43)
        int slot = findFreeSlot();
        ConfigurationSection sec = codexConfig.createSection("codex.zone." + id);
        sec.set("slot", slot);
        sec.set("material", "STONE");
        // Stored raw and colorized only when loadZones reads it back.
        sec.set("name", "<gradient:#FCEF00:#FFF652><bold>" + id + "</bold></gradient>");
        sec.set("lore", List.of("&7Nouvelle zone."));
        // Written as whole numbers but read back with getDouble, giving 0.0, 64.0, 0.0. Yaw and
        // pitch are absent, so they load as 0.
        sec.set("cordinates.x",     0);
        sec.set("cordinates.y",     64);
        sec.set("cordinates.z",     0);
        sec.set("cordinates.world", "world");
        sec.set("region",           id + "_region");
        sec.set("reward.commands",  List.of());
        saveCodexConfig();
        // The reload makes the new zone appear in the map. Its slot was chosen from the zones
        // loaded before this call.
        reload();
        return true;
    }

    /**
     * Deletes a zone from codex.yml and the in-memory cache.
     */
    public boolean deleteZone(String id) {
        if (!zoneExists(id)) return false;
        // Setting the path to null removes the whole zone section.
        codexConfig.set("codex.zone." + id, null);
        saveCodexConfig();
        reload();
        return true;
    }

    /**
     * Updates a single YAML sub-path for a zone and reloads.
     * @param id zone id
     * @param field dot-path under the zone (e.g., "name", "material", "cordinates.x")
     * @param value new value; whole numbers, decimals and true/false are stored as such, other text
     *              as a string
     */
    public boolean editZone(String id, String field, String value) {
        if (!zoneExists(id)) return false;
        // Examples: "12" becomes Integer 12, "-3" becomes Integer -3, "0.5" becomes Double 0.5,
        // and "true" becomes Boolean. "10000000000" has more than nine digits and no decimal
        // point, so it stays a string. "True" is also kept as a string because the match is case
        // sensitive.
        String path = "codex.zone." + id + "." + field;
        // Typed, so that loadZones reads numbers with getInt/getDouble and flags with getBoolean.
        codexConfig.set(path, value.matches("-?\\d{1,9}") ? Integer.valueOf(value)
                : value.matches("-?\\d+\\.\\d+") ? Double.valueOf(value)
                : value.matches("true|false") ? Boolean.valueOf(value) : value);
        saveCodexConfig();
        reload();
        return true;
    }

    /**
     * Updates multiple fields at once.
     */
    public boolean editZoneMultiple(String id, Map<String, Object> fields) {
        if (!zoneExists(id)) return false;
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            String path = "codex.zone." + id + "." + entry.getKey();
            // Values are written as given, with none of the typing that editZone applies.
            codexConfig.set(path, entry.getValue());
        }
        // One save and one reload cover all the fields.
        saveCodexConfig();
        reload();
        return true;
    }

    // -------------------------------------------------------------------------
    // Slot helpers
    // -------------------------------------------------------------------------

    private int findFreeSlot() {
        Set<Integer> usedSlots = new HashSet<>();
        for (CodexZone z : zones.values()) usedSlots.add(z.getSlot());

        // Rows 1–4 and columns 1–7 of a 9-wide inventory give slots 10–16, 19–25, 28–34 and 37–43,
        // leaving out the border columns. For example, with 10 and 11 taken, 12 is returned.
        for (int row = 1; row <= 4; row++) {
            for (int col = 1; col <= 7; col++) {
                int slot = row * 9 + col;
                if (!usedSlots.contains(slot)) return slot;
            }
        }
        // fallback when every body slot is taken
        return 10;
    }

    // -------------------------------------------------------------------------
    // Save helper
    // -------------------------------------------------------------------------

    private void saveCodexConfig() {
        try {
            // IOException is only logged, so CRUD callers still return true. The reload that
            // follows reads the file from disk.
            codexConfig.save(codexFile);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "[CodexManager] Erreur sauvegarde codex.yml :", e);
        }
    }

    /**
     * Direct access to the codex FileConfiguration for advanced editing.
     */
    public FileConfiguration getCodexConfig() {
        return codexConfig;
    }

    // -------------------------------------------------------------------------
    // Player data
    // -------------------------------------------------------------------------

    public PlayerData getPlayerData(UUID uuid) {
        // The database load and seeding run only when the uuid is not cached. Later calls return
        // the same object.
        return playerCache.computeIfAbsent(uuid, id -> {
            PlayerData data = plugin.getDatabaseManager().loadPlayerData(id);
            // If discovery system is disabled, all zones are auto-discovered
            if (!plugin.getConfig().getBoolean("discovery.enabled", true)) {
                for (String zoneId : zones.keySet()) data.addDiscovery(zoneId);
            } else {
                // Grant zones marked as discovered by default
                for (CodexZone zone : zones.values()) {
                    if (zone.isDiscoveryDefault()) data.addDiscovery(zone.getId());
                }
            }
            return data;
        });
    }

    /**
     * Unlike getPlayerData, this always reloads from the database. An entry cached meanwhile by
     * getPlayerData was read later and may hold new discoveries, so it is kept.
     */
    public void loadPlayer(UUID uuid) {
        // This loads from the database even if an entry is cached. With putIfAbsent, the new
        // object is thrown away when an entry already exists.
        PlayerData data = plugin.getDatabaseManager().loadPlayerData(uuid);
        if (!plugin.getConfig().getBoolean("discovery.enabled", true)) {
            for (String zoneId : zones.keySet()) data.addDiscovery(zoneId);
        } else {
            for (CodexZone zone : zones.values()) {
                if (zone.isDiscoveryDefault()) data.addDiscovery(zone.getId());
            }
        }
        playerCache.putIfAbsent(uuid, data);
    }

    public void unloadPlayer(UUID uuid) {
        // Discoveries made through discover were already saved, so dropping the entry loses only
        // the seeded defaults, which are added again on the next load.
        playerCache.remove(uuid);
    }

    /**
     * If the player is not cached, getPlayerData loads them first.
     */
    public boolean hasDiscovered(UUID uuid, String zoneId) {
        return getPlayerData(uuid).hasDiscovered(zoneId);
    }

    public void discover(Player player, CodexZone zone) {
        UUID uuid      = player.getUniqueId();
        PlayerData data = getPlayerData(uuid);
        // The early return means rewards run only on a first discovery. With discovery disabled,
        // zones seeded at load already return here.
        if (data.hasDiscovered(zone.getId())) return;
        data.addDiscovery(zone.getId());
        // Only discoveries made here are saved. Seeded defaults are kept in memory only.
        plugin.getDatabaseManager().saveDiscovery(uuid, zone.getId());

        if (plugin.getConfig().getBoolean("discovery.enabled", true)) {
            // The reward placeholder shows the raw command strings joined by commas, or "Aucune"
            // when the list is empty.
            String rewardStr = zone.getRewardCommands().isEmpty() ? "&7Aucune"
                    : String.join(", ", zone.getRewardCommands());
            plugin.getLangManager().sendList(player, "discovery",
                    "%name%",   zone.getDisplayName(),
                    "%reward%", ColorUtil.colorize(rewardStr));

            for (String cmd : zone.getRewardCommands()) {
                // Only %player_name% is replaced, and each command runs as the console sender.
                String parsed = cmd.replace("%player_name%", player.getName());
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), parsed);
            }
        }
    }

    public void resetAllDiscoveries() {
        plugin.getDatabaseManager().resetAllDiscoveries();
        // Clearing the cache after the database reset forces each player to be loaded fresh and
        // seeded with defaults again on next access.
        playerCache.clear();
    }

    // -------------------------------------------------------------------------
    // Pending edits — one per player
    // -------------------------------------------------------------------------

    public void setPendingEdit(UUID uuid, MenuListener.PendingEdit edit) {
        // put replaces any earlier pending edit, so each player has at most one.
        pendingEdits.put(uuid, edit);
    }

    public MenuListener.PendingEdit getPendingEdit(UUID uuid) {
        return pendingEdits.get(uuid);
    }

    public void clearPendingEdit(UUID uuid) {
        pendingEdits.remove(uuid);
    }

    public boolean hasPendingEdit(UUID uuid) {
        return pendingEdits.containsKey(uuid);
    }
}
