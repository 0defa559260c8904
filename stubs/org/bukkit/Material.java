// Stand-in for the Bukkit API: the materials the plug-in and the stand-in world use.
package org.bukkit;

public enum Material {
    AIR, GRASS_BLOCK, GLOWSTONE, WATER, LAVA, BUBBLE_COLUMN, DIAMOND_SHOVEL, STICK
}
