// Stand-in for the Bukkit API: an event of a player at a block, which a listener may cancel.
package org.bukkit.event;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public abstract class Event {

    private final Player player;
    private final Block block;
    private boolean cancelled;

    protected Event(Player player, Block block) {
        this.player = player;
        this.block = block;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Every event is cancellable here, including quit, which Bukkit does not allow.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
