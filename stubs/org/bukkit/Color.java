// Stand-in for the Bukkit API: an RGB colour.
package org.bukkit;

public record Color(int rgb) {
    public static final Color LIME = new Color(0x00FF00);
}
