// Stand-in for WorldGuard's ApplicableRegionSet: the regions that hold one position.
package com.sk89q.worldguard.protection;

import java.util.Set;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public record ApplicableRegionSet(Set<ProtectedRegion> getRegions) {
}
