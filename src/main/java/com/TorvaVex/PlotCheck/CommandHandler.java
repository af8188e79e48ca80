package com.TorvaVex.PlotCheck;

import com.worldcretornica.plotme_core.Plot;
import com.worldcretornica.plotme_core.PlotMeCoreManager;
import com.worldcretornica.plotme_core.PlotMe_Core;
import com.worldcretornica.plotme_core.api.IPlayer;
import com.worldcretornica.plotme_core.bukkit.PlotMe_CorePlugin;

import java.io.IOException;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/**
 * CommandHandler is meant to make data retrieval easier for the commands.
 */
public class CommandHandler {
    // fields
    public Main plugin;
    public PluginManager pluginManager;

    public Plugin plotMe;
    public PlotMe_CorePlugin plotme;
    public PlotMeCoreManager plotmeAPI;
    public PlotMe_Core plotmeAPI2;

    public int percentageFull;

    /**
     * CommandHandler method constructor
     *
     * @param displayNoCMD Value stored in the plugin's displayNoCMD flag.
     */
    public CommandHandler(boolean displayNoCMD) {
        // init.
        plugin = Main.instance;
        // Main.instance must already be set when any handler is built, or this line throws
        // NullPointerException.
        pluginManager = plugin.getServer().getPluginManager();

        plotMe = pluginManager.getPlugin("PlotMe");
        // Every handler writes its flag into the shared plugin field, so the handler constructed
        // last decides the value.
        plugin.displayNoCMD = displayNoCMD;
        // The plugin registered as "PlotMe" must be a PlotMe_CorePlugin, or construction fails
        // with ClassCastException.
        plotme = (PlotMe_CorePlugin) plotMe;
        plotmeAPI = PlotMeCoreManager.getInstance();
        plotmeAPI2 = plotme.getAPI();
    }

    /**
     * Gets the plot that the specified user (player) is standing on.
     *
     * @param player The player to target.
     */
    public Plot getPlot(IPlayer player) {
        return plotmeAPI.getPlot(player);
    }

    /**
     * Method to remove a plot from the queue
     *
     * @param sender The sender of this command and it's data, should be an instance of a player.
     */
    public boolean removeFromQueue(CommandSender sender) {
        IPlayer player = plotmeAPI2.getServerBridge().getPlayer(sender.getName());
        sender.sendMessage(plugin.forcingPlotRemoval);
        // The queue is searched through its joined text: for entries [p1, p2] and id p2, the
        // brackets go to give "p1, p2", everything before the id goes to give "p2", and everything
        // from the next comma on is cut.
        String queueText = plugin.queue.toString();
        if (plugin.queue.toString().contains(plotmeAPI.getPlotId(player).toString())) {
            queueText = queueText.replace("[", "").replace("]", "");
            String queueText2 = queueText.replaceAll("^.*?(?=" + plotmeAPI.getPlotId(player) + ")", "");
            // Entries are assumed to hold no comma of their own, since the cut keeps only the text
            // up to the first comma.
            queueText = queueText2.replaceAll(",.*", "");
            try {
                // remove() drops the first equal entry only; if none matches, the list stays as it
                // was but is still written out.
                plugin.queue.remove(queueText);
                plugin.writeDB("requests", null, 0, null, false);
            } catch (IOException be) { // be is short for big error
                player.sendMessage(plugin.severeError);
                be.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Check if a given player has specified permission
     *
     * @param sender     The sender of this command and it's data; non-players always pass.
     * @param permission The permission to check for.
     */
    public boolean hasPerm(CommandSender sender, String permission) {
        if (sender instanceof Player) {
            IPlayer player = plotmeAPI2.getServerBridge().getPlayer(sender.getName());
            return player.hasPermission(permission);
        }
        // Non-players, such as the console, pass every permission check.
        return true;
    }

    /**
     * Obtain the queue from DB
     */
    public List<String> getQueue() {
        // The getters below hand out the plugin's own lists, so a clear() or add() through them
        // changes the plugin's data directly.
        return plugin.queue;
    }

    /**
     * Obtain the ban queue from DB
     */
    public List<String> getBanQueue() {
        return plugin.banQueue;
    }

    /**
     * Obtain the checks from DB
     */
    public List<String> getChecks() {
        return plugin.checks;
    }

    /**
     * Obtain the player's queue from DB
     */
    public List<String> getMyQueue() {
        return plugin.myQueue;
    }

    /**
     * Obtain the changeable config fields
     */
    public List<String> getChangeableConfigFields() {
        return plugin.changeableConfigFields;
    }

}
