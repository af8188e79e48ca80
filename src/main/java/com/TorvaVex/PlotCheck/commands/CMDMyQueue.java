/*
 * Lists the sender's own requests from the main queue one page at a time. Entries whose text ends
 * with the sender's name are copied into the shared getMyQueue() list, and that list is paged and
 * printed. The header gives the page count and the request total, and also how full the sender's
 * quota is unless triggerInfiniteUserQueue is set. An optional second argument picks the page, no
 * argument means page 1, and more arguments are refused.
 */
package com.TorvaVex.PlotCheck.commands;

import com.TorvaVex.PlotCheck.CommandHandler;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CMDMyQueue extends CommandHandler  {
  
  public CMDMyQueue(boolean enabled) {
    super(enabled);
  }

	@Override
	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!hasPerm(sender, "plotcheck.request")) {sender.sendMessage(plugin.noAuthorisation); return true;}
    // getMyQueue() is shared scratch space, so it is emptied and rebuilt from the main queue on
    // every call. An entry counts as the sender's when it ends with " - <sender's name>".
    getMyQueue().clear();
    for (int i = 0; i < getQueue().size(); i++) {
      String entry = getQueue().get(i);
      if (entry.endsWith(" - " + sender.getName())) {
        getMyQueue().add(entry);
      }
    }
    // With no matching entries there is nothing to page, so the command stops before any header is
    // printed.
    if (getMyQueue() == null || getMyQueue().isEmpty()) {sender.sendMessage(plugin.yourQueueIsEmpty); return true;}
    // The page number, when given, is args[1]; args of length 0 or 1 fall to the page-1 branch
    // below.
    if (args.length == 2) {
      try {
        int page = Integer.parseInt(args[1]);
        // Together the two tests accept page 1 and above, while 0 and negative numbers get the
        // invalid-page message.
        if (page > -1 && page != 0) {
          // Pages are the ceiling of size / maxItemsPerPage: 12 own requests at 5 per page give 12
          // / 5 = 2 with remainder 2, so finalPage is 3.
          int finalPage = (getMyQueue().size() / plugin.maxItemsPerPage);
          if (getMyQueue().size() % plugin.maxItemsPerPage != 0) {
            finalPage = finalPage + 1;
          }
          if (page > finalPage) {
            sender.sendMessage(plugin.invalidPageError);
            return true;
          }
          sender.sendMessage(plugin.messageHeaderFooter);
          if (plugin.triggerInfiniteUserQueue) {
            String header = ChatColor.YELLOW + "My Requests " + ChatColor.GRAY + "| Page " + ChatColor.YELLOW + page + ChatColor.GRAY + " of " + ChatColor.YELLOW + finalPage + ChatColor.GRAY + " | " + ChatColor.YELLOW + getMyQueue().size() + ChatColor.GRAY + " requests";
            sender.sendMessage(header);
          }
          else {
          // Integer percentage of userQueueLimit in use, rounded down: 7 requests against a limit
          // of 20 give 700 / 20 = 35. A sender above the limit is shown 100.
          percentageFull =  getMyQueue().size()*100/plugin.getConfig().getInt("userQueueLimit");
          if (percentageFull > 100) {percentageFull = 100;}
          String header = ChatColor.YELLOW + "My Requests "  + ChatColor.GRAY + "| Page " + ChatColor.YELLOW + page + ChatColor.GRAY + " of " + ChatColor.YELLOW + finalPage + ChatColor.GRAY + " | " + ChatColor.YELLOW + getMyQueue().size() + ChatColor.GRAY + " requests | " + ChatColor.YELLOW + percentageFull + "% " + ChatColor.GRAY + "full";
          sender.sendMessage(header);
          }
          sender.sendMessage(plugin.messageHeaderFooter);
          // Page p covers indices (p-1)*maxItemsPerPage up to but not including p*maxItemsPerPage.
          // On page 3 of the example that is 10 to 14, and the bounds check stops printing after
          // index 11 because only 12 entries exist.
          int begginingIndex = (page-1)*plugin.maxItemsPerPage;
          int finalIndex = begginingIndex + plugin.maxItemsPerPage;
          for (int i = begginingIndex; i < finalIndex; i++) {
            if (i < getMyQueue().size()) {
              sender.sendMessage(ChatColor.GRAY + getMyQueue().get(i));
            }
          }
          sender.sendMessage(plugin.messageHeaderFooter);
        }
        else {
          sender.sendMessage(plugin.invalidPageError);
          return true;
        }
      }
      catch (NumberFormatException e) {
        sender.sendMessage(plugin.invalidPageError);
        return true;
      }
      // Emptied once the page is sent; the next call rebuilds it from the main queue anyway.
      getMyQueue().clear();
    }
    else if (args.length < 2) {
      // Without a page argument the same layout is built for page 1, and no range check is made.
      int page = 1;
      int finalPage = (getMyQueue().size() / plugin.maxItemsPerPage);
      if (getMyQueue().size() % plugin.maxItemsPerPage != 0) {
        finalPage = finalPage + 1;
      }
      sender.sendMessage(plugin.messageHeaderFooter);
      if (plugin.triggerInfiniteUserQueue) {
        String header = ChatColor.YELLOW + "My Requests " + ChatColor.GRAY + "| Page " + ChatColor.YELLOW + page + ChatColor.GRAY + " of " + ChatColor.YELLOW + finalPage + ChatColor.GRAY + " | " + ChatColor.YELLOW + getMyQueue().size() + ChatColor.GRAY + " requests";
        sender.sendMessage(header);
      }
      else {
        percentageFull =  getMyQueue().size()*100/plugin.getConfig().getInt("userQueueLimit");
        if (percentageFull > 100) {percentageFull = 100;}
        String header = ChatColor.YELLOW + "My Requests "  + ChatColor.GRAY + "| Page " + ChatColor.YELLOW + page + ChatColor.GRAY + " of " + ChatColor.YELLOW + finalPage + ChatColor.GRAY + " | " + ChatColor.YELLOW + getMyQueue().size() + ChatColor.GRAY + " requests | " + ChatColor.YELLOW + percentageFull + "% " + ChatColor.GRAY + "full";
        sender.sendMessage(header);
      }
      sender.sendMessage(plugin.messageHeaderFooter);
      int begginingIndex = (page-1)*plugin.maxItemsPerPage;
      int finalIndex = begginingIndex + plugin.maxItemsPerPage;
      for (int i = begginingIndex; i < finalIndex; i++) {
        if (i < getMyQueue().size()) {
          sender.sendMessage(ChatColor.GRAY + getMyQueue().get(i));
        }
      }
      sender.sendMessage(plugin.messageHeaderFooter);
      getMyQueue().clear();
    }
     else {
       sender.sendMessage(plugin.tooManyArguments);
       return true;
     }
		return true;
	}    
}
