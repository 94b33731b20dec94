// Stand-in for WorldEdit's BukkitAdapter: Bukkit worlds and locations as WorldEdit's.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.math.Vector3;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.world.World;

public final class BukkitAdapter {

    private BukkitAdapter() {}

    public static World adapt(org.bukkit.World world) {
        return new World(world.getName());
    }

    public static Location adapt(org.bukkit.Location location) {
        // Drops yaw and pitch, unlike WorldEdit's adapter, whose Location keeps them.
        return new Location(adapt(location.getWorld()), new Vector3(location.getX(), location.getY(), location.getZ()));
    }
}
