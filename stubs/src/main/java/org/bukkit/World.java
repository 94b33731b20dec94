// Stand-in for Bukkit's World: solid ground below a given height, air above, and blocks set on it.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

    private final String name;
    private final int groundHeight;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public World(String name, int groundHeight) {
        this.name = name;
        this.groundHeight = groundHeight;
    }

    public String getName() { return name; }

    public synchronized Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z),
                key -> new Block(this, x, y, z, y < groundHeight ? Material.STONE : Material.AIR));
    }
}
