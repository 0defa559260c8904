// Stand-in for the Bukkit API: the particles the plug-in shows.
package org.bukkit;

public enum Particle {
    DUST;

    public record DustOptions(Color color, float size) {
    }
}
