/*
 * Lists the ban queue as pages for the bans command. After a permission check and an empty-queue
 * check, it works out the page count from plugin.maxItemsPerPage. It then prints a framed header
 * with the page, the total bans and, when the queue has a limit, how full it is, followed by the
 * entries for the chosen page. The page comes from the second argument, and any other argument
 * count shows page 1. The list it reads is the plugin's shared banQueue, the same one the ban
 * command adds to.
 */
package com.TorvaVex.PlotCheck.commands;

import com.TorvaVex.PlotCheck.CommandHandler;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Handles "bans" command logic and functionality
 */
public class CMDBans extends CommandHandler {
    // constructor
    public CMDBans(boolean displayNoCMD) {
        super(displayNoCMD);
    }

    /**
     * Method to control command
     *
     * @param sender The sender of this command and it's data
     * @param cmd    The command's data
     * @param label  The command label
     * @param args   The data arguments which are appended at the command label (if included in usage)
     */
    public boolean executeData(CommandSender sender, Command cmd, String label, String[] args) {
        // hasPerm lets any sender that is not a player through, so the console can always list
        // bans.
        if (!hasPerm(sender, "plotcheck.banqueue")) {
            sender.sendMessage(plugin.noAuthorisation);
            return true;
        }
        // Stopping on an empty queue means the page count below is never zero, so page 1 always
        // exists in the default branch.
        if (getBanQueue().isEmpty()) {
            sender.sendMessage(plugin.banQueueEmpty);
            return true;
        }

        int finalPage;

        if (args.length == 2) {
            try {
                // A non-numeric page such as "abc" throws NumberFormatException, which is caught
                // at the end of this block and reported as an invalid page.
                int page = Integer.parseInt(args[1]);
                if (args.length > 2) {
                    sender.sendMessage(plugin.tooManyArguments);
                    return true;
                } else if (page <= -1 || page == 0) {
                    sender.sendMessage(plugin.invalidPageError);
                    return true;
                }

                // Ceiling division: with 23 bans and 10 per page, 23 / 10 is 2 and the remainder
                // of 3 adds a third page; with 20 bans the remainder is 0 and the count stays 2.
                finalPage = getBanQueue().size() / plugin.maxItemsPerPage;
                if (!(getBanQueue().size() % plugin.maxItemsPerPage == 0)) {
                    finalPage++;
                }

                if (page > finalPage) {
                    sender.sendMessage(plugin.invalidPageError);
                    return true;
                }

                sender.sendMessage(plugin.messageHeaderFooter);

                // With the infinite ban queue on, the ban command does not enforce banQueueLimit,
                // so the header leaves out the fullness figure.
                if (plugin.triggerInfiniteBanQueue) {
                    String header = ChatColor.YELLOW + "Bans " + ChatColor.GRAY + "| Page " + ChatColor.YELLOW + page +
                            ChatColor.GRAY + " of " + ChatColor.YELLOW + finalPage + ChatColor.GRAY + " | " +
                            ChatColor.YELLOW + getBanQueue().size() + ChatColor.GRAY + " bans";
                    sender.sendMessage(header);
                } else {
                    // Integer percentage of banQueueLimit, rounded down: 7 bans with a limit of 20
                    // gives 700 / 20 = 35. The result goes into the inherited percentageFull field
                    // and is capped at 100 when the queue holds more than the limit.
                    percentageFull = (getBanQueue().size() * 100) / plugin.getConfig().getInt("banQueueLimit");
                    if (percentageFull > 100) {
                        percentageFull = 100;
                    }

                    String header = ChatColor.YELLOW + "Bans " + ChatColor.GRAY + "| Page " + ChatColor.YELLOW + page +
                            ChatColor.GRAY + " of " + ChatColor.YELLOW + finalPage + ChatColor.GRAY + " | " +
                            ChatColor.YELLOW + getBanQueue().size() + ChatColor.GRAY + " bans | " + ChatColor.YELLOW +
                            percentageFull + "%" + ChatColor.GRAY + " full";
                    sender.sendMessage(header);
                }
                sender.sendMessage(plugin.messageHeaderFooter);

                // Zero-based slice for the page: page 3 with 10 per page covers indices 20 to 29.
                int begginingIndex = (page - 1) * plugin.maxItemsPerPage;
                int finalIndex = begginingIndex + plugin.maxItemsPerPage;

                for (int i = begginingIndex; i < finalIndex; i++) {
                    // The last page may be partial; with 23 bans, page 3 prints only indices 20,
                    // 21 and 22.
                    if (i < getBanQueue().size()) {
                        sender.sendMessage(ChatColor.GRAY + getBanQueue().get(i));
                    }
                }

                sender.sendMessage(plugin.messageHeaderFooter);
                return true;
            } catch (NumberFormatException nfe) {
                sender.sendMessage(plugin.invalidPageError);
                return true;
            }
        } else { // show the first page
            // Same header and slice as the branch above, fixed to page 1; no range check is needed
            // because the queue is known to be non-empty.
            int defaultPage = 1;

            finalPage = getBanQueue().size() / plugin.maxItemsPerPage;
            if (!(getBanQueue().size() % plugin.maxItemsPerPage == 0)) {
                finalPage++;
            }

            sender.sendMessage(plugin.messageHeaderFooter);

            if (plugin.triggerInfiniteBanQueue) {
                String header = ChatColor.YELLOW + "Bans " + ChatColor.GRAY + "| Page " + ChatColor.YELLOW +
                        defaultPage + ChatColor.GRAY + " of " + ChatColor.YELLOW + finalPage + ChatColor.GRAY + " | " +
                        ChatColor.YELLOW + getBanQueue().size() + ChatColor.GRAY + " bans";
                sender.sendMessage(header);
            } else {
                percentageFull = (getBanQueue().size() * 100) / plugin.getConfig().getInt("banQueueLimit");
                if (percentageFull > 100) {
                    percentageFull = 100;
                }

                String header = ChatColor.YELLOW + "Bans " + ChatColor.GRAY + "| Page " + ChatColor.YELLOW +
                        defaultPage + ChatColor.GRAY + " of " + ChatColor.YELLOW + finalPage + ChatColor.GRAY + " | " +
                        ChatColor.YELLOW + getBanQueue().size() + ChatColor.GRAY + " bans | " + ChatColor.YELLOW +
                        percentageFull + "%" + ChatColor.GRAY + " full";
                sender.sendMessage(header);
            }

            sender.sendMessage(plugin.messageHeaderFooter);

            int begginingIndex = (defaultPage - 1) * plugin.maxItemsPerPage;
            int finalIndex = begginingIndex + plugin.maxItemsPerPage;

            for (int i = begginingIndex; i < finalIndex; i++) {
                if (i < getBanQueue().size()) {
                    sender.sendMessage(ChatColor.GRAY + getBanQueue().get(i));
                }
            }

            sender.sendMessage(plugin.messageHeaderFooter);
            return true;
        }
    }
}
