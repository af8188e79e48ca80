/*
 * Shows the shared ban list to a sender with the plotcheck.banList permission, one page at a time.
 * The page number is read from the second argument and defaults to 1. The page count is the list
 * size divided by plugin.maxItemsPerPage, rounded up. Each page prints the entries from (page-1)
 * times that size up to but not including page times that size, stopping at the end of the list,
 * framed by strikethrough bars and a title line.
 */
package com.TorvaVex.PlotCheck.Commands;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CMDBanlist extends CMDTemplate {
	public CMDBanlist(boolean isEnabled) {
		super(isEnabled);
	}
	
	/**
	 * Points at the same list object as plugin.banList when the command is built, so changes made
	 * to that list in place show up here.
	 */
	public List<String> banList = plugin.banList;

	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Check for permission
		if(!(sender.hasPermission("plotcheck.banList"))) {
			sender.sendMessage( msg.noAuthorisation);
			return true;
		}
		// If the ban list is empty we can't show anything
		if(banList.isEmpty()) {
			sender.sendMessage(msg.banListEmpty);
			return true;
		}
		int page;
		// Check for the page number
		if(args.length >= 2) {
			try {
				// A non-numeric value goes to the catch block and gets the invalid-page message.
				// Because parsing runs first, "x y" reports an invalid page rather than too many
				// arguments.
				page = Integer.parseInt(args[1]);
				// One too many arguments
				if(args.length > 2) {
					sender.sendMessage(msg.tooManyArguments);
					return true;
				}
				// Negative numbers and page zero?!??!
				if(page <= -1 || page == 0) {
					sender.sendMessage(msg.invalidPageError);
					return true;
				}
				// Calculate the number of pages
				int finalPage = banList.size() / (plugin.maxItemsPerPage);
				if(banList.size() % (plugin.maxItemsPerPage) != 0) {
					finalPage++;
				}
				
				// Check or the page isn't too high
				if(page > finalPage) {
					sender.sendMessage(msg.invalidPageError);
					return true;
				}
				String topBar = "" + ChatColor.DARK_GRAY + ChatColor.STRIKETHROUGH + "---------------------------------------------------";
				sender.sendMessage(topBar);
				String title = ChatColor.AQUA  + "Banned Plots " + ChatColor.DARK_AQUA + "| Page " + ChatColor.AQUA + page + ChatColor.DARK_AQUA + " of " + ChatColor.AQUA + finalPage + ChatColor.DARK_AQUA + " | " + ChatColor.AQUA + banList.size() + ChatColor.DARK_AQUA + " banned plots";
				sender.sendMessage(title);
				String midBar = "" + ChatColor.DARK_GRAY + ChatColor.STRIKETHROUGH + "---------------------------------------------------";
				sender.sendMessage(midBar);
				// Plot data
				
				// Calculate the beggining index
				int begginingIndex = (page-1) * (plugin.maxItemsPerPage);
				int finalIndex = begginingIndex + (plugin.maxItemsPerPage);
				
				// Print plot data
				for (int i = begginingIndex; i < finalIndex; i++ ){
					if(i < banList.size()) {
						sender.sendMessage(ChatColor.DARK_AQUA + banList.get(i));
					}
				}
				String bottomBar = "" + ChatColor.DARK_GRAY + ChatColor.STRIKETHROUGH + "---------------------------------------------------";
				sender.sendMessage(bottomBar);
				return true;
			} catch (NumberFormatException e) {
				sender.sendMessage(msg.invalidPageError);
				return true;
			}
		}else {
			// If no page given, get default page which is page 1
			page = 1;
			// Calculate the number of pages
			int finalPage = banList.size() / (plugin.maxItemsPerPage);
			if(banList.size() % (plugin.maxItemsPerPage) != 0) {
				finalPage++;
			}
			String topBar = "" + ChatColor.DARK_GRAY + ChatColor.STRIKETHROUGH + "---------------------------------------------------";
			sender.sendMessage(topBar);
			String title = ChatColor.AQUA  + "Banned Plots " + ChatColor.DARK_AQUA + "| Page " + ChatColor.AQUA + page + ChatColor.DARK_AQUA + " of " + ChatColor.AQUA + finalPage + ChatColor.DARK_AQUA + " | " + ChatColor.AQUA + banList.size() + ChatColor.DARK_AQUA + " banned plots";
			sender.sendMessage(title);
			String midBar = "" + ChatColor.DARK_GRAY + ChatColor.STRIKETHROUGH + "---------------------------------------------------";
			sender.sendMessage(midBar);
			// Plot data
			
			// Calculate the beggining index
			int begginingIndex = (page-1) * (plugin.maxItemsPerPage);
			int finalIndex = begginingIndex + (plugin.maxItemsPerPage);
			
			// Print plot data
			for (int i = begginingIndex; i < finalIndex; i++ ){
				if(i < banList.size()) {
					sender.sendMessage(ChatColor.DARK_AQUA + banList.get(i));
				}
			}
			String bottomBar = "" + ChatColor.DARK_GRAY + ChatColor.STRIKETHROUGH + "---------------------------------------------------";
			sender.sendMessage(bottomBar);
			return true;
		}
	}
}
