/*
 * Shows the stored check history to a command sender as numbered pages. It first refuses the
 * request if the sender lacks the history permission, if the history is empty, or if the
 * checkHistory config flag is off, in that order. The page number comes from the second argument,
 * or defaults to 1 when fewer than two arguments are given. Each page lists maxItemsPerPage minus
 * 2 entries between header and footer lines. The summary line also shows how full the history is
 * against checkHistoryLimit, unless triggerInfiniteCheckHistory is set.
 */
package com.TorvaVex.PlotCheck.commands;

import com.TorvaVex.PlotCheck.CommandHandler;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CMDHistory extends CommandHandler {

    public CMDHistory(boolean displayNoCMD) {
        super(displayNoCMD);
    }

    @Override
    public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (!hasPerm(sender, "plotcheck.history")) {
            sender.sendMessage(plugin.noAuthorisation);
            return true;
        }
        // The empty-history check runs before the config check, so an empty history reports as
        // empty even when history is disabled.
        if (getChecks().isEmpty()) {
            sender.sendMessage(plugin.checkHistoryEmpty);
            return true;
        }
        if (!plugin.getConfig().getBoolean("checkHistory")) {
            sender.sendMessage(plugin.checkHistoryDisabled);
            return true;
        }
        // With exactly two arguments, args[1] is read as the page and args[0] is not examined
        // here.
        if (args.length == 2) {
            try {
                int page = Integer.parseInt(args[1]);
                // Together these conditions accept only pages of 1 or more; zero and negatives
                // fall through to the invalid-page message below.
                if (page > -1 && page != 0) {
                    // This is a ceiling division. For example, with maxItemsPerPage 10 there are 8
                    // entries per page, so 17 checks give 17 / 8 = 2 plus 1 for the remainder,
                    // which is 3 pages.
                    int finalPage = getChecks().size() / (plugin.maxItemsPerPage - 2);
                    if (getChecks().size() % (plugin.maxItemsPerPage - 2) != 0)
                        finalPage++;
                    if (page > finalPage) {
                        sender.sendMessage(plugin.invalidPageError);
                        return true;
                    }
                    sender.sendMessage(plugin.messageHeaderFooter);
                    if (plugin.triggerInfiniteCheckHistory) {
                        String header = ChatColor.YELLOW + "History " + ChatColor.GRAY + "| Page " + ChatColor.YELLOW + page + ChatColor.GRAY + " of " +
                                ChatColor.YELLOW + finalPage + ChatColor.GRAY + " | " + ChatColor.YELLOW + getChecks().size() + ChatColor.GRAY + " checks";
                        sender.sendMessage(header);
                    } else {
                        // Integer arithmetic truncates the percentage: 45 checks against a limit
                        // of 200 give 4500 / 200 = 22%. The result is clamped to 100 when the
                        // stored size exceeds the limit.
                        percentageFull = getChecks().size() * 100 / plugin.getConfig().getInt("checkHistoryLimit");
                        if (percentageFull > 100)
                            percentageFull = 100;
                        String header = ChatColor.YELLOW + "History " + ChatColor.GRAY + "| Page " + ChatColor.YELLOW + page + ChatColor.GRAY + " of " +
                                ChatColor.YELLOW + finalPage + ChatColor.GRAY + " | " + ChatColor.YELLOW + getChecks().size() + ChatColor.GRAY + " checks | " +
                                ChatColor.YELLOW + percentageFull + "%" + ChatColor.GRAY + " full";
                        sender.sendMessage(header);
                    }
                    sender.sendMessage(plugin.messageHeaderFooter);
                    // Page 3 with 8 entries per page covers indices 16 up to, but not including,
                    // 24.
                    int begginingIndex = (page - 1) * (plugin.maxItemsPerPage - 2);
                    int finalIndex = begginingIndex + (plugin.maxItemsPerPage - 2);
                    for (int i = begginingIndex; i < finalIndex; i++) {
                        // This guard skips indices past the end, so on a short last page only the
                        // existing entries are sent; 17 checks on page 3 print only index 16.
                        if (i < getChecks().size())
                            sender.sendMessage(ChatColor.GRAY + getChecks().get(i).replace("by: ", ChatColor.YELLOW + "by: " + ChatColor.GRAY).
                                    replace(" on ", ChatColor.YELLOW + " on "));
                    }
                    sender.sendMessage(plugin.messageHeaderFooter);
                    return true;
                }
                sender.sendMessage(plugin.invalidPageError);
                return true;
            } catch (final NumberFormatException e) {
                sender.sendMessage(plugin.invalidPageError);
                return true;
            }
        } else if (args.length < 2) {
            // Without a page argument, page 1 is shown using the same layout and arithmetic as the
            // numbered branch.
            int page = 1;
            int finalPage = getChecks().size() / (plugin.maxItemsPerPage - 2);
            if (getChecks().size() % (plugin.maxItemsPerPage - 2) != 0)
                finalPage++;
            sender.sendMessage(plugin.messageHeaderFooter);
            if (plugin.triggerInfiniteCheckHistory) {
                String header = ChatColor.YELLOW + "History " + ChatColor.GRAY + "| Page " + ChatColor.YELLOW + page + ChatColor.GRAY + " of " +
                        ChatColor.YELLOW + finalPage + ChatColor.GRAY + " | " + ChatColor.YELLOW + getChecks().size() + ChatColor.GRAY + " checks";
                sender.sendMessage(header);
            } else {
                percentageFull = getChecks().size() * 100 / plugin.getConfig().getInt("checkHistoryLimit");
                if (percentageFull > 100)
                    percentageFull = 100;
                String header = ChatColor.YELLOW + "History " + ChatColor.GRAY + "| Page " + ChatColor.YELLOW + page + ChatColor.GRAY + " of " +
                        ChatColor.YELLOW + finalPage + ChatColor.GRAY + " | " + ChatColor.YELLOW + getChecks().size() + ChatColor.GRAY + " checks | " +
                        ChatColor.YELLOW + percentageFull + "%" + ChatColor.GRAY + " full";
                sender.sendMessage(header);
            }
            sender.sendMessage(plugin.messageHeaderFooter);
            int begginingIndex = (page - 1) * (plugin.maxItemsPerPage - 2);
            int finalIndex = begginingIndex + (plugin.maxItemsPerPage - 2);
            for (int i = begginingIndex; i < finalIndex; i++) {
                if (i < getChecks().size())
                    sender.sendMessage(ChatColor.GRAY + getChecks().get(i).replace("by: ", ChatColor.YELLOW + "by: " + ChatColor.GRAY).
                            replace(" on ", ChatColor.YELLOW + " on "));
            }
            sender.sendMessage(plugin.messageHeaderFooter);
            return true;
        }
        // Only more than two arguments reach this point.
        sender.sendMessage(plugin.tooManyArguments);
        return true;
    }
}
