/* Stand-in for the Bukkit server API (org.bukkit), written for PlotCheck's own calls; not Bukkit's code. */
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class HangingBreakByEntityEvent extends Event implements Cancellable {
    private final Entity hanging;
    private final Entity remover;

    public HangingBreakByEntityEvent(Entity hanging, Entity remover) {
        this.hanging = hanging;
        this.remover = remover;
    }

    public Entity getEntity() {
        return hanging;
    }

    public Entity getRemover() {
        return remover;
    }
}
