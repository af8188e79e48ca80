/* Stand-in for PlotMe-Core (com.worldcretornica.plotme_core), written from PlotCheck's calls; not PlotMe's code. */
package com.worldcretornica.plotme_core;

import com.worldcretornica.plotme_core.api.IPlayer;
import com.worldcretornica.plotme_core.api.IWorld;
import com.worldcretornica.plotme_core.api.Location;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Plot worlds and claimed plots. A plot world is made of square plots of 32 blocks with roads of
 * 7 between them: plot "i;j" covers x in [i*39, i*39+32) and z in [j*39, j*39+32).
 */
public class PlotMeCoreManager {
    private static final int PLOT_SIZE = 32;
    private static final int CELL = PLOT_SIZE + 7;
    private static PlotMeCoreManager instance = new PlotMeCoreManager();

    private final Set<String> plotWorlds = new HashSet<String>();
    private final Map<String, Plot> plots = new HashMap<String, Plot>(); // "world/x;z" -> plot

    public static PlotMeCoreManager getInstance() {
        return instance;
    }

    /**
     * Drops all plot worlds and claims (PlotMe's onEnable starts from a fresh state).
     */
    public static void reset() {
        instance = new PlotMeCoreManager();
    }

    public void addPlotWorld(IWorld world) {
        plotWorlds.add(world.getName());
    }

    public boolean isPlotWorld(IWorld world) {
        return world != null && plotWorlds.contains(world.getName());
    }

    /**
     * The id of the plot at this location; null on a road or outside a plot world.
     */
    public PlotId getPlotId(Location location) {
        if (location == null || !isPlotWorld(location.getWorld())) {
            return null;
        }
        int x = (int) Math.floor(location.getX());
        int z = (int) Math.floor(location.getZ());
        if (Math.floorMod(x, CELL) >= PLOT_SIZE || Math.floorMod(z, CELL) >= PLOT_SIZE) {
            return null;
        }
        return new PlotId(Math.floorDiv(x, CELL), Math.floorDiv(z, CELL));
    }

    public PlotId getPlotId(IPlayer player) {
        return getPlotId(player.getLocation());
    }

    /**
     * The claimed plot where the player stands, else null.
     */
    public Plot getPlot(IPlayer player) {
        PlotId id = getPlotId(player);
        return id == null ? null : getPlotById(id, player.getWorld());
    }

    public Plot getPlotById(PlotId id, IWorld world) {
        return plots.get(world.getName() + "/" + id);
    }

    /**
     * The home is on the road 2 blocks before the plot's low z edge, at the middle of that edge.
     */
    public Location getPlotHome(PlotId id, IWorld world) {
        return new Location(world, id.getX() * CELL + PLOT_SIZE / 2, 64, id.getZ() * CELL - 2);
    }

    public Plot claimPlot(IWorld world, PlotId id, String ownerName, UUID ownerId) {
        Plot plot = new Plot(id, ownerName, ownerId);
        plots.put(world.getName() + "/" + id, plot);
        return plot;
    }
}
