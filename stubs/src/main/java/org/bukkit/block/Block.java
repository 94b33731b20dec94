// Stand-in for Bukkit's Block: one position of a world and its material.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {

    private final World world;
    private final int x, y, z;
    private Material type;

    public Block(World world, int x, int y, int z, Material type) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = type;
    }

    public Material getType() { return type; }

    /**
     * Only stores the material, whereas Bukkit's setType also applies physics.
     */
    public void setType(Material type) { this.type = type; }

    public Block getRelative(int dx, int dy, int dz) {
        return world.getBlockAt(x + dx, y + dy, z + dz);
    }
}
