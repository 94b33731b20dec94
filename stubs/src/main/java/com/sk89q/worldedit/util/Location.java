// Stand-in for WorldEdit's Location: a world and a position in it.
package com.sk89q.worldedit.util;

import com.sk89q.worldedit.math.Vector3;
import com.sk89q.worldedit.world.World;

public record Location(World getExtent, Vector3 toVector) {
}
