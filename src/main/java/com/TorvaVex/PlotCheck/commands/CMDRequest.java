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
 * Adds the plot the player stands on to the queue as "plotId - owner", charging a fee when the
 * economy is on.
 */
public class CMDRequest extends CMDTemplate {
	
	public List<String> list = plugin.list;
	public List<String> banList = plugin.banList;
	
	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args) 
	{
		Player player = (Player) sender; 
		
		// Outside a plot the id and plot may be null. That case is answered with plotNotFound
		// below.
		String id = PlotManager.getPlotId(player.getLocation());
		Plot plot = PlotManager.getPlotById(player, id);
		
		String broadcastRequest = "" + ChatColor.YELLOW + ChatColor.ITALIC +  Bukkit.getPlayer(player.getUniqueId()).getName() + " is requesting a plot check.";
		String broadcastRequestOff = "" + ChatColor.YELLOW + ChatColor.ITALIC + "You requested a plot check.";
		World getPlayerWorld = player.getWorld();
		
		
		if (!player.hasPermission("plotcheck.request")) 
		{
			player.sendMessage(msg.noAuthorisation);
			return true;
		}
		
		if (!PlotManager.isPlotWorld(getPlayerWorld)) 
		{
			player.sendMessage(msg.notPlotWorld);
			return true;
		}
		
		if (args.length > 1)
		{
			player.sendMessage(msg.tooManyArguments);
			return true;
		}
				
		if (plot != null && id != null) {
			
			// In infinite mode there is no cap. Otherwise, with maxRequests at 10 and 10 entries
			// queued, the next request is refused.
			if (!plugin.triggerInfiniteQueue)
				if (list.size() >= plugin.getConfig().getInt("maxRequests"))
				{
					player.sendMessage(msg.maximumRequestsReached);
					return true;
				}
			
			// This searches the whole list's text for the player's name, so any entry containing
			// that name counts as already queued.
			if (list.toString().contains(Bukkit.getPlayer(player.getUniqueId()).getName())) 
			{
				player.sendMessage(msg.plotAlreadyOnQueue);
				return true;
			}
			
			if (!plot.getOwner().equals(Bukkit.getPlayer(player.getUniqueId()).getName())) 
			{
				player.sendMessage(msg.cannotRequestOthersPlots);
				return true;
			}
			
			// The ban check likewise matches the plot id anywhere in the ban list's text.
			if (banList.toString().contains(id)) 
			{
				player.sendMessage(msg.plotIsBanned);
				return true;
			}
			
			if (PlotManager.getPlotId(player.getLocation()) != null && plot.getOwner() != null) 
			{
				if (plot.getOwner().equals(Bukkit.getPlayer(player.getUniqueId()).getName()))
				{
					String requestBase = plot.id + " - " + plot.getOwner();
					
					if(plugin.runEconomy()) 
					{
						// Only a positive fee that the balance covers lets the request through on
						// this path. Money is withdrawn before the entry is added.
						if (plugin.eco.getBalance(player) >= plugin.getConfig().getInt("requestWithdraw") && plugin.getConfig().getInt("requestWithdraw") > 0)
						{
							String youPaid = ChatColor.GREEN + "" + ChatColor.ITALIC + "Notice: You paid " + plugin.getConfig().getString("currencySymbol") + plugin.getConfig().getInt("requestWithdraw") + " for the request.";
	
							plugin.eco.withdrawPlayer(player, plugin.getConfig().getInt("requestWithdraw"));
							player.sendMessage(youPaid);
							try 
							{
								// If writing the file fails, the error is only printed. The entry
								// stays in memory and the success message is still sent.
								list.add(requestBase);
								CPFileManager.writeDB("requests", 0);
							} catch (IOException e)
							{
								e.printStackTrace();
							}
							
							// Either everyone is told, or only the requester is.
							if (plugin.getConfig().getBoolean("broadcastRequestMessage") == true) Bukkit.broadcastMessage(broadcastRequest);
							if (plugin.getConfig().getBoolean("broadcastRequestMessage") == false) player.sendMessage(broadcastRequestOff);
							return true;
						} else 
						{
							player.sendMessage(msg.notEnoughCash);
							return true;
						}
						
					} else 
					{
						try 
						{
							list.add(requestBase);
							CPFileManager.writeDB("requests", 0);
						} catch (IOException e)
						{
							e.printStackTrace();
						}
						
						if (plugin.getConfig().getBoolean("broadcastRequestMessage") == true) Bukkit.broadcastMessage(broadcastRequest);
						if (plugin.getConfig().getBoolean("broadcastRequestMessage") == false) player.sendMessage(broadcastRequestOff);
						return true;
					}
					
				}
				
			}
		} else 
		{
			player.sendMessage(msg.plotNotFound);
			return true;
		}
		
		// Reached when the plot exists but has no owner, or the owner check fails.
		player.sendMessage(msg.plotNotFound);
		return true; 
	}

}
