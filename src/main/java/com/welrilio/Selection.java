/*
 * Tracks one player's progress in choosing a claim area; only the first corner is stored. A null
 * corner means none is chosen yet, and reset returns the selection to that state.
 */
package com.welrilio;

import java.util.UUID;

import org.bukkit.Location;

public class Selection {

    private UUID playerId;
    private Location firstCorner;

    public Selection(UUID playerId) {
        this.playerId = playerId;
        this.firstCorner = null;
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public boolean hasFirstCorner() {
        return firstCorner != null;
    }

    public Location getFirstCorner() {
        return firstCorner;
    }

    public void setFirstCorner(Location loc) {
        this.firstCorner = loc;
    }

    public void reset() {
        this.firstCorner = null;
    }
}
