/*
 * Builds one chest inventory that shows a zone's editable settings, each as an item configured in
 * the GUI manager's editor section, and opens it for a player. open lays down filler panes first
 * and then places one item per setting at the slot named in its section. Each builder reads
 * material, name and lore from its section and fills placeholders with the zone's current values.
 * isEditorTitle and getZoneIdFromTitle work back from an inventory title and depend on the title
 * template holding the zone id after a fixed prefix.
 */
package fr.jalravik.nxcodex.gui;

import fr.jalravik.nxcodex.NxCodex;
import fr.jalravik.nxcodex.model.CodexZone;
import fr.jalravik.nxcodex.util.ColorUtil;
import fr.jalravik.nxcodex.util.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * GUI de modification des attributs visuels et techniques d'une zone.
 */
public class ZoneEditorMenu {

    /**
     * Only link to configuration; nothing is cached here, so every open rereads the editor
     * settings and picks up config changes.
     */
    private final NxCodex plugin;

    public ZoneEditorMenu(NxCodex plugin) {
        this.plugin = plugin;
    }

    /** Ouvre le menu d'edition de zone. */
    public void open(Player player, CodexZone zone) {
        // The zone id goes into the title, and getZoneIdFromTitle later recovers it from there.
        String title = plugin.getGuiManager().getEditorTitle(zone.getId());
        int size = plugin.getGuiManager().getEditorSize();

        // With a null holder the inventory has no owner to identify it by, so the title is what
        // marks it as this menu.
        Inventory inv = Bukkit.createInventory(null, size, title);

        // Remplir les slots de remplissage
        ConfigurationSection fillerSec = plugin.getGuiManager().getEditorItem("filler");
        if (fillerSec != null) {
            // An unknown material name gives null from matchMaterial, and the next line falls back
            // to the black pane.
            Material fillerMat = Material.matchMaterial(fillerSec.getString("material", "BLACK_STAINED_GLASS_PANE"));
            if (fillerMat == null) fillerMat = Material.BLACK_STAINED_GLASS_PANE;
            String fillerName = fillerSec.getString("name", " ");

            ItemStack filler = new ItemBuilder(fillerMat).name(fillerName).build();
            // Out-of-range slots are skipped: with size 27, slots 0 to 26 are filled and a listed
            // 27 or -1 is ignored.
            for (int slot : fillerSec.getIntegerList("slots")) {
                if (slot >= 0 && slot < size) {
                    inv.setItem(slot, filler);
                }
            }
        }

        // Placer les items d'edition
        inv.setItem(getSlot("material"), buildMaterialItem(zone));
        // Later items overwrite earlier ones and filler in the same slot; any key with no
        // configured slot lands on 0, so if several lack one, the close item, placed last, is what
        // shows there.
        inv.setItem(getSlot("display-name"), buildDisplayNameItem(zone));
        inv.setItem(getSlot("lore"), buildLoreItem(zone));
        inv.setItem(getSlot("teleport"), buildTeleportItem(zone));
        inv.setItem(getSlot("region"), buildRegionItem(zone));
        inv.setItem(getSlot("rewards"), buildRewardsItem(zone));
        inv.setItem(getSlot("slot"), buildSlotItem(zone));
        inv.setItem(getSlot("close"), buildCloseItem());

        player.openInventory(inv);
    }

    /**
     * Both a missing section and a section without a "slot" key give slot 0.
     */
    private int getSlot(String itemKey) {
        ConfigurationSection sec = plugin.getGuiManager().getEditorItem(itemKey);
        return sec != null ? sec.getInt("slot", 0) : 0;
    }

    private ItemStack buildMaterialItem(CodexZone zone) {
        ConfigurationSection sec = plugin.getGuiManager().getEditorItem("material");
        if (sec == null) return new ItemStack(Material.STONE);

        // The icon is the zone's own material, not one from config; %material% in the name is
        // filled after colorizing, in lore lines before.
        Material mat = zone.getMaterial();
        String name = ColorUtil.colorize(sec.getString("name", "&eMaterial"))
                .replace("%material%", mat.name());

        List<String> lore = new ArrayList<>();
        for (String line : sec.getStringList("lore")) {
            lore.add(ColorUtil.colorize(line.replace("%material%", mat.name())));
        }

        return new ItemBuilder(mat).name(name).lore(lore).build();
    }

    private ItemStack buildDisplayNameItem(CodexZone zone) {
        ConfigurationSection sec = plugin.getGuiManager().getEditorItem("display-name");
        // Without a section a bare name tag is returned, with no name or lore.
        if (sec == null) return new ItemStack(Material.NAME_TAG);

        Material mat = Material.matchMaterial(sec.getString("material", "NAME_TAG"));
        if (mat == null) mat = Material.NAME_TAG;

        String name = ColorUtil.colorize(sec.getString("name", "&eDisplay Name"));

        List<String> lore = new ArrayList<>();
        for (String line : sec.getStringList("lore")) {
            // The display name is inserted before colorizing, so colour codes inside it are
            // translated as well.
            lore.add(ColorUtil.colorize(line.replace("%display_name%", zone.getDisplayName())));
        }

        return new ItemBuilder(mat).name(name).lore(lore).build();
    }

    private ItemStack buildLoreItem(CodexZone zone) {
        ConfigurationSection sec = plugin.getGuiManager().getEditorItem("lore");
        if (sec == null) return new ItemStack(Material.BOOK);

        Material mat = Material.matchMaterial(sec.getString("material", "BOOK"));
        if (mat == null) mat = Material.BOOK;

        String name = ColorUtil.colorize(sec.getString("name", "&eLore"));

        List<String> lore = new ArrayList<>();
        for (String line : sec.getStringList("lore")) {
            // A line holding the placeholder is replaced whole by the zone's lore lines, added as
            // they are without colorizing; any other text on that line is dropped.
            if (line.contains("%zone_lore%")) {
                lore.addAll(zone.getLore());
                continue;
            }
            lore.add(ColorUtil.colorize(line));
        }

        return new ItemBuilder(mat).name(name).lore(lore).build();
    }

    private ItemStack buildTeleportItem(CodexZone zone) {
        ConfigurationSection sec = plugin.getGuiManager().getEditorItem("teleport");
        if (sec == null) return new ItemStack(Material.COMPASS);

        Material mat = Material.matchMaterial(sec.getString("material", "COMPASS"));
        if (mat == null) mat = Material.COMPASS;

        String name = ColorUtil.colorize(sec.getString("name", "&eTeleport Location"));

        // A null location turns all six values into "N/A"; the world alone is "N/A" when the
        // location exists but has no world.
        Location loc = zone.getTeleportLocation();
        String world = loc != null && loc.getWorld() != null ? loc.getWorld().getName() : "N/A";
        // Coordinates use two decimals and angles one, so x 12.3456 shows as "12.35" and yaw 90.04
        // as "90.0"; the decimal mark follows the default locale.
        String x = loc != null ? String.format("%.2f", loc.getX()) : "N/A";
        String y = loc != null ? String.format("%.2f", loc.getY()) : "N/A";
        String z = loc != null ? String.format("%.2f", loc.getZ()) : "N/A";
        String yaw = loc != null ? String.format("%.1f", loc.getYaw()) : "N/A";
        String pitch = loc != null ? String.format("%.1f", loc.getPitch()) : "N/A";

        List<String> lore = new ArrayList<>();
        for (String line : sec.getStringList("lore")) {
            lore.add(ColorUtil.colorize(line
                    .replace("%world%", world)
                    .replace("%x%", x)
                    .replace("%y%", y)
                    .replace("%z%", z)
                    .replace("%yaw%", yaw)
                    .replace("%pitch%", pitch)));
        }

        return new ItemBuilder(mat).name(name).lore(lore).build();
    }

    private ItemStack buildRegionItem(CodexZone zone) {
        ConfigurationSection sec = plugin.getGuiManager().getEditorItem("region");
        if (sec == null) return new ItemStack(Material.MAP);

        Material mat = Material.matchMaterial(sec.getString("material", "MAP"));
        if (mat == null) mat = Material.MAP;

        String name = ColorUtil.colorize(sec.getString("name", "&eRegion"));

        List<String> lore = new ArrayList<>();
        for (String line : sec.getStringList("lore")) {
            // The region text replaces %region% in each lore line, then the line is colorized.
            lore.add(ColorUtil.colorize(line.replace("%region%", zone.getRegion())));
        }

        return new ItemBuilder(mat).name(name).lore(lore).build();
    }

    private ItemStack buildRewardsItem(CodexZone zone) {
        ConfigurationSection sec = plugin.getGuiManager().getEditorItem("rewards");
        if (sec == null) return new ItemStack(Material.CHEST);

        Material mat = Material.matchMaterial(sec.getString("material", "CHEST"));
        if (mat == null) mat = Material.CHEST;

        String name = ColorUtil.colorize(sec.getString("name", "&eRewards"));

        List<String> lore = new ArrayList<>();
        for (String line : sec.getStringList("lore")) {
            // The placeholder line expands to one "- command" line per reward, so two commands
            // give two lines, or to a single "None" when there are none; the line's other text is
            // not kept.
            if (line.contains("%rewards%")) {
                if (zone.getRewardCommands().isEmpty()) {
                    lore.add(ColorUtil.colorize("&7None"));
                } else {
                    for (String cmd : zone.getRewardCommands()) {
                        lore.add(ColorUtil.colorize("&7- &f" + cmd));
                    }
                }
                continue;
            }
            lore.add(ColorUtil.colorize(line));
        }

        return new ItemBuilder(mat).name(name).lore(lore).build();
    }

    private ItemStack buildSlotItem(CodexZone zone) {
        ConfigurationSection sec = plugin.getGuiManager().getEditorItem("slot");
        if (sec == null) return new ItemStack(Material.PAPER);

        Material mat = Material.matchMaterial(sec.getString("material", "PAPER"));
        if (mat == null) mat = Material.PAPER;

        String name = ColorUtil.colorize(sec.getString("name", "&eSlot"));

        List<String> lore = new ArrayList<>();
        for (String line : sec.getStringList("lore")) {
            // The zone's slot number is written as decimal text into %slot%.
            lore.add(ColorUtil.colorize(line.replace("%slot%", String.valueOf(zone.getSlot()))));
        }

        return new ItemBuilder(mat).name(name).lore(lore).build();
    }

    private ItemStack buildCloseItem() {
        ConfigurationSection sec = plugin.getGuiManager().getEditorItem("close");
        if (sec == null) return new ItemStack(Material.LIME_DYE);

        Material mat = Material.matchMaterial(sec.getString("material", "LIME_DYE"));
        if (mat == null) mat = Material.LIME_DYE;

        // Unlike the other builders, no zone value goes into this item.
        String name = ColorUtil.colorize(sec.getString("name", "&a&lClose"));

        // Utiliser la lore depuis zone-editor.items.close.lore
        List<String> lore = plugin.getGuiManager().getColorizedList("zone-editor.items.close.lore");

        return new ItemBuilder(mat).name(name).lore(lore).build();
    }

    /** @return Si le titre d'inventaire correspond au menu d'edition de zone. */
    public boolean isEditorTitle(String title) {
        // On verifie si le titre commence par le prefixe du template
        String stripped = ColorUtil.strip(title);
        // The prefix is what the title template gives for an empty id, with any literal
        // placeholder removed and trimmed; a title matches when its colourless text starts with
        // it, and an empty prefix matches every title.
        String prefix = ColorUtil.strip(plugin.getGuiManager().getEditorTitle(""));
        return stripped.startsWith(prefix.replace("%zone_name%", "").trim());
    }

    /** Extrait l'ID de zone depuis le titre du menu d'edition. */
    public String getZoneIdFromTitle(String title) {
        // Passing the placeholder itself as id leaves a template that can be split at that
        // placeholder to find the fixed text before the zone id.
        String template = plugin.getGuiManager().getEditorTitle("%zone_name%");
        // On extrait le nom de zone du titre
        String stripped = ColorUtil.strip(title);
        // Only the text before the first placeholder is used; if the placeholder is absent, split
        // returns the whole template.
        String prefix = ColorUtil.strip(template.split("%zone_name%")[0]);
        // Every occurrence of the prefix is removed, not just the leading one; for prefix "Edit: "
        // and title "Edit: mines" the result is "mines".
        return stripped.replace(prefix, "").trim();
    }
}
