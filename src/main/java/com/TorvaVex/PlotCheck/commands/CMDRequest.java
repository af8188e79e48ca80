/*
 * Adds the sender's current plot to the plugin's request queue after a chain of checks, each of
 * which sends an error and stops at the first failure. The checks run as permission, plot world,
 * argument count, plot lookup, overall queue cap, duplicate entry, per-player cap, ownership, ban
 * list and cooldown. After that the fee is charged, the entry is appended and saved through
 * plugin.writeDB, and a broadcast announces the request. The cooldown map plugin.requestEvery is
 * keyed by player name and is stamped on each accepted request.
 */
package com.TorvaVex.PlotCheck.commands;

import com.TorvaVex.PlotCheck.CommandHandler;
import com.worldcretornica.plotme_core.Plot;
import com.worldcretornica.plotme_core.PlotId;
import com.worldcretornica.plotme_core.api.IPlayer;

import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CMDRequest extends CommandHandler {
	
	public CMDRequest(boolean displayNoCMD) {
		super(displayNoCMD);
	}
	
	/**
	 * These fields hold the plugin's own list objects, so entries added here are in the plugin's
	 * queue itself.
	 */
	public List<String> list = plugin.queue;
	public List<String> banList = plugin.banQueue;
	
	@Override
	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args) 
	{
		IPlayer player = plotmeAPI2.getServerBridge().getPlayer(sender.getName());
		
		PlotId id = plotmeAPI.getPlotId(player);
		Plot plot = getPlot(player);
		
		if (!player.hasPermission("plotcheck.request")) 
		{
			player.sendMessage(plugin.noAuthorisation);
			return true;
		}
		
		if (!plotmeAPI.isPlotWorld(player.getWorld())) 
		{
			player.sendMessage(plugin.notPlotWorld);
			return true;
		}
		
		if (args.length > 1)
		{
			player.sendMessage(plugin.tooManyArguments);
			return true;
		}
		
		if (plot == null || id == null) 
		{
			player.sendMessage(plugin.plotNotFound);
			return true;
		}
		
		// In infinite mode there is no cap. Otherwise, with queueLimit at 10 and 10 entries
		// queued, the next request is refused.
		if (!plugin.triggerInfiniteQueue)
			if (list.size() >= plugin.getConfig().getInt("queueLimit"))
			{
				player.sendMessage(plugin.queueFull);
				return true;
			}
		
		// A plot that already has an entry is refused, so the queue holds at most one entry per
		// plot id.
		if (getQueueEntry(id.toString()) != null) 
		{
			player.sendMessage(plugin.plotAlreadyOnQueue);
			return true;
		}
		
		if (!plugin.triggerInfiniteUserQueue && getQueueEntriesOf(player.getName()).size() >= plugin.getConfig().getInt("userQueueLimit"))
		{
			player.sendMessage(plugin.queueLimitExceeded);
			return true;
		}
		
		if (!plot.getOwnerId().equals(player.getUniqueId())) 
		{
			player.sendMessage(plugin.notPlotOwner);
			return true;
		}
		
		if (banList.contains(id.toString())) 
		{
			player.sendMessage(plugin.plotIsBanned);
			return true;
		}
		
		// The time of the player's last request is kept under the player's name.
		if (!plugin.triggerDisableRequestEvery && plugin.requestEvery.containsKey(player.getName()))
		{
			// Elapsed time is cut to whole seconds: with requestEvery at 60 and a last request
			// 45,500 ms ago, 45 seconds have passed and 15 are left.
			long secondsLeft = plugin.getConfig().getInt("requestEvery") - (System.currentTimeMillis() - plugin.requestEvery.get(player.getName())) / 1000;
			if (secondsLeft > 0)
			{
				player.sendMessage(ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " You can request again in " + secondsLeft + " seconds.");
				return true;
			}
		}
		
		// Each entry is the plot id followed by " - " and the owner.
		String requestBase = id + " - " + plot.getOwner();
		
		// Money is withdrawn before the entry is added.
		if (!payFee(sender, "requestWithdraw", "the request"))
		{
			return true;
		}
		
		try 
		{
			// If writing the file fails, the error is only printed. The entry
			// stays in memory and the broadcast is still sent.
			list.add(requestBase);
			plugin.writeDB("requests", null, 0, null, false);
		} catch (IOException e)
		{
			player.sendMessage(plugin.severeError);
			e.printStackTrace();
		}
		// The cooldown is stamped even when saving failed, because the entry was already added to
		// memory.
		plugin.requestEvery.put(player.getName(), System.currentTimeMillis());
		
		Bukkit.broadcastMessage(getBroadcastMessage("request", player.getName(), null));
		return true; 
	}

}
