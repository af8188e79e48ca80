package com.TorvaVex.PlotCheck.Commands;

import com.TorvaVex.PlotCheck.FileManager;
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

/**
 * Base class for commands, giving each one the plugin, messages, file manager and PlotMe API.
 */
public class CommandHandler {

	public PlotMe_CorePlugin plotme;
	public PlotMeCoreManager plotmeAPI;
	public PlotMe_Core plotmeAPI2;
	/**
	 * PlotCheck.instance must be set before any handler is built. The fields below depend on it
	 * and are initialised in order.
	 */
	public PlotCheck plugin = PlotCheck.instance;
	public PluginManager pluginManager = plugin.getServer().getPluginManager();
	public FileManager fileMgr = new FileManager();
	public Messages msg = new Messages();
	public Plugin plotMe = pluginManager.getPlugin("PlotMe");
		

	public CommandHandler(boolean displayNoCMD){
		// The flag is stored on the shared plugin, so the last handler built decides its value for
		// all of them.
		plugin.displayNoCMD = displayNoCMD;
		
		//Allows the user to access PlotMe
		plotme = (PlotMe_CorePlugin) plotMe;
		plotmeAPI = plotme.getAPI().getPlotMeCoreManager();
		plotmeAPI2 = plotme.getAPI();
	}
	
	/**
	 * Returns the plot of the given player
	 * @param p
	 * @return Plot
	 */
	public Plot getPlot(IPlayer p){
		Plot plot = plotmeAPI.getPlotById(p);
		return plot;
	}
	
	/**
	 * Forcefully removes the request for the user's plot from the queue
	 * @param sender
	 * @return boolean
	 */
	public boolean removeFromQueue(CommandSender sender){
		IPlayer player = plotmeAPI2.getServerBridge().getPlayerExact(sender.getName());
		sender.sendMessage(msg.forcingPlotRemoval);
		// The plot's entry is the one starting with "<plot id> - ", for example "p2 - b" for id "p2".
		String queueEntry = null;
		for (String entry : plugin.queue) {
			if (entry.startsWith(plotmeAPI.getPlotId(player) + " - ")) {
				queueEntry = entry;
			}
		}
		if(queueEntry != null){
			try {
				plugin.queue.remove(queueEntry);
				FileManager.writeDB("requests", null, 0, null, false);
			}catch(IOException e){
				player.sendMessage(msg.severeError);
				e.printStackTrace();
			}
		}
	// Returns true whether or not anything was removed.
	return true;
	}
}
