/*
 * Wipes stored plugin data for the clear command, chosen by the second argument: the request
 * queue, the check history, the ban queue, the config, or everything. Each choice needs both the
 * general clear permission and its own sub-permission. For the three stores, the shared in-memory
 * list is emptied, its .cp file is deleted through the plugin, and the file is recreated empty.
 * For the config, config.yml is removed and rewritten from the defaults before reloading. Only
 * exactly two arguments are accepted: extra ones give a too-many-arguments reply, and an unknown
 * type gives an invalid-input reply.
 */
package com.TorvaVex.PlotCheck.commands;

import com.TorvaVex.PlotCheck.CommandHandler;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Handles "clear" command logic and functionality
 */
public class CMDClear extends CommandHandler {
    // constructor
    public CMDClear(boolean displayNoCMD) {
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
        if (!hasPerm(sender, "plotcheck.clear")) {
            sender.sendMessage(plugin.noAuthorisation);
            return true;
        }
        if (args.length > 1) {
            // Type names match without regard to case, so "Queue" and "QUEUE" both select the
            // request queue.
            String type = args[1];

            // Queue only
            if (type.equalsIgnoreCase("queue") && args.length == 2) {
                if (!hasPerm(sender, "plotcheck.clear.queue")) {
                    sender.sendMessage(plugin.noAuthorisation);
                } else {
                    // clear jobs
                    try {
                        // deleteDBFiles takes the file name with its .cp extension, while
                        // createNeededDBFiles takes the bare store name.
                        getQueue().clear();
                        plugin.deleteDBFiles("requests.cp");
                        plugin.createNeededDBFiles("requests");
                    } catch (IOException be) {
                        sender.sendMessage(plugin.severeError);
                        be.printStackTrace();
                        return true;
                    }
                    // Success is reported only when no IOException occurred, because the error
                    // path returns early.
                    sender.sendMessage(plugin.clearedQueue);
                }
                return true;
            }
            // Checks only
            if (type.equalsIgnoreCase("checks") && args.length == 2) {
                if (!hasPerm(sender, "plotcheck.clear.checks")) {
                    sender.sendMessage(plugin.noAuthorisation);
                } else {
                    // clear history
                    try {
                        getChecks().clear();
                        plugin.deleteDBFiles("checks.cp");
                        plugin.createNeededDBFiles("checks");
                    } catch (IOException be) {
                        sender.sendMessage(plugin.severeError);
                        be.printStackTrace();
                        return true;
                    }
                    sender.sendMessage(plugin.clearedChecks);
                }
                return true;
            }
            // Ban queue only
            if (type.equalsIgnoreCase("bans") && args.length == 2) {
                if (!hasPerm(sender, "plotcheck.clear.bans")) {
                    sender.sendMessage(plugin.noAuthorisation);
                } else {
                    // clear bans
                    try {
                        getBanQueue().clear();
                        plugin.deleteDBFiles("bans.cp");
                        plugin.createNeededDBFiles("bans");
                    } catch (IOException be) {
                        sender.sendMessage(plugin.severeError);
                        be.printStackTrace();
                        return true;
                    }
                    sender.sendMessage(plugin.clearedBans);
                }
                return true;
            }
            // Config only
            if (type.equalsIgnoreCase("config") && args.length == 2) {
                if (!hasPerm(sender, "plotcheck.clear.config")) {
                    sender.sendMessage(plugin.noAuthorisation);
                } else {
                    // clear config and reload
                    File configFile = new File(plugin.getDataFolder(), "config.yml");
                    // Once config.yml is gone, Bukkit's saveDefaultConfig writes the default
                    // config bundled with the plugin, and reloadConfig then makes getConfig return
                    // those values.
                    configFile.delete();
                    plugin.saveDefaultConfig();
                    plugin.reloadConfig();
                    sender.sendMessage(plugin.clearedConfig);
                }
                return true;
            }
            // All plugin data
            if (type.equalsIgnoreCase("everything") && args.length == 2) {
                if (!hasPerm(sender, "plotcheck.clear.everything")) {
                    sender.sendMessage(plugin.noAuthorisation);
                } else {
                    // clear ALL plugin data
                    // 1. Config
                    File configFile = new File(plugin.getDataFolder(), "config.yml");
                    configFile.delete();
                    plugin.saveDefaultConfig();
                    plugin.reloadConfig();
                    sender.sendMessage(plugin.clearedConfig);

                    // 2. DB
                    try {
                        // All three stores are emptied and deleted before anything is recreated;
                        // if one step throws, the sender is told and the stores are recreated.
                        getBanQueue().clear();
                        plugin.deleteDBFiles("bans.cp");

                        getChecks().clear();
                        plugin.deleteDBFiles("checks.cp");

                        getQueue().clear();
                        plugin.deleteDBFiles("requests.cp");
                    } catch (IOException ioe) {
                        // A failure is written to the server log as well as reported to the
                        // sender.
                        plugin.getLogger().log(Level.SEVERE, "An error occurred while resetting the plugin data.");
                        ioe.printStackTrace();
                        sender.sendMessage(plugin.severeError);
                        plugin.createNeededDBFiles("all");
                        return true;
                    }
                    // These three confirmations are sent only after all three deletions have
                    // succeeded.
                    sender.sendMessage(plugin.clearedBans);
                    sender.sendMessage(plugin.clearedChecks);
                    sender.sendMessage(plugin.clearedQueue);
                    // Once every deletion above has succeeded, the files are recreated empty.
                    plugin.createNeededDBFiles("all");
                }
                return true;
            } else if (args.length > 2) {
                sender.sendMessage(plugin.tooManyArguments);
                return true;
            } else {
                // Exactly two arguments with an unrecognised type, such as "users", end here.
                sender.sendMessage(plugin.invalidClearInput);
                return true;
            }
        } else {
            // With a single argument no type was given, so the sender is asked to name one.
            sender.sendMessage(plugin.specifyClearType);
        }
        return true;
    }
}
