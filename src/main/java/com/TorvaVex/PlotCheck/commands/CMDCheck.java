/*
 * Marks the queued request for the plot the caller stands in as checked. After the permission,
 * world, argument and plot checks, it hands off entries whose recorded owner no longer matches the
 * plot and refuses checks of one's own plot. It can add a dated line to the check history, then
 * removes the request and saves both lists with writeDB. With economy on it pays the plot owner,
 * online or offline, then broadcasts and may teleport the checker to the next queued plot.
 */
package com.TorvaVex.PlotCheck.commands;

import com.TorvaVex.PlotCheck.CommandHandler;
import com.worldcretornica.plotme_core.Plot;
import com.worldcretornica.plotme_core.PlotId;
import com.worldcretornica.plotme_core.api.IPlayer;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMDCheck extends CommandHandler{
	
	public CMDCheck(boolean displayNoCMD) {
		super(displayNoCMD);
	}
	
	/**
	 * Both fields hold the plugin's list objects, so edits here change what writeDB saves under
	 * "requests" and "checks".
	 */
	public List<String> list = plugin.queue;
	public List<String> checkHistory = plugin.checks;
	
	@Override
	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args){
		IPlayer player = plotmeAPI2.getServerBridge().getPlayer(sender.getName());
		PlotId id = plotmeAPI.getPlotId(player);
		Plot plot = getPlot(player);
		if (!(player.hasPermission("plotcheck.check"))){
			player.sendMessage(plugin.noAuthorisation);
			return true;
		}
		if (!plotmeAPI.isPlotWorld(player.getWorld())){
			player.sendMessage(plugin.notPlotWorld);
			return true;
		}
		if (args.length > 1){
			sender.sendMessage(plugin.tooManyArguments);
			return true;
		}
		if(id == null){
			sender.sendMessage(plugin.plotNotFound);
			return true;
		}
		// Entries whose id is queued but whose plot is now free, or whose queued owner no longer
		// owns it, go to removeFromQueue instead of being checked.
		String requestBase = getQueueEntry(id.toString());
		// Queue strings take the form id + " - " + owner name. If the plot now has another owner,
		// say Bob where the entry names Alice, the strings differ and the entry goes to
		// removeFromQueue.
		if(requestBase != null && (plot == null || !requestBase.equals(id + " - " + plot.getOwner()))){
			removeFromQueue(sender);
			return true;
		}
		if(requestBase == null){
			player.sendMessage(plugin.plotNotOnQueue);
			return true;
		}
		if(plot.getOwnerId().equals(player.getUniqueId())){
			sender.sendMessage(plugin.cannotCheckOwnPlots);
			return true;
		}
		// This is null when the owner is not online, and the payment branch below then uses the
		// offline player instead.
		Player target = Bukkit.getServer().getPlayer(plot.getOwnerId());
		if(plugin.getConfig().getBoolean("checkHistory")){
			Date date = new Date(System.currentTimeMillis());
			DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			String formatted = format.format(date);
			String checkString = id + " - " + plot.getOwner() + " by: " + player.getName() + " on " + formatted;
			// With a limit of 5 and 5 entries, one is removed and the new one added, which keeps
			// 5. With a limit of 0 or below, the list is emptied, the isEmpty test ends the loop,
			// and only the new entry is left.
			try {
				// At the limit the oldest entries go first.
				while (!plugin.triggerInfiniteCheckHistory && !checkHistory.isEmpty() && checkHistory.size() >= plugin.getConfig().getInt("checkHistoryLimit")){
					checkHistory.remove(0);
				}
				checkHistory.add(checkString);
				plugin.writeDB("checks", null, 1, null, false);
			} catch (IOException e){
				player.sendMessage(plugin.severeError);
				e.printStackTrace();
			}
		}
		try {
			list.remove(requestBase);
			plugin.writeDB("requests", null, 0, null, false);
		} catch (IOException e){
			player.sendMessage(plugin.severeError);
			e.printStackTrace();
		}
		if(plugin.runEconomy()){
			// The payment is read as a whole number, and nothing is paid when it is zero or
			// negative.
			if(plugin.getConfig().getInt("checkPayment") > 0){
				if(target != null){	
					plugin.eco.depositPlayer(target, plugin.getConfig().getInt("checkPayment"));
					String checkPayment = ChatColor.GREEN + ChatColor.ITALIC.toString() + "Notice: You received a payment of " + plugin.getConfig().getString("currencySymbol") + plugin.getConfig().getInt("checkPayment") + " for a plot check.";
					target.sendMessage(checkPayment);
				} else {
					OfflinePlayer offlineTargetPlayer = Bukkit.getOfflinePlayer(plot.getOwnerId());
					if(offlineTargetPlayer == null){
						player.sendMessage(plugin.couldNotProcessPayment);
					} else {
						plugin.eco.depositPlayer(offlineTargetPlayer, plugin.getConfig().getInt("checkPayment"));
					}
				}	
			}
		}
		Bukkit.broadcastMessage(getBroadcastMessage("check", player.getName(), plot.getOwner()));
		// The checker is taken to the first queued plot, as /pch tp 1 does.
		if(plugin.onCheckTeleport && !list.isEmpty()){
			// The array mimics typed arguments, with args[0] the subcommand and "1" the first
			// queue position; the test above skips the teleport when this check emptied the queue.
			new CMDTeleport(false).executeData(sender, cmd, commandLabel, new String[] {"tp", "1"});
		}
		return true;
	}
}
