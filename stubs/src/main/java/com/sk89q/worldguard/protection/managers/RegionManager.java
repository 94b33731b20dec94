// Stand-in for WorldGuard's RegionManager: the regions of one world, by lower-case id.
package com.sk89q.worldguard.protection.managers;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class RegionManager {

    private final Map<String, ProtectedRegion> regions = new ConcurrentHashMap<>();

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId().toLowerCase(Locale.ROOT), region);
    }

    public ProtectedRegion getRegion(String id) {
        return regions.get(id.toLowerCase(Locale.ROOT));
    }

    public ApplicableRegionSet getApplicableRegions(BlockVector3 position) {
        Set<ProtectedRegion> found = regions.values().stream()
                .filter(region -> region.contains(position)).collect(Collectors.toSet());
        return new ApplicableRegionSet(found);
    }
}
