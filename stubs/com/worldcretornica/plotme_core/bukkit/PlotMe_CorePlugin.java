/* Stand-in for PlotMe-Core (com.worldcretornica.plotme_core), written from PlotCheck's calls; not PlotMe's code. */
package com.worldcretornica.plotme_core.bukkit;

import com.worldcretornica.plotme_core.PlotMeCoreManager;
import com.worldcretornica.plotme_core.PlotMe_Core;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin named "PlotMe".
 */
public class PlotMe_CorePlugin extends JavaPlugin {
    private final PlotMe_Core api = new PlotMe_Core();

    public PlotMe_Core getAPI() {
        return api;
    }

    @Override
    public void onEnable() {
        PlotMeCoreManager.reset();
    }
}
