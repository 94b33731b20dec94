/*
 * Builds and opens a player's codex inventory from the menu section of the codex config. Filler
 * items go into their configured slots first, then each zone's item goes into its own slot, so a
 * zone replaces filler in the same slot. A zone shows as a locked item until CodexManager reports
 * that the player has discovered it. After that it shows as its HeadDatabase head, texture head or
 * plain material, with its name, its lore and optional custom model data. getZoneAtSlot and
 * getMenuTitle read the same zone map and menu.title key that open() uses.
 */
package fr.jalravik.nxcodex.gui;

import fr.jalravik.nxcodex.NxCodex;
import fr.jalravik.nxcodex.model.CodexZone;
import fr.jalravik.nxcodex.util.ColorUtil;
import fr.jalravik.nxcodex.util.ItemBuilder;
import fr.jalravik.nxcodex.util.SkullUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CodexMenu {

    private final NxCodex plugin;

    public CodexMenu(NxCodex plugin) {
        this.plugin = plugin;
    }

    public void open(Player player) {
        ConfigurationSection menuSec = plugin.getCodexManager()
            .getCodexConfig().getConfigurationSection("menu");

        // Without a menu section nothing opens and the player gets no message.
        if (menuSec == null) return;

        String title = ColorUtil.colorize(menuSec.getString("title", "Codex"));
        // Bukkit requires a chest inventory size that is a multiple of 9, up to 54, and
        // createInventory rejects other values.
        int size     = menuSec.getInt("size", 54);

        Inventory inv = Bukkit.createInventory(null, size, title);

        // ── Remplissage des slots décoratifs ──────────────────────────────
        ConfigurationSection fillerSec = menuSec.getConfigurationSection("items.filler");
        if (fillerSec != null) {
            Material fillerMat = Material.matchMaterial(
                fillerSec.getString("material", "GRAY_STAINED_GLASS_PANE")
            );
            // matchMaterial returns null for an unknown name, so a typo in the config falls back
            // to gray glass.
            if (fillerMat == null) fillerMat = Material.GRAY_STAINED_GLASS_PANE;

            String fillerName = fillerSec.getString("name", " ");
            ItemStack filler  = new ItemBuilder(fillerMat).name(fillerName).build();

            // Slots come from the integer list under "slot", and indexes outside the inventory are
            // skipped.
            for (int slot : fillerSec.getIntegerList("slot")) {
                if (slot >= 0 && slot < size) {
                    inv.setItem(slot, filler);
                }
            }
        }

        // ── Placement des zones ───────────────────────────────────────────
        for (CodexZone zone : plugin.getCodexManager().getZones().values()) {
            ItemStack item = buildZoneItem(player, zone);
            int slot       = zone.getSlot();
            // A zone whose slot falls outside 0 to size-1 is left out of the menu with no warning.
            if (slot >= 0 && slot < size) {
                inv.setItem(slot, item);
            }
        }

        player.openInventory(inv);
    }

    private ItemStack buildZoneItem(Player player, CodexZone zone) {
        boolean discovered = plugin.getCodexManager()
            .hasDiscovered(player.getUniqueId(), zone.getId());

        // The locked look comes from menu.items.locked_material, and a bare barrier is used when
        // that section is missing.
        if (!discovered) {
            ConfigurationSection lockedSec = plugin.getCodexManager()
                .getCodexConfig().getConfigurationSection("menu.items.locked_material");

            if (lockedSec != null) {
                Material lockedMat = Material.matchMaterial(
                    lockedSec.getString("material", "BARRIER")
                );
                if (lockedMat == null) lockedMat = Material.BARRIER;

                String lockedName = ColorUtil.colorize(
                    lockedSec.getString("name", "&cVerrouillé")
                );
                List<String> lockedLore = new ArrayList<>();
                for (String line : lockedSec.getStringList("lore")) {
                    lockedLore.add(ColorUtil.colorize(line));
                }

                return new ItemBuilder(lockedMat)
                    .name(lockedName)
                    .lore(lockedLore)
                    .build();
            }
            
            return new ItemBuilder(Material.BARRIER)
                .name("&cVerrouillé")
                .build();
        }

        // Joueur a découvert la zone → item normal
        ItemStack item;

        // Priorité HeadDatabase si configuré
        if (zone.getHdbId() != null && !zone.getHdbId().isEmpty()) {
            // A HeadDatabase id wins, but if that lookup returns null the item falls back to the
            // texture head and then to the plain material.
            ItemStack hdbSkull = SkullUtil.getHeadDatabaseSkull(zone.getHdbId());
            if (hdbSkull != null) {
                item = hdbSkull;
            } else if (zone.getHeadTexture() != null && !zone.getHeadTexture().isEmpty()) {
                item = SkullUtil.getCustomSkull(zone.getHeadTexture());
            } else {
                item = new ItemStack(zone.getMaterial());
            }
        } else if (zone.getHeadTexture() != null && !zone.getHeadTexture().isEmpty()) {
            // Tête personnalisée via texture
            item = SkullUtil.getCustomSkull(zone.getHeadTexture());
        } else {
            item = new ItemStack(zone.getMaterial());
        }

        ItemBuilder builder = new ItemBuilder(item)
            .name(zone.getDisplayName())
            .lore(zone.getLore());

        // Custom Model Data pour pack de ressources
        if (zone.getCustomModelData() > 0) {
            // Only positive values are applied, so 0 means the zone has no custom model data.
            builder.customModelData(zone.getCustomModelData());
        }

        return builder.build();
    }

    /**
     * Retourne la zone associée au slot cliqué, ou null.
     */
    public CodexZone getZoneAtSlot(int slot) {
        // Returns null for filler and empty slots. When two zones share a slot, the later one is
        // returned, as open() shows it.
        CodexZone found = null;
        for (CodexZone zone : plugin.getCodexManager().getZones().values()) {
            if (zone.getSlot() == slot) found = zone;
        }
        return found;
    }

    public String getMenuTitle() {
        // Reads the same menu.title key and default as open(), so the colored result equals the
        // title of the opened inventory.
        String raw = plugin.getCodexManager().getCodexConfig()
            .getString("menu.title", "Codex");
        return ColorUtil.colorize(raw);
    }
}
