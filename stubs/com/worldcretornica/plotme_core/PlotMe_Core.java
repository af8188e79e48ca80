/* Stand-in for PlotMe-Core (com.worldcretornica.plotme_core), written from PlotCheck's calls; not PlotMe's code. */
package com.worldcretornica.plotme_core;

import com.worldcretornica.plotme_core.api.IPlayer;
import com.worldcretornica.plotme_core.api.IServerBridge;
import com.worldcretornica.plotme_core.bukkit.BukkitPlayer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * PlotMe's API object, handed out by PlotMe_CorePlugin.getAPI().
 */
public class PlotMe_Core {
    private final IServerBridge serverBridge = new IServerBridge() {
        @Override
        public IPlayer getPlayer(String name) {
            Player player = Bukkit.getPlayer(name);
            return player == null ? null : new BukkitPlayer(player);
        }
    };

    public IServerBridge getServerBridge() {
        return serverBridge;
    }
}
