// Stand-in for WorldGuard's ProtectedRegion: a cuboid region between two corners, both included.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

/**
 * Always a box here, whereas WorldGuard's ProtectedRegion is abstract and boxes use
 * ProtectedCuboidRegion.
 */
public class ProtectedRegion {

    private final String id;
    private final BlockVector3 min, max;

    public ProtectedRegion(String id, BlockVector3 a, BlockVector3 b) {
        this.id = id;
        this.min = new BlockVector3(Math.min(a.x(), b.x()), Math.min(a.y(), b.y()), Math.min(a.z(), b.z()));
        this.max = new BlockVector3(Math.max(a.x(), b.x()), Math.max(a.y(), b.y()), Math.max(a.z(), b.z()));
    }

    public String getId() { return id; }

    public boolean contains(BlockVector3 point) {
        return point.x() >= min.x() && point.x() <= max.x() && point.y() >= min.y() && point.y() <= max.y()
                && point.z() >= min.z() && point.z() <= max.z();
    }
}
