/*
 * Base class for the plugin's commands, holding the PlotCheck instance, a file manager, messages
 * and PlotMe API handles for subclasses. Field initializers run before the constructor body, so
 * plugin and plotMe are set when the constructor casts the "PlotMe" plugin to PlotMe_CorePlugin
 * and takes its API. removeFromList drops the queue entry of the plot the sender stands in and
 * rewrites the requests DB.
 */
package com.TorvaVex.PlotCheck.Commands;

import com.TorvaVex.PlotCheck.CPFileManager;
import com.TorvaVex.PlotCheck.Messages;
import com.TorvaVex.PlotCheck.PlotCheck;
import com.worldcretornica.plotme_core.Plot;
import com.worldcretornica.plotme_core.PlotMeCoreManager;
import com.worldcretornica.plotme_core.PlotMe_Core;
import com.worldcretornica.plotme_core.api.IPlayer;
import com.worldcretornica.plotme_core.bukkit.PlotMe_CorePlugin;

import java.io.IOException;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class CMDTemplate
{
    public PlotMe_CorePlugin plotme;
    public PlotMeCoreManager plotmeAPI;
    public PlotMe_Core plotmeAPI2;
    /**
     * Read from PlotCheck.instance each time a command is built, so that instance must be set
     * before any command object is created.
     */
    public PlotCheck plugin = PlotCheck.instance;
    public PluginManager pluginManager = plugin.getServer().getPluginManager();
    public CPFileManager fileMgr = new CPFileManager();
    public Messages msg = new Messages();
    public Plugin plotMe = this.pluginManager.getPlugin("PlotMe");

    public CMDTemplate(boolean displayNoCMD)
    {
        // This flag lives on the shared plugin, so each newly built command overwrites the value
        // left by the previous one.
        this.plugin.displayNoCMD = displayNoCMD;
        this.plotme = (PlotMe_CorePlugin) plotMe;
        this.plotmeAPI = plotme.getAPI().getPlotMeCoreManager();
        this.plotmeAPI2 = plotme.getAPI();
    }

    public Plot getPlot(IPlayer p)
    {
        return plotmeAPI.getPlotById(p);
    }

    public boolean removeFromList(CommandSender sender)
    {
        // load API into Player
        IPlayer player = plotmeAPI2.getServerBridge().getPlayerExact(sender.getName());

        sender.sendMessage(msg.forcingPlotRemoval);
        // checks if list holds the plot's entry: queue ["A - x", "B - y"] and id "B" give "B - y".
        // Outside a claimed plot there is no plot and so no entry.
        String queueEntry = null;
        for (String entry : plugin.queue)
        {
            // If several entries match, the last one wins, and only that entry is removed.
            if (getPlot(player) != null && entry.startsWith(getPlot(player).getId() + " - "))
            {
                queueEntry = entry;
            }
        }
        if (queueEntry != null)
        {
            try
            {
                plugin.queue.remove(queueEntry);
                // The entry is removed in memory before the write, so if writing fails it stays
                // removed from the queue.
                CPFileManager.writeDB("requests", 0);
            }
            catch (IOException e)
            {
                sender.sendMessage(msg.fatalError);
                e.printStackTrace();
            }
        }
        return true;
    }
}
