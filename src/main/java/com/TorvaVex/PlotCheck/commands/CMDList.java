/*
 * Shows the queued plot entries one page at a time to senders holding the plotcheck.queue
 * permission. Entries come from the plugin's list, held in the list field, and the page size comes
 * from plugin.maxRequestsPerPage. The second argument picks the page, no argument shows page one,
 * and more than two arguments only sends an error.
 */
package com.TorvaVex.PlotCheck.Commands;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CMDList extends CMDTemplate {

	// The equivalent of the requests:

	public List<String> list = plugin.list;	

	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args) 
	{
		if (!sender.hasPermission("plotcheck.queue")) 
		{
			sender.sendMessage(msg.noAuthorisation);
			return true;
		}

		// An empty list is refused here, so every page count below is at least one.
		if (list.isEmpty()) 
		{
			sender.sendMessage(msg.listEmpty);
			return true;
		} 

		if (args.length == 2)
		{
			try
			{
				int page = Integer.parseInt(args[1]);

				if(page <= 0 || page == 0) 
				{
					sender.sendMessage(msg.invalidPageError);
					return true;
				}

				// The page count is rounded up: 12 entries at 5 per page give 12 / 5 = 2, and the
				// remainder 2 adds a third page.
				int finalPage = list.size() / plugin.maxRequestsPerPage;

				if(list.size() % plugin.maxRequestsPerPage != 0) 
				{
					finalPage += 1;
				}

				if(page > finalPage) 
				{
					sender.sendMessage(msg.invalidPageError);
					return true;
				}

				String listHeaderPage = ChatColor.GREEN + "Plots in Queue: " + ChatColor.YELLOW + "(Page " + page + " of " + finalPage + ", " + 
						list.size() + " plots):";

				sender.sendMessage(listHeaderPage);

				// Page 3 at 5 per page starts at index 10 and stops before 15; with 12 entries the
				// bounds check skips indices 12 to 14.
				int begginingIndex = (page - 1) * plugin.maxRequestsPerPage;
				int finalIndex = begginingIndex + plugin.maxRequestsPerPage;

				for(int i = begginingIndex; i < finalIndex; i++) 
				{
					if(i < list.size()) 
					{
						sender.sendMessage(ChatColor.BLUE + list.get(i));
					}
				}

				return true;
			} catch(NumberFormatException e) 
			{
				sender.sendMessage(msg.invalidPageError);
				return true;
			}
		} else if(args.length < 2)
		{
			// With no page argument this repeats the paged branch for page 1, which always exists
			// because the list is not empty.
			int defaultPage = 1;

			int finalPage = list.size() / plugin.maxRequestsPerPage;

			if(list.size() % plugin.maxRequestsPerPage != 0) 
			{
				finalPage += 1;
			}

			String listHeaderPage = ChatColor.GREEN + "Plots in Queue: " + ChatColor.YELLOW + "(Page " + defaultPage + " of " + finalPage + ", " + 
					list.size() + " plots):";

			sender.sendMessage(listHeaderPage);

			int begginingIndex = (defaultPage - 1) * plugin.maxRequestsPerPage;
			int finalIndex = begginingIndex + plugin.maxRequestsPerPage;

			for(int i = begginingIndex; i < finalIndex; i++) 
			{
				if(i < list.size()) 
				{
					sender.sendMessage(ChatColor.BLUE + list.get(i));
				}
			}
		} else
		{
			sender.sendMessage(msg.tooManyArguments);
		}
		
		return true; 
	}

}
