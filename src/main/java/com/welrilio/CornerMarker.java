/*
 * Remembers a block that was overwritten by a temporary marker, so that its type, data and owner
 * can be restored later. getKey turns the location into "world,x,y,z" using whole block
 * coordinates, so any two locations inside the same block share a key. For example, world "world"
 * at (10.4, 64, -3.2) gives "world,10,64,-4".
 */
package com.welrilio;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class CornerMarker {

    private final Location location;
    private final Material originalType;
    private final BlockData originalData;
    private final UUID ownerId;
    private final long timestamp;

    public CornerMarker(Location location, Material originalType, BlockData originalData, UUID ownerId) {
        this.location = location;
        this.originalType = originalType;
        this.originalData = originalData;
        this.ownerId = ownerId;
        // Set when the marker is constructed, in epoch milliseconds.
        this.timestamp = System.currentTimeMillis();
    }

    public Location getLocation() {
        return location;
    }

    public Material getOriginalType() {
        return originalType;
    }

    public BlockData getOriginalData() {
        return originalData;
    }

    public UUID getOwnerId() {
        return ownerId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getKey() {
        return location.getWorld().getName() + "," +
               location.getBlockX() + "," +
               location.getBlockY() + "," +
               location.getBlockZ();
    }
}
