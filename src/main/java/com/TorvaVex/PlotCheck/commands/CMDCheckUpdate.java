package com.TorvaVex.PlotCheck.commands;

import com.TorvaVex.PlotCheck.CommandHandler;
import com.TorvaVex.PlotCheck.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Handles "checkupdate" command logic and functionality
 */
public class CMDCheckUpdate extends CommandHandler {
    // constructor
    public CMDCheckUpdate(boolean displayNoCMD) {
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
        if (!hasPerm(sender, "plotcheck.checkupdate")) {
            sender.sendMessage(plugin.noAuthorisation);
            return true;
        }
        // This command takes no arguments after the subcommand.
        if (args.length > 1) {
            sender.sendMessage(plugin.tooManyArguments);
            return true;
        }
        // This only reports plugin.update and the values stored with it; no lookup for updates
        // happens here.
        if (plugin.update) { // updates were found
            sender.sendMessage(plugin.messageHeaderFooter);
            // Both branches show the current version, so the output keeps the same layout whether
            // or not an update is found.
            sender.sendMessage(ChatColor.YELLOW + "Updater" + ChatColor.GRAY + " | " + ChatColor.GRAY + "Current version: " + ChatColor.YELLOW + Main.versionNumber);
            sender.sendMessage(plugin.messageHeaderFooter);
            sender.sendMessage(ChatColor.YELLOW + plugin.name + ChatColor.GRAY + " is available, you can download at: " + ChatColor.YELLOW + plugin.link);
            sender.sendMessage(plugin.messageHeaderFooter);
            return true;
        }
        // no updates were found
        sender.sendMessage(plugin.messageHeaderFooter);
        sender.sendMessage(ChatColor.YELLOW + "Updater" + ChatColor.GRAY + " | " + ChatColor.GRAY + "Current version: " + ChatColor.YELLOW + Main.versionNumber);
        sender.sendMessage(plugin.messageHeaderFooter);
        sender.sendMessage(plugin.updatesNotFound);
        sender.sendMessage(plugin.messageHeaderFooter);
        return true;
    }
}
