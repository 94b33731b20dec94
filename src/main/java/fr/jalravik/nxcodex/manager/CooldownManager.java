package fr.jalravik.nxcodex.manager;

import fr.jalravik.nxcodex.NxCodex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.model.user.User;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Manages teleportation cooldowns.
 *
 * Cooldown resolution priority (highest wins):
 *   1. LuckPerms group — teleportation.cooldown.<groupName> in config.yml  (if LP present)
 *   2. Fallback group  — teleportation.cooldown.default  AND  teleportation.cooldown.admin
 *      for players with the codex.admin permission (only when LP is absent or no group match)
 *   3. Absolute default — 5 seconds  (when config value is missing)
 *
 * Any failure while querying LuckPerms is ignored and the fallback is used.
 */
public class CooldownManager {

    /**
     * Cooldown lengths are resolved from config each time they are queried. Only the start time of
     * each player's cooldown is stored.
     */
    private final NxCodex plugin;
    /**
     * Holds the epoch milliseconds of each player's last teleport. Entries are removed only
     * through clearCooldown.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();

    public CooldownManager(NxCodex plugin) {
        this.plugin = plugin;
    }

    // -------------------------------------------------------------------------
    // getCooldown — resolve effective cooldown in seconds
    // -------------------------------------------------------------------------

    /**
     * Returns the effective cooldown (in seconds) for a player.
     * Returns 0 when teleportation is disabled in config.
     */
    public int getCooldown(Player player) {
        if (!plugin.getConfig().getBoolean("teleportation.enabled", true)) return 0;

        // The admin key defaults to 0 and the default key defaults to 5 seconds.
        int adminCooldown    = plugin.getConfig().getInt("teleportation.cooldown.admin", 0);
        int defaultCooldown  = plugin.getConfig().getInt("teleportation.cooldown.default", 5);

        // 1. Try LuckPerms primary group
        try {
            // When LuckPerms is not registered, getRegistration returns null. The resulting
            // exception is swallowed below and the fallback applies.
            LuckPerms lp = Bukkit.getServicesManager()
                    .getRegistration(LuckPerms.class)
                    .getProvider();

            User user =
                    lp.getUserManager().getUser(player.getUniqueId());

            if (user != null) {
                String primaryGroup = user.getPrimaryGroup();
                // -1 marks "no entry for this group". An entry of 0 is kept and means no cooldown.
                // A primary group named "default" or "admin" reads those same keys here, ahead of
                // the permission check.
                int groupCooldown = plugin.getConfig()
                        .getInt("teleportation.cooldown." + primaryGroup, -1);
                if (groupCooldown >= 0) return groupCooldown;
            }
        } catch (Exception ignored) {
            // LuckPerms not installed or error — continue to fallback
        }

        // 2. Fallback — admin bypass or default
        if (player.hasPermission("codex.admin")) return adminCooldown;
        return defaultCooldown;
    }

    // -------------------------------------------------------------------------
    // getRemainingCooldown — seconds left until player can teleport again
    // -------------------------------------------------------------------------

    /**
     * Returns the number of seconds remaining before the player can teleport again.
     * Returns 0 if the player is not on cooldown.
     */
    public int getRemainingCooldown(Player player) {
        Long last = cooldowns.get(player.getUniqueId());
        if (last == null) return 0;

        // Recomputed on each call, so a group or config change also affects a cooldown that is
        // already running. When teleportation is disabled, this returns 0 and so does the
        // remaining time.
        int cooldown = getCooldown(player);
        // Whole seconds, truncated. With a 5 s cooldown and 2.9 s elapsed, elapsed is 2 and 3 is
        // returned.
        long elapsed = (System.currentTimeMillis() - last) / 1000;
        int remaining = (int) (cooldown - elapsed);
        return Math.max(0, remaining);
    }

    /** True when the player still has a cooldown active. */
    public boolean isOnCooldown(Player player) {
        return getRemainingCooldown(player) > 0;
    }

    // -------------------------------------------------------------------------
    // setCooldown
    // -------------------------------------------------------------------------

    /** Re-arms the cooldown for the given player. */
    public void setCooldown(Player player) {
        cooldowns.put(player.getUniqueId(), System.currentTimeMillis());
    }

    /** Clears any active cooldown for the given player. */
    public void clearCooldown(UUID uuid) {
        cooldowns.remove(uuid);
    }
}
