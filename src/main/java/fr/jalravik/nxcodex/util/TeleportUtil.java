/*
 * Teleports a player after moving the target up or down to the nearest spot a player can stand on.
 * The checks look at three blocks in a column: feet, head and the block below the feet.
 */
package fr.jalravik.nxcodex.util;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public final class TeleportUtil {

  private TeleportUtil() {}

  /**
   * Returns false without teleporting when there is no location or world. Otherwise it returns
   * Bukkit's teleport result for the adjusted spot.
   */
  public static boolean safeTeleport(Player player, Location location) {
    if (location == null || location.getWorld() == null) {
      return false;
    }

    return player.teleport(findSafeLocation(location));
  }

  private static Location findSafeLocation(Location location) {
    Location safeLoc = location.clone();

    if (isSafeLocation(safeLoc)) {
      return safeLoc;
    }

    // The search tries the original height first and then up to three blocks higher. Only after
    // that does the loop below try one to three blocks lower. For example, from y=64 it checks 64,
    // 65, 66 and 67, then 63, 62 and 61.
    for (int i = 0; i <= 3; i++) {
      Location testLoc = safeLoc.clone().add(0, i, 0);
      if (isSafeLocation(testLoc)) {
        return testLoc;
      }
    }

    for (int i = 1; i <= 3; i++) {
      Location testLoc = safeLoc.clone().subtract(0, i, 0);
      if (isSafeLocation(testLoc)) {
        return testLoc;
      }
    }

    // When no spot in the range passes, the player is still teleported to the unchanged original
    // location.
    return safeLoc;
  }

  private static boolean isSafeLocation(Location location) {
    if (location.getWorld() == null) {
      return false;
    }

    Block feet = location.getBlock();
    Block head = feet.getRelative(0, 1, 0);
    Block ground = feet.getRelative(0, -1, 0);

    boolean feetSafe = isPassable(feet);
    boolean headSafe = isPassable(head);
    boolean groundSafe = isSolidGround(ground);

    return feetSafe && headSafe && groundSafe;
  }

  private static boolean isPassable(Block block) {
    Material type = block.getType();

    if (type.isAir()) return true;

    // Any non-solid block, such as grass or a torch, counts as room for the player, except lava
    // and water.
    return !type.isSolid() && !type.equals(Material.LAVA) && !type.equals(Material.WATER);
  }

  private static boolean isSolidGround(Block block) {
    Material type = block.getType();

    if (!type.isSolid()) return false;

    // Magma blocks are solid, but they are excluded here so that the player is not left standing
    // on a block that deals damage.
    if (type.equals(Material.LAVA) || type.equals(Material.MAGMA_BLOCK)) return false;

    return true;
  }

  public static Location getCenteredLocation(Location location) {
    if (location == null) return null;

    Location centered = location.clone();
    // Only x and z are snapped to the block centre, while y, yaw and pitch are kept. For example,
    // x=-3.2 floors to -4 and becomes -3.5.
    centered.setX(Math.floor(centered.getX()) + 0.5);
    centered.setZ(Math.floor(centered.getZ()) + 0.5);

    return centered;
  }
}
