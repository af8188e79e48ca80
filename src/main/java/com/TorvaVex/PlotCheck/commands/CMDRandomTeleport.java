/*
 * Teleports the sender to a random plot from the shared check queue, after permission, argument,
 * plot-world and empty-queue guards. The plot id is cut from the "id - owner" entry, and the move
 * goes through PlotMe's teleport event, which another plugin can cancel. On a server whose name
 * matches exclusiveServer, with Vault loaded, the sender is also told the plot owner's primary
 * group.
 */
package com.TorvaVex.PlotCheck.Commands;

import com.worldcretornica.plotme_core.Plot;
import com.worldcretornica.plotme_core.PlotMeCoreManager;
import com.worldcretornica.plotme_core.api.ILocation;
import com.worldcretornica.plotme_core.api.IPlayer;
import com.worldcretornica.plotme_core.api.IWorld;
import com.worldcretornica.plotme_core.api.event.InternalPlotTeleportEvent;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMDRandomTeleport extends CMDTemplate {

	public CMDRandomTeleport(boolean trigger) {
		super(trigger);
	}

	/**
	 * This is the same list object as plugin.queue, and it is only read here.
	 */
	public List<String> list = plugin.queue;

	@Override	
	public boolean executeData (final CommandSender sender, final Command cmd, final String commandLabel, final String[] args) {

		final Player senderPlayer = (Player) sender;
		final IPlayer player = plotmeAPI2.getServerBridge().getPlayerExact(sender.getName());
		final IWorld world = player.getWorld();
		if (!(player.hasPermission("plotcheck.tp"))) {
			player.sendMessage(msg.noAuthorisation); return true;
		}

		if (args.length > 1) {
			player.sendMessage(msg.tooManyArguments); return true;
		}

		if(!plotmeAPI.isPlotWorld(world)) {
			player.sendMessage(msg.notPlotWorld); return true;
		}

		
		if(this.list.isEmpty()) {
			player.sendMessage(msg.tpNextListEmpty); return true;
		}

		final Random random = new Random();
		// The index runs from 0 to size - 1; the empty check above keeps the bound positive, as
		// nextInt requires.
		final int randomNumber = random.nextInt(this.list.size());
		
		final World senderWorld = senderPlayer.getWorld();
		
		String plotId = this.list.get(randomNumber);
		
        // An entry of "3;4 - owner" gives "3;4"; with no separator, or one at position 0, the
        // whole entry is used as the id.
        final int index = plotId.indexOf(" - ");
        if (index > 0) {
            plotId = plotId.substring(0, index);
        }
        
        // The target is three blocks along z from the plot home.
        final ILocation location = PlotMeCoreManager.getPlotHome(world, plotId).add(0, 0, 3);
        
        final Plot plot = plotmeAPI2.getPlotMeCoreManager().getPlotById(plotId, world);
        InternalPlotTeleportEvent event = plotmeAPI2.getServerBridge().getEventFactory().callPlotTeleportEvent(plotmeAPI2, world, plot, player, location, plotId);
        
        if(!event.isCancelled()) {
            player.teleport(location);
        }
        else {
            // A plugin cancelled the teleport event
            player.sendMessage(msg.errorTeleporting);
        }
        
		// The server name is matched against exclusiveServer as a regular expression.
		if (Bukkit.getServerName().matches(plugin.exclusiveServer) && Bukkit.getPluginManager().getPlugin("Vault") != null) {

			// The owner comes from getPlot(player), not from the randomly chosen entry.
			if (Bukkit.getOfflinePlayer(getPlot(player).getOwner()) == null) {
				sender.sendMessage(ChatColor.RED + "Error: The plot owner has no rank or has disappeared from the database.");
				return true;
			}

			// Square brackets are stripped from the whole message text.
			final String plotOwnerRank = (ChatColor.GREEN + "Notice: The main rank of the plot owner is: "
					+ plugin.perms.getPrimaryGroup(senderWorld.getName(), Bukkit.getOfflinePlayer(getPlot(player).getOwner()))).replace("[", "").replace("]", "");

			sender.sendMessage(plotOwnerRank);
			return true;
		}
		return true;
	}
}
