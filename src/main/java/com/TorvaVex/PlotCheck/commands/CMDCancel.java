package com.TorvaVex.PlotCheck.Commands;

import com.TorvaVex.PlotCheck.CPFileManager;
import com.worldcretornica.plotme.Plot;
import com.worldcretornica.plotme.PlotManager;

import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Cancels the queued check request for the current plot if the caller owns it, charging a fee when
 * economy is on.
 */
public class CMDCancel extends CMDTemplate{
	
	public List<String> list =  plugin.list;
	
	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args){
		Player player = (Player) sender;
		String id = PlotManager.getPlotId(player.getLocation());
		Plot plot = PlotManager.getPlotById(player, id);
		String broadcastCancelOff = ChatColor.YELLOW + ChatColor.ITALIC.toString() + "You have canceled a plot check request.";
		String broadcastCancel = ChatColor.YELLOW + ChatColor.ITALIC.toString() + Bukkit.getPlayer(player.getUniqueId()).getName() + " has canceled a plot check request.";
		World getPlayerWorld = player.getWorld();
		if (!(player.hasPermission("plotcheck.cancel"))){
			player.sendMessage(msg.noAuthorisation);
			return true;
		}
		if (!PlotManager.isPlotWorld(getPlayerWorld)){
			player.sendMessage(msg.notPlotWorld);
			return true;
		}
		if (args.length > 1){
			player.sendMessage(msg.tooManyArguments);
			return true;
		}
		if(plot == null || id == null){
			player.sendMessage(msg.plotNotFound);
			return true;
		} else if (!list.toString().contains(Bukkit.getPlayer(player.getUniqueId()).getName())){
			player.sendMessage(msg.plotNotOnQueue);
			return true;
		} else if (!list.toString().contains(id)){
			player.sendMessage(msg.plotNotOnQueue);
			return true;
		}	else if (!plot.getOwner().equals(Bukkit.getPlayer(player.getUniqueId()).getName())){
			player.sendMessage(msg.cannotCancelOthersPlots);
			return true;
		} else {
			// Must match the stored entry exactly, or remove() finds nothing and the queue is left
			// as it was.
			String requestBase = plot.id + " - " + plot.getOwner();
			if(plugin.runEconomy()){
				// With economy on, the request is removed only in this branch; the plain removal
				// below runs only with economy off.
				if(plugin.eco.getBalance(player) >= plugin.getConfig().getInt("cancelWithdraw") && plugin.getConfig().getInt("cancelWithdraw") > 1){
					String youPaid = ChatColor.RED + ChatColor.ITALIC.toString() + "Notice: You paid " + plugin.getConfig().getString("currencySymbol") + plugin.getConfig().getInt("cancelWithdraw") + " for the check cancel.";
					// The fee is withdrawn before the removal is saved; an IOException on save is
					// only printed and nothing is refunded.
					plugin.eco.withdrawPlayer(player, plugin.getConfig().getInt("cancelWithdraw"));
					player.sendMessage(youPaid);
					try {
						list.remove(requestBase);
						CPFileManager.writeDB("requests", 0);
					} catch (IOException e){
						e.printStackTrace();
					}
					// The cancel is announced either to everyone or only to the caller, never
					// both.
					if(plugin.getConfig().getBoolean("broadcastCancelMessage")){
						Bukkit.broadcastMessage(broadcastCancel);
					}
					if(!plugin.getConfig().getBoolean("broadcastCancelMessage")){
						player.sendMessage(broadcastCancelOff);
					}
					return true;
				} else {
					player.sendMessage(msg.notEnoughCash);
					return true;
				}
			}
			try {
				list.remove(requestBase);
				CPFileManager.writeDB("requests", 0);
			} catch (IOException e){
				e.printStackTrace();
			}
			if(plugin.getConfig().getBoolean("broadcastCancelMessage")){
				Bukkit.broadcastMessage(broadcastCancel);
			}
			if(!plugin.getConfig().getBoolean("broadcastCancelMessage")){
				player.sendMessage(broadcastCancelOff);
			}
			return true;
		}
	}
}
