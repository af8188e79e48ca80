/*
 * Moves holders of plotcheck.tpban to a plot from the ban list, picked at random or by its 1-based
 * position given in the second argument. It reads plugin.banQueue through a field bound at
 * construction and resolves entries the same way as the queue teleport. The text before " - "
 * becomes the PlotId, and that plot's home in the sender's world is shifted three blocks on z. The
 * notice names only the plot id at the destination.
 */
package com.TorvaVex.PlotCheck.commands;

import com.TorvaVex.PlotCheck.CommandHandler;
import com.worldcretornica.plotme_core.PlotId;
import com.worldcretornica.plotme_core.api.IPlayer;
import com.worldcretornica.plotme_core.api.IWorld;
import com.worldcretornica.plotme_core.api.Location;

import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CMDTeleportBan extends CommandHandler {
  
  public CMDTeleportBan(boolean enabled) {
    super(enabled);
  }
  
  public List<String> banQueue = plugin.banQueue;

	@Override
	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    IPlayer player = plotmeAPI2.getServerBridge().getPlayer(sender.getName());
    IWorld world = player.getWorld();
    if (!player.hasPermission("plotcheck.tpban")) {
      player.sendMessage(plugin.noAuthorisation);
      return true;
    }
    if (args.length > 2) {
      player.sendMessage(plugin.tooManyArguments);
      return true;
    }
    if (plotmeAPI.isPlotWorld(world) == false) {
      player.sendMessage(plugin.notPlotWorld);
      return true;
    }
    // An empty ban list is reported with the general empty-queue message, and the check also keeps
    // nextInt from getting a bound of 0.
    if (banQueue.isEmpty()) {
      player.sendMessage(plugin.queueEmpty);
    return true;
    }
    if (args.length == 1) {
      Random random = new Random();
      int randomNumber = random.nextInt(banQueue.size());
      String plotIdText = banQueue.get(randomNumber);
      int index = plotIdText.indexOf(" - ");
      if (index > 0) {
        plotIdText = plotIdText.substring(0, index);
      }
      PlotId id = new PlotId(plotIdText);
      Location location = plotmeAPI.getPlotHome(id, world);
      location = location.add(0, 0, 3);
      player.setLocation(location);
      player.sendMessage(ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Notice:" + ChatColor.GRAY + " Teleported to: ID: " + plotmeAPI.getPlotId(location));
      return true;
    }
    else if (args.length == 2 && Pattern.matches("[1-9][0-9]*", (args[1]))) {
      try {
        // Example: "1" takes banQueue.get(0). With 4 entries, "5" gives index 4 and is rejected,
        // and a number past int range lands in the catch.
        int tpEntry = Integer.parseInt(args[1]) - 1;
        if (tpEntry >= banQueue.size()) {
          player.sendMessage(plugin.errorTeleportingInputHigher);
          return true;
        }
        String plotIdText = banQueue.get(tpEntry);
        int index = plotIdText.indexOf(" - ");
        if (index > 0) {
          plotIdText = plotIdText.substring(0, index);
        }
        PlotId id = new PlotId(plotIdText);
        Location location = plotmeAPI.getPlotHome(id, world);
        location = location.add(0, 0, 3);
        player.setLocation(location);
        player.sendMessage(ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "" + "Notice:" + ChatColor.GRAY + " Teleported to: ID: " + plotmeAPI.getPlotId(location));       
        return true;
      } catch (NumberFormatException e) {
        sender.sendMessage(plugin.mustBeIntDouble);
        return true;
      }
    }
      else if (args.length == 2 && !Pattern.matches("[1-9][0-9]*", (args[1]))){
        player.sendMessage(plugin.wrongTpInput);
        return true;
      }
      return true;
  }    
}
