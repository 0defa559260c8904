// Stand-in for the Bukkit API: one block of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public record Block(World world, int x, int y, int z) {

    public Material getType() {
        return getBlockData().material();
    }

    /**
     * Sets the type without the physics update that Bukkit's setType applies.
     */
    public void setType(Material type) {
        setBlockData(new BlockData(type));
    }

    public BlockData getBlockData() {
        return world.getBlockData(x, y, z);
    }

    public void setBlockData(BlockData data) {
        world.setBlockData(x, y, z, data);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }
}
