/*
 * Lists the plugin's commands for the help command, showing each usage line only to senders that
 * hold its permission. A framed header comes first, worded differently for players and for other
 * senders, then the permitted lines in a fixed order and a closing bar.
 */
package com.TorvaVex.PlotCheck.commands;

import com.TorvaVex.PlotCheck.CommandHandler;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles "help" command logic and functionality
 */
public class CMDHelp extends CommandHandler {
    public CMDHelp(boolean displayNoCMD) {
        super(displayNoCMD);
    }

    /**
     * Method to control command
     *
     * @param sender The sender of this command and it's data, could be an instance of a player.
     * @param cmd    The command's data
     * @param label  The command label
     * @param args   The data arguments which are appended at the command label (if included in usage)
     */
    public boolean executeData(CommandSender sender, Command cmd, String label, String[] args) {
        // More than one argument is refused before anything is printed.
        if (args.length > 1) {
            sender.sendMessage(plugin.tooManyArguments);
            return true;
        }

        sender.sendMessage(plugin.messageHeaderFooter);

        // Only the header wording depends on the sender type; hasPerm lets every non-player
        // through, so the console is shown every line below.
        if (sender instanceof Player) {
            String header = ChatColor.YELLOW + "Help " + ChatColor.GRAY + "| Usable commands:";
            sender.sendMessage(header);
        } else {
            String header = ChatColor.YELLOW + "Help " + ChatColor.GRAY + "| Plugin commands:";
            sender.sendMessage(header);
        }

        // The command list and the closing bar are sent only when exactly one argument is present.
        if (args.length == 1) {
            sender.sendMessage(plugin.messageHeaderFooter);
            // Lines follow the order of these checks, not the numbering of the helpCmd fields.
            if (hasPerm(sender, "plotcheck.ban")) {
                sender.sendMessage(plugin.helpCmd8);
            }
            if (hasPerm(sender, "plotcheck.banqueue")) {
                sender.sendMessage(plugin.helpCmd17);
            }
            if (hasPerm(sender, "plotcheck.cancel")) {
                sender.sendMessage(plugin.helpCmd2);
            }
            if (hasPerm(sender, "plotcheck.check")) {
                sender.sendMessage(plugin.helpCmd5);
            }
            if (hasPerm(sender, "plotcheck.checkupdate")) {
                sender.sendMessage(plugin.helpCmd13);
            }
            if (hasPerm(sender, "plotcheck.clear")) {
                sender.sendMessage(plugin.helpCmd4);
            }
            if (hasPerm(sender, "plotcheck.history")) {
                sender.sendMessage(plugin.helpCmd12);
            }
            if (hasPerm(sender, "plotcheck.modify")) {
                sender.sendMessage(plugin.helpCmd11);
            }
            // plotcheck.request gates two lines, helpCmd20 here and helpCmd1 further down, so a
            // sender holding it sees both.
            if (hasPerm(sender, "plotcheck.request")) {
                sender.sendMessage(plugin.helpCmd20);
            }
            if (hasPerm(sender, "plotcheck.queue")) {
                sender.sendMessage(plugin.helpCmd3);
            }
            if (hasPerm(sender, "plotcheck.reload")) {
                sender.sendMessage(plugin.helpCmd6);
            }
            if (hasPerm(sender, "plotcheck.request")) {
                sender.sendMessage(plugin.helpCmd1);
            }
            if (hasPerm(sender, "plotcheck.testmessage")) {
                sender.sendMessage(plugin.helpCmd18);
            }
            if (hasPerm(sender, "plotcheck.tp")) {
                sender.sendMessage(plugin.helpCmd7);
            }
            if (hasPerm(sender, "plotcheck.tpban")) {
                sender.sendMessage(plugin.helpCmd10);
            }
            if (hasPerm(sender, "plotcheck.unban")) {
                sender.sendMessage(plugin.helpCmd9);
            }
            sender.sendMessage(plugin.messageHeaderFooter);
        }
        return true;
    }

}
