/*
 * Handles clicks in the plugin's two inventory menus, telling them apart by the view title. Clicks
 * in the codex menu teleport a player to a discovered zone, checking the cooldown first. Clicks in
 * the editor menu either save the player's location into the zone at once, or store a PendingEdit
 * for that player in the codex manager. That pending edit is then finished by the player's next
 * chat message in PlayerListener.onChat. Both menus are built once in the constructor and shared
 * through the getters, so the titles being checked come from the same instances.
 */
package fr.jalravik.nxcodex.listener;

import fr.jalravik.nxcodex.NxCodex;
import fr.jalravik.nxcodex.gui.CodexMenu;
import fr.jalravik.nxcodex.gui.ZoneEditorMenu;
import fr.jalravik.nxcodex.model.CodexZone;
import fr.jalravik.nxcodex.util.TeleportUtil;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class MenuListener implements Listener {

    private final NxCodex plugin;
    private final CodexMenu codexMenu;
    private final ZoneEditorMenu editorMenu;

    public MenuListener(NxCodex plugin) {
        this.plugin = plugin;
        this.codexMenu = new CodexMenu(plugin);
        this.editorMenu = new ZoneEditorMenu(plugin);
    }

    public CodexMenu getCodexMenu() { return codexMenu; }
    public ZoneEditorMenu getEditorMenu() { return editorMenu; }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Only players are handled; any other clicker is ignored.
        if (!(event.getWhoClicked() instanceof Player player)) return;

        String title = event.getView().getTitle();

        // ── Codex Menu ─────────────────────────────────────
        if (title.equals(codexMenu.getMenuTitle())) {
            // Cancelled before any early return, so no click can move items out of the menu.
            event.setCancelled(true);
            // Clicks on empty slots have a null current item and stop here, once cancelled.
            if (event.getCurrentItem() == null) return;
            int slot = event.getRawSlot();
            // A slot with no zone, such as filler or a bottom-inventory slot, gives null and the
            // click is dropped.
            CodexZone zone = codexMenu.getZoneAtSlot(slot);
            if (zone == null) return;

            // Undiscovered zones cannot be teleported to, even though they can appear in the menu.
            if (!plugin.getCodexManager().hasDiscovered(player.getUniqueId(), zone.getId())) {
                plugin.getLangManager().send(player, "error.zone-not-found", "%name%", zone.getDisplayName());
                return;
            }

            // Cooldown check
            if (plugin.getCooldownManager().isOnCooldown(player)) {
                int remaining = plugin.getCooldownManager().getRemainingCooldown(player);
                player.sendMessage(plugin.getLangManager().getPrefix() +
                        plugin.getGuiManager().getCooldownMessage(remaining));
                return;
            }

            // Teleport
            Location loc = zone.getTeleportLocation();
            // Covers a zone with no stored location, as well as a location whose world is not
            // loaded.
            if (loc == null || loc.getWorld() == null) {
                plugin.getLangManager().send(player, "teleport.failed");
                return;
            }

            player.closeInventory();
            boolean success = TeleportUtil.safeTeleport(player, loc);
            if (success) {
                plugin.getLangManager().send(player, "teleport.success", "%name%", zone.getDisplayName());
                // The cooldown starts only after a successful teleport, so a failed attempt costs
                // nothing.
                plugin.getCooldownManager().setCooldown(player);
            } else {
                plugin.getLangManager().send(player, "teleport.failed");
            }
            return;
        }

        // ── Editor Menu ────────────────────────────────────
        if (editorMenu.isEditorTitle(title)) {
            event.setCancelled(true);
            if (event.getCurrentItem() == null) return;
            // Permission is checked on every click, not only when the editor is opened.
            if (!player.hasPermission("codex.edit")) {
                plugin.getLangManager().send(player, "error.no-permission");
                return;
            }
            // The zone id is read back from the title; if the zone was deleted meanwhile, the
            // lookup gives null and the click is ignored.
            String zoneId = editorMenu.getZoneIdFromTitle(title);
            CodexZone zone = plugin.getCodexManager().getZone(zoneId);
            if (zone == null) return;

            int slot = event.getRawSlot();
            handleEditorClick(player, zone, slot);
        }
    }

    /**
     * Slot positions are reread from the GUI config on every click, using the defaults shown when
     * unset. Branches are tested in order, so if two items share a configured slot, the earlier
     * branch wins. With the defaults, a click on slot 13 updates the location.
     */
    private void handleEditorClick(Player player, CodexZone zone, int slot) {
        // Use GuiManager configured slots (with default slots as fallback)
        int matSlot     = plugin.getGuiManager().getEditorItem("material").getInt("slot", 10);
        int nameSlot    = plugin.getGuiManager().getEditorItem("display-name").getInt("slot", 11);
        int locSlot     = plugin.getGuiManager().getEditorItem("teleport").getInt("slot", 13);
        int regionSlot  = plugin.getGuiManager().getEditorItem("region").getInt("slot", 14);
        int slotSlot    = plugin.getGuiManager().getEditorItem("slot").getInt("slot", 16);
        int closeSlot   = plugin.getGuiManager().getEditorItem("close").getInt("slot", 22);

        // Text fields close the menu, prompt in chat and register a PendingEdit; the value arrives
        // through the player's next chat message.
        if (slot == matSlot) {
            player.closeInventory();
            player.sendMessage(plugin.getLangManager().getPrefix() + plugin.getGuiManager().getChatPrompt("material"));
            plugin.getCodexManager().setPendingEdit(player.getUniqueId(),
                    new PendingEdit(zone.getId(), "material"));

        } else if (slot == nameSlot) {
            player.closeInventory();
            player.sendMessage(plugin.getLangManager().getPrefix() + plugin.getGuiManager().getChatPrompt("name"));
            plugin.getCodexManager().setPendingEdit(player.getUniqueId(),
                    new PendingEdit(zone.getId(), "name"));

        } else if (slot == locSlot) {
            // Saved without chat input: the player's current position goes into a single
            // editZoneMultiple call under the "cordinates." keys, with float yaw and pitch widened
            // to double.
            Location loc = player.getLocation();
            Map<String, Object> fields = new HashMap<>();
            fields.put("cordinates.x", loc.getX());
            fields.put("cordinates.y", loc.getY());
            fields.put("cordinates.z", loc.getZ());
            fields.put("cordinates.world", loc.getWorld().getName());
            fields.put("cordinates.yaw", (double) loc.getYaw());
            fields.put("cordinates.pitch", (double) loc.getPitch());
            plugin.getCodexManager().editZoneMultiple(zone.getId(), fields);
            player.sendMessage(plugin.getLangManager().getPrefix() + plugin.getGuiManager().getChatPrompt("location-updated"));
            // Refresh editor
            CodexZone updatedZone = plugin.getCodexManager().getZone(zone.getId());
            editorMenu.open(player, updatedZone);

        } else if (slot == regionSlot) {
            player.closeInventory();
            player.sendMessage(plugin.getLangManager().getPrefix() + plugin.getGuiManager().getChatPrompt("region"));
            plugin.getCodexManager().setPendingEdit(player.getUniqueId(),
                    new PendingEdit(zone.getId(), "region"));

        } else if (slot == slotSlot) {
            player.closeInventory();
            player.sendMessage(plugin.getLangManager().getPrefix() + plugin.getGuiManager().getChatPrompt("slot"));
            plugin.getCodexManager().setPendingEdit(player.getUniqueId(),
                    new PendingEdit(zone.getId(), "slot"));

        } else if (slot == closeSlot) {
            player.closeInventory();
        }
    }

    /** Simple data holder for pending chat edits */
    public static class PendingEdit {
        /**
         * Zone id and field name; here field is one of "material", "name", "region" or "slot",
         * which onChat switches on.
         */
        public final String zoneId;
        public final String field;
        public PendingEdit(String zoneId, String field) {
            this.zoneId = zoneId;
            this.field = field;
        }
    }
}
