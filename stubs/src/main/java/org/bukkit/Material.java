// Stand-in for Bukkit's Material: the materials that the plugin's files and runs name, with solidity.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR(false), CAVE_AIR(false), VOID_AIR(false), WATER(false), LAVA(false),
    STONE(true), GRASS_BLOCK(true), DIRT(true), SAND(true), GRAVEL(true), COBBLESTONE(true),
    OAK_LOG(true), OAK_PLANKS(true), OAK_LEAVES(true), GLASS(true), BEDROCK(true), OBSIDIAN(true),
    NETHERRACK(true), MAGMA_BLOCK(true), SNOW_BLOCK(true), ICE(true), DIAMOND_BLOCK(true), GOLD_BLOCK(true),
    IRON_BLOCK(true), EMERALD_BLOCK(true), DIAMOND_ORE(true), BARRIER(true), CHEST(true), PLAYER_HEAD(true),
    GRAY_STAINED_GLASS_PANE(true), BLACK_STAINED_GLASS_PANE(true), SHORT_GRASS(false), OAK_SAPLING(false),
    TORCH(false), NAME_TAG(false), BOOK(false), COMPASS(false), MAP(false), PAPER(false), LIME_DYE(false),
    DIAMOND(false), IRON_PICKAXE(false), ENDER_PEARL(false);

    private final boolean solid;

    Material(boolean solid) { this.solid = solid; }

    public boolean isSolid() { return solid; }

    public boolean isAir() { return this == AIR || this == CAVE_AIR || this == VOID_AIR; }

    /** Accepts any case, spaces or dashes for underscores and a "minecraft:" prefix; null when unknown. */
    public static Material matchMaterial(String name) {
        String key = name.trim().toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("[\\s-]+", "_");
        try {
            return valueOf(key);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
