// Stand-in for WorldGuard's RegionContainer: a region manager per world.
package com.sk89q.worldguard.protection.regions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

public class RegionContainer {

    private final Map<String, RegionManager> managers = new ConcurrentHashMap<>();

    public RegionManager get(World world) {
        // Never null here, while WorldGuard's get may return null.
        return managers.computeIfAbsent(world.getName(), name -> new RegionManager());
    }
}
