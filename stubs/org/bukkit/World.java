// Stand-in for the Bukkit API: a world that holds its blocks; one never set is GRASS_BLOCK up to y 64 and AIR above.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

public class World {

    private final String name;
    private final Map<List<Integer>, BlockData> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /**
     * This scans a fixed -64..319 range, while Bukkit reads the world's heightmap.
     */
    public Block getHighestBlockAt(int x, int z) {
        int y = 319;
        while (y > -64 && getBlockData(x, y, z).material() == Material.AIR) y--;
        return getBlockAt(x, y, z);
    }

    public BlockData getBlockData(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), new BlockData(y <= 64 ? Material.GRASS_BLOCK : Material.AIR));
    }

    public void setBlockData(int x, int y, int z, BlockData data) {
        blocks.put(List.of(x, y, z), data);
    }
}
