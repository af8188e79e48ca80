/*
 * Removes the plot the sender stands on from plugin.banQueue and saves the list with
 * writeDB("bans", ...). A chain of guards runs first: the permission, no argument beyond the
 * first, a plot world, a plot id at the sender's position, that id being in the ban list, and the
 * sender not owning the plot. If the plot is claimed, its owner is told of the unban when online
 * and not the sender. If it is unclaimed, the id from the location is removed directly.
 */
package com.TorvaVex.PlotCheck.commands;

import com.TorvaVex.PlotCheck.CommandHandler;
import com.worldcretornica.plotme_core.api.IPlayer;
import com.worldcretornica.plotme_core.api.IWorld;

import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMDUnban extends CommandHandler {
  
  public CMDUnban(boolean enabled) {
    super(enabled);
  }
  
  public List<String> banQueue = plugin.banQueue;

	@Override
	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    IPlayer player = plotmeAPI2.getServerBridge().getPlayer(sender.getName());
    IWorld world = player.getWorld();
    if (!player.hasPermission("plotcheck.unban")) {
      player.sendMessage(plugin.noAuthorisation);
      return true;
    }
    if (args.length > 1) {
      player.sendMessage(plugin.tooManyArguments);
      return true;
    }
    if (plotmeAPI.isPlotWorld(world) == false) {
      player.sendMessage(plugin.notPlotWorld);
      return true;
    }
    // On a road there is no plot id to look up.
    if (plotmeAPI.getPlotId(player) == null) {
      player.sendMessage(plugin.plotNotFound);
      return true;
    }
    if (!banQueue.contains(plotmeAPI.getPlotId(player).toString()) && plotmeAPI.getPlotId(player).toString() != "") {
      player.sendMessage(plugin.plotNotBanned);
      return true;
    }
    // The owner name is compared with the Bukkit player of the sender's UUID, so owners cannot
    // lift bans on their own plots.
    if (getPlot(player) != null && getPlot(player).getOwner().equals(Bukkit.getPlayer(player.getUniqueId()).getName())) {
      player.sendMessage(plugin.cannotUnbanOwnPlots);
      return true;
    }
    if (plotmeAPI.isPlotWorld(player.getWorld()) == false) {
      player.sendMessage(plugin.notPlotWorld);
      return true;
    }
    if (getPlot(player) != null && getPlot(player).getId().toString() != "") {
      Player target = Bukkit.getServer().getPlayer(getPlot(player).getOwnerId());
      if (Bukkit.getPlayer(player.getUniqueId()).getName() != getPlot(player).getOwner() && target != null) target.sendMessage(plugin.plotUnbannedTarget);
      player.sendMessage(plugin.plotUnbanned);
      // plotUnbanned is already sent before the removal, so a failed write adds severeError after
      // it.
      try {
        // List.remove(Object) drops only the first matching string, so a plot listed twice stays
        // listed once.
        banQueue.remove(getPlot(player).getId().toString());
        plugin.writeDB("bans", null, 2, null, false);
      } catch (IOException e) {
        player.sendMessage(plugin.severeError);
        e.printStackTrace();
      }
    }
    else {
      // Reached when getPlot finds no plot here, and the id from the player's position is used
      // instead.
      if (plotmeAPI.getPlotId(player).toString() != "") {
        player.sendMessage(plugin.plotUnbanned);
		try {
			banQueue.remove(plotmeAPI.getPlotId(player).toString());
	      plugin.writeDB("bans", null, 2, null, false);
		} catch (IOException e) {
        player.sendMessage(plugin.severeError);
			e.printStackTrace();
		}
	  }
      else player.sendMessage(plugin.plotNotFound);
    }
    return true;
  }
}
