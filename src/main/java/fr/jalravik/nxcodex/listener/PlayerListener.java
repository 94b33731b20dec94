/*
 * Tracks player sessions and zone discovery. On join it loads the player's codex data off the main
 * thread and may send admins a cached update notice. On quit it clears that player's data, pending
 * edit and cooldown. Each block-to-block move is checked against the WorldGuard regions tied to
 * zones, to mark newly entered zones as discovered. A chat message from a player with a pending
 * edit is taken as the new field value instead of being broadcast.
 */
package fr.jalravik.nxcodex.listener;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import fr.jalravik.nxcodex.NxCodex;
import fr.jalravik.nxcodex.gui.ZoneEditorMenu;
import fr.jalravik.nxcodex.model.CodexZone;
import fr.jalravik.nxcodex.util.ColorUtil;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    private final NxCodex plugin;
    /**
     * Null means no notice is sent; it is set through setCachedUpdateMessage.
     */
    private String cachedUpdateMessage = null;

    public PlayerListener(NxCodex plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Load data async
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin,
                () -> plugin.getCodexManager().loadPlayer(player.getUniqueId()));

        // Update notifier for admins
        if (plugin.getConfig().getBoolean("update-notifier.on-join", true)
                && player.hasPermission("codex.admin")
                && cachedUpdateMessage != null) {
            // The notice goes out 40 ticks later, about two seconds at the standard 20 ticks per
            // second, and reads the field when it runs.
            plugin.getServer().getScheduler().runTaskLater(plugin,
                    () -> player.sendMessage(cachedUpdateMessage), 40L);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // An unfinished chat edit is dropped on quit, so it cannot apply on a later session.
        plugin.getCodexManager().unloadPlayer(event.getPlayer().getUniqueId());
        plugin.getCodexManager().clearPendingEdit(event.getPlayer().getUniqueId());
        plugin.getCooldownManager().clearCooldown(event.getPlayer().getUniqueId());
    }

    /**
     * MONITOR with ignoreCancelled means discovery runs after other handlers, and only for moves
     * that actually happen.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent event) {
        if (!plugin.getConfig().getBoolean("discovery.enabled", true)) return;
        // Only fire on block change
        if (event.getFrom().getBlockX() == event.getTo().getBlockX()
                && event.getFrom().getBlockY() == event.getTo().getBlockY()
                && event.getFrom().getBlockZ() == event.getTo().getBlockZ()) return;

        Player player = event.getPlayer();
        try {
            RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
            RegionManager rm = container.get(BukkitAdapter.adapt(player.getWorld()));
            // Worlds without a WorldGuard region manager have no zones to discover.
            if (rm == null) return;

            // Regions at the block the player is moving to, looked up once and checked against
            // each zone's region.
            ApplicableRegionSet applicableRegions = rm.getApplicableRegions(
                    BukkitAdapter.adapt(event.getTo()).toVector().toBlockPoint());

            for (CodexZone zone : plugin.getCodexManager().getZones().values()) {
                String regionId = zone.getRegion();
                // Zones with no region, an empty one or the "_global_" region are never discovered
                // by moving.
                if (regionId == null || regionId.isEmpty() || regionId.equals("_global_")) continue;
                ProtectedRegion region = rm.getRegion(regionId);
                if (region == null) continue;

                // Several zones can be discovered in one move if their regions overlap at the
                // destination.
                if (applicableRegions.getRegions().contains(region)) {
                    if (!plugin.getCodexManager().hasDiscovered(player.getUniqueId(), zone.getId())) {
                        plugin.getCodexManager().discover(player, zone);
                    }
                }
            }
        } catch (Exception ignored) {
            // Region lookup failed — silently skip discovery
        }
    }

    /**
     * LOWEST runs this first, so the cancelled message is not broadcast and later handlers see it
     * as cancelled.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        if (!plugin.getCodexManager().hasPendingEdit(player.getUniqueId())) return;

        event.setCancelled(true);
        MenuListener.PendingEdit pending = plugin.getCodexManager().getPendingEdit(player.getUniqueId());
        // Cleared right away, so one message answers one prompt; invalid input needs a new editor
        // click.
        plugin.getCodexManager().clearPendingEdit(player.getUniqueId());

        String input = event.getMessage().trim();
        // Captured as locals so the scheduled task does not depend on the pending-edit store.
        String zoneId = pending.zoneId;
        String field = pending.field;

        // Must run on main thread
        plugin.getServer().getScheduler().runTask(plugin, () -> {
            CodexZone zone = plugin.getCodexManager().getZone(zoneId);
            // The zone may have been deleted between the prompt and the reply.
            if (zone == null) {
                plugin.getLangManager().send(player, "error.zone-not-found", "%name%", zoneId);
                return;
            }

            boolean success;
            switch (field) {
                case "material" -> {
                    // Validate material
                    Material mat = Material.matchMaterial(input.toUpperCase());
                    if (mat == null) {
                        player.sendMessage(plugin.getLangManager().getPrefix()
                                + ColorUtil.colorize("&cMatériau invalide : &f" + input));
                        success = false;
                    } else {
                        success = plugin.getCodexManager().editZone(zoneId, "material", input.toUpperCase());
                    }
                }
                case "slot" -> {
                    try {
                        int s = Integer.parseInt(input);
                        // Range 0 to 53 covers six rows of nine; out-of-range values are thrown as
                        // NumberFormatException to share one error message. Input "07" passes and
                        // is stored as typed.
                        if (s < 0 || s > 53) throw new NumberFormatException();
                        success = plugin.getCodexManager().editZone(zoneId, "slot", input);
                    } catch (NumberFormatException e) {
                        player.sendMessage(plugin.getLangManager().getPrefix()
                                + ColorUtil.colorize("&cSlot invalide. Entrez un nombre entre 0 et 53."));
                        success = false;
                    }
                }
                // Name and region are saved exactly as typed, after trimming.
                default -> success = plugin.getCodexManager().editZone(zoneId, field, input);
            }

            if (success) {
                plugin.getLangManager().send(player, "edit.success", "%name%", zoneId);
                // Reopen editor
                CodexZone updated = plugin.getCodexManager().getZone(zoneId);
                if (updated != null) {
                    // A new ZoneEditorMenu is built here, rather than reusing the one held by
                    // MenuListener.
                    new ZoneEditorMenu(plugin).open(player, updated);
                }
            } else {
                plugin.getLangManager().send(player, "edit.failed");
            }
        });
    }

    /**
     * The stored message is used only by joins that happen after it is set.
     */
    public void setCachedUpdateMessage(String message) {
        this.cachedUpdateMessage = message;
    }
}
