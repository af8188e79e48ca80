/* Stand-in for PlotMe-Core (com.worldcretornica.plotme_core), written from PlotCheck's calls; not PlotMe's code. */
package com.worldcretornica.plotme_core.bukkit;

import com.worldcretornica.plotme_core.api.IPlayer;
import com.worldcretornica.plotme_core.api.IWorld;
import com.worldcretornica.plotme_core.api.Location;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * An IPlayer over a Bukkit player.
 */
public class BukkitPlayer implements IPlayer {
    private final Player player;

    public BukkitPlayer(Player player) {
        this.player = player;
    }

    @Override
    public String getName() {
        return player.getName();
    }

    @Override
    public UUID getUniqueId() {
        return player.getUniqueId();
    }

    @Override
    public IWorld getWorld() {
        return new BukkitWorld(player.getWorld());
    }

    @Override
    public Location getLocation() {
        org.bukkit.Location location = player.getLocation();
        return new Location(getWorld(), location.getX(), location.getY(), location.getZ());
    }

    @Override
    public void setLocation(Location location) {
        player.teleport(new org.bukkit.Location(Bukkit.getServer().getWorld(location.getWorld().getName()),
                location.getX(), location.getY(), location.getZ()));
    }

    @Override
    public boolean hasPermission(String permission) {
        return player.hasPermission(permission);
    }

    @Override
    public void sendMessage(String message) {
        player.sendMessage(message);
    }
}
