package com.TorvaVex.PlotCheck.Commands;

import com.TorvaVex.PlotCheck.CPFileManager;
import com.worldcretornica.plotme.Plot;
import com.worldcretornica.plotme.PlotManager;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Confirms a queued check for the current plot: logs it to history if enabled, removes it from the
 * queue, pays the owner and announces it.
 */
public class CMDCheck extends CMDTemplate{
	
	public List<String> list = plugin.list;
	public List<String> checkHistory = plugin.checkHistory;
	
	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args){
		Player player = (Player) sender;
		String id = PlotManager.getPlotId(player.getLocation());
		Plot plot = PlotManager.getPlotById(player, id);
		World getPlayerWorld = player.getWorld();
		if (!(player.hasPermission("plotcheck.check"))){
			player.sendMessage(msg.noAuthorisation);
			return true;
		}
		if (!PlotManager.isPlotWorld(getPlayerWorld)){
			player.sendMessage(msg.notPlotWorld);
			return true;
		}
		if (args.length > 1){
			sender.sendMessage(msg.tooManyArguments);
			return true;
		}
		// Runs only with exactly one argument; with none it returns without a message.
		if(args.length == 1){
			// Entries whose id is queued but whose owner is missing from the queue, or whose plot
			// is now free, go to forceListRemovalIfInvalid instead of being checked.
			if(list.toString().contains(id) && (plot != null) && !list.toString().contains(plot.getOwner())){
				plugin.forceListRemovalIfInvalid(sender);
				return true;
			} 
			if(!id.equals("")){
				if(list.toString().contains(id) && PlotManager.isPlotAvailable(id, player)){
					plugin.forceListRemovalIfInvalid(sender);
					return true;
				}
			}
			if(plot == null || id == null){
				sender.sendMessage(msg.plotNotFound);
				return true;
			} else {
				if(plot != null && !list.toString().contains(id)){
					sender.sendMessage(msg.confirmCheckPlotNotFound);
					return true;
				}
				
				// Checkers cannot confirm their own plot while their name is in the queue.
				if(list.toString().contains(Bukkit.getPlayer(player.getUniqueId()).getName()) && plot.getOwner().matches(Bukkit.getPlayer(player.getUniqueId()).getName())){
					sender.sendMessage(msg.cannotCheckOwnPlots);
					return true;
				}
				if(!list.toString().contains(id)){
					player.sendMessage(msg.plotNotOnQueue);
					return true;
				} else {
					// Must equal the queued text exactly for remove() to drop the request.
					String requestBase = plot.id + " - " + plot.getOwner();
					Player target = Bukkit.getServer().getPlayer(plot.getOwner());
					if(plugin.getConfig().getBoolean("checkHistory")){
						java.util.Date date = new Date(System.currentTimeMillis());
						DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
						String formatted = format.format(date);
						// History lines read "<id> - <owner> by: <checker> on dd/MM/yyyy".
						String checkString = plot.id + " - " + plot.getOwner() + " by: " + Bukkit.getPlayer(player.getUniqueId()).getName() + " on " + formatted;
						try {
							// History is saved before the request is removed; each save only
							// prints its IOException, so one can persist without the other.
							checkHistory.add(checkString);
							CPFileManager.writeDB("checks", 1);
						} catch (IOException e){
							e.printStackTrace();
						}
					}
					try {
						list.remove(requestBase);
						CPFileManager.writeDB("requests", 0);
					} catch (IOException e){
						e.printStackTrace();
					}
					// Payment needs economy running and a positive checkPayment; offline owners
					// are paid without a message.
					if(plugin.runEconomy()){
						if(plugin.getConfig().getInt("checkPayment") > 0){
							if(target != null){	
								plugin.eco.depositPlayer(target, plugin.getConfig().getInt("checkPayment"));
								String checkPayment = ChatColor.GREEN + ChatColor.ITALIC.toString() + "Notice: You received a payment of " + plugin.getConfig().getString("currencySymbol") + plugin.getConfig().getInt("checkPayment") + " for a plot check.";
								target.sendMessage(checkPayment);
							} else {
								OfflinePlayer offlineTargetPlayer = Bukkit.getOfflinePlayer(plot.getOwner());
								if(offlineTargetPlayer == null){
									player.sendMessage(msg.couldNotProcessPayment);
								} else {
									plugin.eco.depositPlayer(offlineTargetPlayer, plugin.getConfig().getInt("checkPayment"));
								}
							}	
						}
					}
					// Either everyone sees the broadcast, or only the owner (if online) and the
					// checker are told.
					if(plugin.getConfig().getBoolean("broadcastCheckMessage")){
						String broadcastChecking = ChatColor.YELLOW + ChatColor.ITALIC.toString() + Bukkit.getPlayer(player.getUniqueId()).getName() + " has checked " + plot.getOwner() + "'s plot.";
						Bukkit.broadcastMessage(broadcastChecking);
					} else if (!plugin.getConfig().getBoolean("broadcastCheckMessage")){
						if(target != null){
							String broadcastChecking = ChatColor.YELLOW + ChatColor.ITALIC.toString() + Bukkit.getPlayer(player.getUniqueId()).getName() + " has checked your plot.";
							target.sendMessage(broadcastChecking);
						}
						sender.sendMessage(ChatColor.YELLOW + ChatColor.ITALIC.toString() + "You checked " + plot.getOwner() + "'s plot.");
					}
					return true;
				}
			}
		} else {
			return true;
		}
	}
}
