/*
 * Handles the cancel subcommand for plot check requests, which are strings held in the plugin's
 * shared queue list. Both forms check permission and arguments first. They then take the fee
 * through payFee before changing the queue, remove the entries, save with writeDB under "requests"
 * and broadcast the result.
 */
package com.TorvaVex.PlotCheck.commands;

import com.TorvaVex.PlotCheck.CommandHandler;
import com.worldcretornica.plotme_core.Plot;
import com.worldcretornica.plotme_core.PlotId;
import com.worldcretornica.plotme_core.api.IPlayer;

import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Cancels the queued check request for the current plot if the caller owns it, or all of the
 * caller's requests, charging a fee when economy is on.
 */
public class CMDCancel extends CommandHandler{
	
	public CMDCancel(boolean displayNoCMD) {
		super(displayNoCMD);
	}
	
	/**
	 * Holds the same list object as plugin.queue at construction, so removals below change the
	 * plugin's queue, which writeDB then saves.
	 */
	public List<String> list =  plugin.queue;
	
	@Override
	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args){
		IPlayer player = plotmeAPI2.getServerBridge().getPlayer(sender.getName());
		if (!(player.hasPermission("plotcheck.cancel"))){
			player.sendMessage(plugin.noAuthorisation);
			return true;
		}
		// args[0] is the subcommand itself, so two arguments means one extra word, and it must be
		// "all"; anything else is refused before any fee is taken.
		if (args.length > 2){
			player.sendMessage(plugin.tooManyArguments);
			return true;
		}
		if (args.length == 2 && !args[1].equalsIgnoreCase("all")){
			player.sendMessage(plugin.cancelWrongInput);
			return true;
		}
		if (args.length == 2){
			List<String> requests = getQueueEntriesOf(player.getName());
			if (requests.isEmpty()){
				player.sendMessage(plugin.yourQueueIsEmpty);
				return true;
			}
			// The fee is charged once for all of them.
			if (!payFee(sender, "cancelWithdraw", "the check cancel")){
				return true;
			}
			// If the save fails, the entries stay removed from the in-memory list and the
			// broadcast still goes out.
			try {
				list.removeAll(requests);
				plugin.writeDB("requests", null, 0, null, false);
			} catch (IOException e){
				player.sendMessage(plugin.severeError);
				e.printStackTrace();
			}
			Bukkit.broadcastMessage(getBroadcastMessage("cancelall", player.getName(), null));
			return true;
		}
		// The lookups run before the world check, and the checks below go in order: no plot, not
		// queued, not owner, each ending with its own message.
		PlotId id = plotmeAPI.getPlotId(player);
		Plot plot = getPlot(player);
		if (!plotmeAPI.isPlotWorld(player.getWorld())){
			player.sendMessage(plugin.notPlotWorld);
			return true;
		}
		if(plot == null || id == null){
			player.sendMessage(plugin.plotNotFound);
			return true;
		} else if (getQueueEntry(id.toString()) == null){
			player.sendMessage(plugin.plotNotOnQueue);
			return true;
		}	else if (!plot.getOwnerId().equals(player.getUniqueId())){
			player.sendMessage(plugin.notPlotOwner);
			return true;
		} else {
			if (!payFee(sender, "cancelWithdraw", "the check cancel")){
				return true;
			}
			try {
				// getQueueEntry is asked again for the stored string so that remove matches it
				// exactly.
				list.remove(getQueueEntry(id.toString()));
				plugin.writeDB("requests", null, 0, null, false);
			} catch (IOException e){
				player.sendMessage(plugin.severeError);
				e.printStackTrace();
			}
			Bukkit.broadcastMessage(getBroadcastMessage("cancel", player.getName(), null));
			return true;
		}
	}
}
