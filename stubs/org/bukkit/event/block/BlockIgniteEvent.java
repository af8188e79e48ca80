/* Stand-in for the Bukkit server API (org.bukkit), written for PlotCheck's own calls; not Bukkit's code. */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockIgniteEvent extends Event implements Cancellable {
    private final Block block;
    private final Entity ignitingEntity;

    /**
     * Takes no ignite cause; Bukkit's event carries one, read with getCause.
     */
    public BlockIgniteEvent(Block block, Entity ignitingEntity) {
        this.block = block;
        this.ignitingEntity = ignitingEntity;
    }

    public Block getBlock() {
        return block;
    }

    public Entity getIgnitingEntity() {
        return ignitingEntity;
    }

    public Player getPlayer() {
        return ignitingEntity instanceof Player ? (Player) ignitingEntity : null;
    }
}
