/*
 * Teleports the sender to a plot from the main request queue, either a random entry or the one at
 * a 1-based position given as the second argument. The text of the entry before " - " is parsed as
 * a PlotId, its plot home in the sender's current world is shifted three blocks along z, and the
 * player is moved there. A notice reports the plot id at the destination and, when the plot exists
 * with an owner, that owner. Permission, argument count, plot world and an empty queue are checked
 * first, in that order.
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

public class CMDTeleport extends CommandHandler {
  
  public CMDTeleport(boolean enabled) {
    super(enabled);
  }
  
  /**
   * Holds the list that plugin.queue referred to when this handler was built, so entries added to
   * that list are seen here.
   */
  public List<String> queue = plugin.queue;

	@Override
	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    IPlayer player = plotmeAPI2.getServerBridge().getPlayer(sender.getName());
    IWorld world = player.getWorld();
    if (!player.hasPermission("plotcheck.tp")) {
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
    // Random.nextInt rejects a bound of 0, so the empty check must come before the random pick.
    if (queue.isEmpty()) {
      player.sendMessage(plugin.queueEmpty);
    return true;
    }
    if (args.length == 1) {
      Random random = new Random();
      int randomNumber = random.nextInt(queue.size());
      String plotIdText = queue.get(randomNumber);
      // An entry "<id> - <name>" is cut to "<id>"; with no separator, or one at the very start,
      // the whole entry is used as the id.
      int index = plotIdText.indexOf(" - ");
      if (index > 0) {
        plotIdText = plotIdText.substring(0, index);
      }
      PlotId id = new PlotId(plotIdText);
      Location location = plotmeAPI.getPlotHome(id, world);
      location = location.add(0, 0, 3);
      player.setLocation(location);
      if (plotmeAPI.getPlotById(id, world) != null && plotmeAPI.getPlotById(id, world).getOwner() != null) {
      player.sendMessage(ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Notice:" + ChatColor.GRAY + " Teleported to: ID: " + plotmeAPI.getPlotId(location) + " | Owner: " + plotmeAPI.getPlotById(id, world).getOwner());
      }
      else player.sendMessage(ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Notice:" + ChatColor.GRAY + " Teleported to: ID: " + plotmeAPI.getPlotId(location));
      return true;
    }
    else if (args.length == 2 && Pattern.matches("[1-9][0-9]*", (args[1]))) {
      try {
        // Input is 1-based: "3" selects index 2, and with only 2 entries that index is rejected
        // next. Digits too many for an int throw NumberFormatException instead.
        int tpEntry = Integer.parseInt(args[1]) - 1;
        if (tpEntry >= queue.size()) {
          player.sendMessage(plugin.errorTeleportingInputHigher);
          return true;
        }
        String plotIdText = queue.get(tpEntry);
      int index = plotIdText.indexOf(" - ");
      if (index > 0) {
        plotIdText = plotIdText.substring(0, index);
      }
        PlotId id = new PlotId(plotIdText);
        Location location = plotmeAPI.getPlotHome(id, world);
        location = location.add(0, 0, 3);
        player.setLocation(location);
        if (plotmeAPI.getPlotById(id, world) != null && plotmeAPI.getPlotById(id, world).getOwner() != null)
        player.sendMessage(ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "" + "Notice:" + ChatColor.GRAY + " Teleported to: ID: " + plotmeAPI.getPlotId(location) + " | Owner: " + plotmeAPI.getPlotById(id, world).getOwner());
      else player.sendMessage(ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "" + "Notice:" + ChatColor.GRAY + " Teleported to: ID: " + plotmeAPI.getPlotId(location));              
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
      // Reached only when args is empty, and nothing is sent.
      return true;
  }    
}
