// Stand-in for WorldGuard's entry point: one platform holding one region container.
package com.sk89q.worldguard;

import com.sk89q.worldguard.protection.regions.RegionContainer;

/**
 * Ready at load, unlike WorldGuard, which needs its plugin enabled.
 */
public final class WorldGuard {

    private static final WorldGuard INSTANCE = new WorldGuard();

    private final Platform platform = new Platform();

    public static WorldGuard getInstance() { return INSTANCE; }

    public Platform getPlatform() { return platform; }

    public static final class Platform {

        private final RegionContainer regionContainer = new RegionContainer();

        public RegionContainer getRegionContainer() { return regionContainer; }
    }
}
