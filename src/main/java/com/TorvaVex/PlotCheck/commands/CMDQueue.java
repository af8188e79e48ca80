/*
 * Shows the whole request queue page by page to holders of plotcheck.queue, printing each stored
 * entry in gray between header and footer lines. The page count and slice bounds come from
 * plugin.maxItemsPerPage. The header adds a fill percentage against the queueLimit config value
 * unless triggerInfiniteQueue is set. It reads getQueue() directly, so no filtered copy is built
 * or cleared. An optional second argument selects the page, a missing one means page 1, and more
 * arguments are refused.
 */
package com.TorvaVex.PlotCheck.commands;

import com.TorvaVex.PlotCheck.CommandHandler;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CMDQueue extends CommandHandler {
  
  public CMDQueue(boolean enabled) {
    super(enabled);
  }

	@Override
	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!hasPerm(sender,  "plotcheck.queue")) {sender.sendMessage(plugin.noAuthorisation); return true;}
		else {
      // An empty queue is reported before paging, so the page arithmetic below sees at least one
      // entry.
      if (getQueue().isEmpty()) {sender.sendMessage(plugin.queueEmpty); return true;}
      if (args.length == 2) {
        try {
          // A non-numeric argument, or a number beyond int range, throws NumberFormatException
          // here and is answered by the catch below with the invalid-page message.
          int page = Integer.parseInt(args[1]);
          if (page > -1 && page != 0) {
            // Rounds up: 25 entries at 10 per page give 25 / 10 = 2, plus 1 for the remainder of
            // 5, so pages 1 to 3 are valid and page 4 is rejected next.
            int finalPage = (getQueue().size() / plugin.maxItemsPerPage);
              if (getQueue().size() % plugin.maxItemsPerPage != 0) {
                  finalPage = finalPage + 1;
              }
            if (page > finalPage) {sender.sendMessage(plugin.invalidPageError); return true;}
            else {
              sender.sendMessage(plugin.messageHeaderFooter);
              if (plugin.triggerInfiniteQueue) {
                String header = ChatColor.YELLOW + "Queue " + ChatColor.GRAY + "| Page " + ChatColor.YELLOW + page + ChatColor.GRAY + " of " + ChatColor.YELLOW + finalPage + ChatColor.GRAY + " | " + ChatColor.YELLOW + getQueue().size() + ChatColor.GRAY + " requests";
                sender.sendMessage(header);
              }
              else {
              // Fill level against queueLimit, truncated by integer division and capped at 100: 30
              // entries with a limit of 40 show 75%, and 50 entries show 100%.
              percentageFull =  getQueue().size()*100/plugin.getConfig().getInt("queueLimit");
              if (percentageFull > 100) {percentageFull = 100;}
              String header = ChatColor.YELLOW + "Queue " + ChatColor.GRAY + "| Page " + ChatColor.YELLOW + page + ChatColor.GRAY + " of " + ChatColor.YELLOW + finalPage + ChatColor.GRAY + " | " + ChatColor.YELLOW + getQueue().size() + ChatColor.GRAY + " requests | " + ChatColor.YELLOW + percentageFull + "%" + ChatColor.GRAY + " full";
              sender.sendMessage(header);
              }
              sender.sendMessage(plugin.messageHeaderFooter);
              // For page 3 of the 25-entry example the loop runs over indices 20 to 29, and the
              // bounds check prints only 20 to 24.
              int begginingIndex = (page-1)*plugin.maxItemsPerPage;
              int finalIndex = begginingIndex + plugin.maxItemsPerPage;
              for (int i = begginingIndex; i < finalIndex; i++) {
                if (i < getQueue().size()) {
                  sender.sendMessage(ChatColor.GRAY + getQueue().get(i));
                }
              }
            sender.sendMessage(plugin.messageHeaderFooter);
            }
          }
          else {sender.sendMessage(plugin.invalidPageError); return true;}
        }
        catch (NumberFormatException e) {
          sender.sendMessage(plugin.invalidPageError);
          return true;
        }
      }
      else if (args.length < 2) {
        // With no page given, the first page is printed in the same layout, without checking it
        // against finalPage.
        int page = 1;
                       int finalPage = (getQueue().size() / plugin.maxItemsPerPage);
                       if (getQueue().size() % plugin.maxItemsPerPage != 0) {
                           finalPage = finalPage + 1;
                       }
            sender.sendMessage(plugin.messageHeaderFooter);
            if (plugin.triggerInfiniteQueue) {
              String header = ChatColor.YELLOW + "Queue " + ChatColor.GRAY + "| Page " + ChatColor.YELLOW + page + ChatColor.GRAY + " of " + ChatColor.YELLOW + finalPage + ChatColor.GRAY + " | " + ChatColor.YELLOW + getQueue().size() + ChatColor.GRAY + " requests";
              sender.sendMessage(header);
            }
            else {
            percentageFull =  getQueue().size()*100/plugin.getConfig().getInt("queueLimit");
            if (percentageFull > 100) {percentageFull = 100;}
            String header = ChatColor.YELLOW + "Queue " + ChatColor.GRAY + "| Page " + ChatColor.YELLOW + page + ChatColor.GRAY + " of " + ChatColor.YELLOW + finalPage + ChatColor.GRAY + " | " + ChatColor.YELLOW + getQueue().size() + ChatColor.GRAY + " requests | " + ChatColor.YELLOW + percentageFull + "%" + ChatColor.GRAY + " full";
            sender.sendMessage(header);          
            }
                       sender.sendMessage(plugin.messageHeaderFooter);
                       int begginingIndex = (page-1)*plugin.maxItemsPerPage;
                       int finalIndex = begginingIndex + plugin.maxItemsPerPage;
                       for (int i = begginingIndex; i < finalIndex; i++) {
                                if (i < getQueue().size()) {
                                    sender.sendMessage(ChatColor.GRAY + getQueue().get(i));
                                }
                            }
            sender.sendMessage(plugin.messageHeaderFooter);
      }
          else {
                     sender.sendMessage(plugin.tooManyArguments);
                       return true;
                   }
      return true;
    }
	}    
}
