package com.TorvaVex.PlotCheck;

import com.worldcretornica.plotme_core.Plot;
import com.worldcretornica.plotme_core.PlotMeCoreManager;
import com.worldcretornica.plotme_core.PlotMe_Core;
import com.worldcretornica.plotme_core.api.IPlayer;
import com.worldcretornica.plotme_core.bukkit.PlotMe_CorePlugin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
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
     * Method to control command, overridden by each command
     *
     * @param sender The sender of this command and it's data
     * @param cmd    The command's data
     * @param label  The command label
     * @param args   The data arguments which are appended at the command label (if included in usage)
     */
    public boolean executeData(CommandSender sender, Command cmd, String label, String[] args) {
        return true;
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
        // The queue entry of the plot at the player's position, found by its id.
        String queueText = getQueueEntry(plotmeAPI.getPlotId(player).toString());
        if (queueText != null) {
            try {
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
     * Finds the queue entry ("<plot id> - <owner name>") of a plot
     *
     * @param plotId The plot's id, such as "1;2".
     */
    public String getQueueEntry(String plotId) {
        for (String entry : plugin.queue) {
            if (entry.startsWith(plotId + " - ")) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Finds the queue entries of a player's plots; entries end with the owner's name
     *
     * @param owner The player's name.
     */
    public List<String> getQueueEntriesOf(String owner) {
        List<String> entries = new ArrayList<String>();
        for (String entry : plugin.queue) {
            if (entry.endsWith(" - " + owner)) {
                entries.add(entry);
            }
        }
        return entries;
    }

    /**
     * Renders a broadcast message: the messages.[type] setting, or its default text when empty
     *
     * @param type     The message: request, check, cancel or cancelall.
     * @param executor The name of the acting player, for %executor%.
     * @param target   The name of the plot's owner, for %target% (check only, else null).
     */
    public String getBroadcastMessage(String type, String executor, String target) {
        String message = plugin.getConfig().getString("messages." + type);
        if (message == null || message.equals("")) {
            if (type.equals("check")) {
                return ChatColor.YELLOW + executor + " has checked " + target + "'s plot.";
            } else if (type.equals("cancel")) {
                return ChatColor.YELLOW + executor + " has cancelled a plot check request.";
            } else if (type.equals("cancelall")) {
                return ChatColor.YELLOW + executor + " has cancelled all of their plot check requests.";
            }
            return ChatColor.YELLOW + executor + " is requesting a plot check.";
        }
        if (target != null) {
            message = message.replace("%target%", target);
        }
        return message.replace("%executor%", executor)
                .replace("%black%", ChatColor.BLACK.toString()).replace("%darkblue%", ChatColor.DARK_BLUE.toString())
                .replace("%darkgreen%", ChatColor.DARK_GREEN.toString()).replace("%darkaqua%", ChatColor.DARK_AQUA.toString())
                .replace("%darkred%", ChatColor.DARK_RED.toString()).replace("%darkpurple%", ChatColor.DARK_PURPLE.toString())
                .replace("%gold%", ChatColor.GOLD.toString()).replace("%gray%", ChatColor.GRAY.toString())
                .replace("%darkgray%", ChatColor.DARK_GRAY.toString()).replace("%blue%", ChatColor.BLUE.toString())
                .replace("%green%", ChatColor.GREEN.toString()).replace("%aqua%", ChatColor.AQUA.toString()).replace("%red%", ChatColor.RED.toString())
                .replace("%lightpurple%", ChatColor.LIGHT_PURPLE.toString())
                .replace("%yellow%", ChatColor.YELLOW.toString()).replace("%white%", ChatColor.WHITE.toString()).replace("%bold%", ChatColor.BOLD.toString())
                .replace("%italic%", ChatColor.ITALIC.toString()).replace("%underline%", ChatColor.UNDERLINE.toString()).replace("%reset%", ChatColor.RESET.toString())
                .replace("%strikethrough%", ChatColor.STRIKETHROUGH.toString()).replace("%obfuscated%", ChatColor.MAGIC.toString());
    }

    /**
     * Charges a fee setting (such as requestWithdraw) when the economy runs and the fee is above 0
     *
     * @param sender The paying player.
     * @param fee    The config field holding the fee.
     * @param reason What the fee is for, shown in the notice.
     * @return false when the balance is short.
     */
    public boolean payFee(CommandSender sender, String fee, String reason) {
        if (plugin.runEconomy() && plugin.getConfig().getInt(fee) > 0) {
            Player player = (Player) sender;
            if (plugin.eco.getBalance(player) < plugin.getConfig().getInt(fee)) {
                player.sendMessage(plugin.notEnoughCash);
                return false;
            }
            plugin.eco.withdrawPlayer(player, plugin.getConfig().getInt(fee));
            player.sendMessage(ChatColor.GREEN + "" + ChatColor.ITALIC + "Notice: You paid " + plugin.getConfig().getString("currencySymbol") + plugin.getConfig().getInt(fee) + " for " + reason + ".");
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
