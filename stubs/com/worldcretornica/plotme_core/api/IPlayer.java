/* Stand-in for PlotMe-Core (com.worldcretornica.plotme_core), written from PlotCheck's calls; not PlotMe's code. */
package com.worldcretornica.plotme_core.api;

import java.util.UUID;

public interface IPlayer {
    String getName();

    UUID getUniqueId();

    IWorld getWorld();

    Location getLocation();

    void setLocation(Location location);

    boolean hasPermission(String permission);

    void sendMessage(String message);
}
