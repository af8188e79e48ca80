package com.TorvaVex.PlotCheck.commands;

import com.TorvaVex.PlotCheck.CommandHandler;
import com.worldcretornica.plotme_core.api.IPlayer;

import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles "ban" command logic and functionality
 */
public class CMDBan extends CommandHandler {
    // constructor
    public CMDBan(boolean displayNoCMD) {
        super(displayNoCMD);
    }

    // fields
    public List<String> banQueue = plugin.banQueue;

    /**
     * Method to control command
     *
     * @param sender The sender of this command and it's data, should be an instance of a player only.
     * @param cmd    The command's data
     * @param label  The command label
     * @param args   The data arguments which are appended at the command label (if included in usage)
     */
    public boolean executeData(CommandSender sender, Command cmd, String label, String[] args) {
        IPlayer player = plotmeAPI2.getServerBridge().getPlayer(sender.getName());
        if (!player.hasPermission("plotcheck.ban")) {
            player.sendMessage(plugin.noAuthorisation);
            return true;
        }
        if (args.length > 1) {
            player.sendMessage(plugin.tooManyArguments);
            return true;
        }
        // A null id means the player is on no plot; this check comes before any call to toString
        // on the id below.
        if (plotmeAPI.getPlotId(player) == null) {
            player.sendMessage(plugin.plotNotFound);
            return true;
        }
        if (getPlot(player) != null && getPlot(player).getOwnerId().equals(player.getUniqueId())) {
            player.sendMessage(plugin.cannotBanOwnPlots);
            return true;
        }
        if (banQueue.contains(plotmeAPI.getPlotId(player).toString()) && plotmeAPI.getPlotId(player).toString() != "") {
            player.sendMessage(plugin.plotAlreadyBanned);
            return true;
        }
        if (!plotmeAPI.isPlotWorld(player.getWorld())) { // Check whether player is in a plot world
            player.sendMessage(plugin.notPlotWorld);
            return true;
        }
        // The limit is skipped when triggerInfiniteBanQueue is set; otherwise a limit of 10 with
        // 10 entries is already full.
        if (banQueue.size() >= plugin.getConfig().getInt("banQueueLimit") && !plugin.triggerInfiniteBanQueue) {
            player.sendMessage(plugin.banQueueFull);
            return true;
        }

        if (getPlot(player) != null && getPlot(player).getId().toString() != "") { //Make sure plot isn't null so you don't get a NullPointerException.
            Player target = Bukkit.getServer().getPlayer(getPlot(player).getOwnerId());
            if (player.getUniqueId() != getPlot(player).getOwnerId()) { // Notify the owner if it isn't the sender
                // Check if target is present/online
                if (target != null) {
                    target.sendMessage(plugin.plotBannedTarget);
                }
            }
            player.sendMessage(plugin.plotBanned);
            try {
                // The entry is added in memory before the write, and taken back if the write
                // throws; the owner is then not charged.
                banQueue.add(getPlot(player).getId().toString());
                plugin.writeDB("bans", null, 2, null, false);
            } catch (IOException be) {
                banQueue.remove(getPlot(player).getId().toString());
                player.sendMessage(plugin.severeError);
                be.printStackTrace();
                return true;
            }

            // Economy thingy
            if (plugin.runEconomy() && plugin.getConfig().getInt("banWithdraw") > 0) {
                if (target != null) {
                    plugin.eco.withdrawPlayer(target, plugin.getConfig().getInt("banWithdraw"));
                    String banWithdraw = ChatColor.RED + "Notice: Your account was withdrawn " + plugin.getConfig().getString("currencySymbol")
                            + plugin.getConfig().getInt("banWithdraw") + " due to a plot ban.";
                    target.sendMessage(banWithdraw);
                } else {
                    OfflinePlayer offlineTargetPlayer = Bukkit.getOfflinePlayer(getPlot(player).getOwnerId());
                    if (offlineTargetPlayer == null) {
                        player.sendMessage(plugin.couldNotProcessWithdraw);
                    } else {
                        plugin.eco.withdrawPlayer(offlineTargetPlayer,plugin.getConfig().getInt("banWithdraw"));
                    }
                }
            }
        } else if (plotmeAPI.getPlotId(player).toString() != "") {
            player.sendMessage(plugin.plotBannedNoOwner);
            try {
                banQueue.add(plotmeAPI.getPlotId(player).toString());
                plugin.writeDB("bans", null, 2, null, false);
            } catch (IOException be) {
                player.sendMessage(plugin.severeError);
                be.printStackTrace();
            }
        } else {
            player.sendMessage(plugin.plotNotFound);
        }
        return true;
    }
}
