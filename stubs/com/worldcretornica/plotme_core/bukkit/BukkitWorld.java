/* Stand-in for PlotMe-Core (com.worldcretornica.plotme_core), written from PlotCheck's calls; not PlotMe's code. */
package com.worldcretornica.plotme_core.bukkit;

import com.worldcretornica.plotme_core.api.IWorld;

import org.bukkit.World;

public class BukkitWorld implements IWorld {
    private final World world;

    public BukkitWorld(World world) {
        this.world = world;
    }

    @Override
    public String getName() {
        return world.getName();
    }
}
