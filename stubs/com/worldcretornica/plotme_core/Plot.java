/* Stand-in for PlotMe-Core (com.worldcretornica.plotme_core), written from PlotCheck's calls; not PlotMe's code. */
package com.worldcretornica.plotme_core;

import java.util.UUID;

/**
 * A claimed plot and its owner.
 */
public class Plot {
    private final PlotId id;
    private final String owner;
    private final UUID ownerId;

    public Plot(PlotId id, String owner, UUID ownerId) {
        this.id = id;
        this.owner = owner;
        this.ownerId = ownerId;
    }

    public PlotId getId() {
        return id;
    }

    public String getOwner() {
        return owner;
    }

    public UUID getOwnerId() {
        return ownerId;
    }
}
