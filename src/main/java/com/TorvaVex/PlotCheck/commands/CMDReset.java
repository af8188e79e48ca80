/*
 * Resets stored plugin data, choosing what to reset from args[1]: "all", "queue", "banList" or
 * "checkHistory", matched ignoring case and only when exactly two arguments are given. Each branch
 * clears the matching in-memory list shared with the plugin. The file-backed branches also delete
 * and recreate DB files through CPFileManager, and some branches then save and reload the config.
 * An IOException is only printed, so the in-memory reset and the reply to the sender still happen.
 */
package com.TorvaVex.PlotCheck.Commands;

import com.TorvaVex.PlotCheck.CPFileManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CMDReset extends CMDTemplate
{
    public CMDReset(boolean displayNoCMD)
    {
        super(displayNoCMD);
    }

    /**
     * These three fields reference the plugin's own lists as they were at construction, so
     * clearing them empties the plugin's data.
     */
    public List<String> list = plugin.queue;
    public List<String> checkHistory = plugin.checkHistory;
    public List<String> banList = plugin.banList;

    public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
        if(!sender.hasPermission("plotcheck.reset"))
        {
            sender.sendMessage(msg.noAuthorisation);
            return true;
        }
        // The reset type is read from args[1], so at least two arguments are needed; args[0] is
        // not checked here.
        if(args.length > 1)
        {
            String reset = args[1];
            if(reset.equalsIgnoreCase("all") && args.length == 2)
            {
                try
                {
                    // The requests, bans and checks files are deleted before every DB file is
                    // recreated.
                    fileMgr.deleteDBFiles("requests");
                    fileMgr.deleteDBFiles("bans");
                    fileMgr.deleteDBFiles("checks");
                    CPFileManager.createNeededDBFiles("all");
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

                // The lists are cleared after the file work and outside the try, so they are
                // emptied even when a file step failed.
                list.clear();
                banList.clear();
                checkHistory.clear();

                // config.yml is deleted first because Bukkit's saveDefaultConfig does not
                // overwrite an existing file; reloadConfig then reads the fresh default copy.
                File configFile = new File(plugin.getDataFolder(), "config.yml");
                configFile.delete();
                plugin.saveDefaultConfig();
                plugin.reloadConfig();
                plugin.requestEvery.clear();
                sender.sendMessage(msg.configResetFull);
                return true;
            }
            else if(reset.equalsIgnoreCase("queue") && args.length == 2)
            {
                try
                {
                    // Here the queue is cleared inside the try before its file is deleted, unlike
                    // the "all" branch.
                    list.clear();
                    fileMgr.deleteDBFiles("requests");
                    CPFileManager.createNeededDBFiles("list");
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }

                plugin.saveConfig();
                plugin.reloadConfig();
                plugin.initConfig();
                sender.sendMessage(msg.configResetMinimal);
                return true;
            }
            else if(reset.equalsIgnoreCase("banList") && args.length == 2)
            {
                try
                {
                    banList.clear();
                    fileMgr.deleteDBFiles("bans");
                    CPFileManager.createNeededDBFiles("bans");
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                sender.sendMessage(msg.banListResetSuccess);
                return true;
            }
            else if(reset.equalsIgnoreCase("checkHistory") && args.length == 2)
            {
                // Only the in-memory history is cleared; no DB file is deleted or recreated for
                // it.
                checkHistory.clear();
                plugin.saveConfig();
                plugin.reloadConfig();
                plugin.initConfig();
                sender.sendMessage(msg.checkHistoryResetSuccess);
                return true;
            }
            else if(args.length > 2)
            {
                sender.sendMessage(msg.tooManyArguments);
                return true;
            }
            // For example, ["reset", "foo"] falls through to here.
            sender.sendMessage(msg.invalidResetInput);
        }
        else
        {
            sender.sendMessage(msg.specifyResetType);
        }
        return true;
    }
}
