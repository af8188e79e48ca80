/*
 * Handles the promote command for a plot check. The sender must stand on a plot that is queued as
 * an "id - owner" entry, and a run of guards in a set order each sends a message and returns if it
 * fails. Otherwise it optionally logs the check, removes the entry from the shared queue and saves
 * it, and pays the owner. It then moves the owner one step up a fixed group ladder through a
 * console permissions command. The success flag set by that ladder chooses the wording of the
 * broadcast and of the owner's message.
 */
package com.TorvaVex.PlotCheck.Commands;

import com.TorvaVex.PlotCheck.CPFileManager;
import com.worldcretornica.plotme_core.api.IPlayer;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMDPromote extends CMDTemplate {

	public CMDPromote(boolean trigger) {
		super(trigger);
	}

	/**
	 * This is an instance field rather than a local, so it keeps its value between calls; every
	 * branch of the group ladder assigns it before the messages read it.
	 */
	public boolean successfulPromote;
	/**
	 * The field holds the plugin's queue list itself, so removing an entry here changes the queue
	 * that is written to the requests file.
	 */
	public List<String> list = plugin.queue;
	/**
	 * The same shared reference is used for the check log, which is appended to only when
	 * checkHistory is enabled in the config.
	 */
	public List<String> checkHistory = plugin.checkHistory;

	@Override
	public boolean executeData(final CommandSender sender, final Command cmd, final String commandLabel, final String[] args) {

		final Player senderPlayer = (Player) sender;
		// The PlotMe player is looked up by the sender's exact name; the cast above assumes the
		// sender is a player.
		final IPlayer player = plotmeAPI2.getServerBridge().getPlayerExact(sender.getName());

		// Everything below needs a plot where the player stands; otherwise control falls through
		// to plotNotFound at the end.
		if (getPlot(player) != null && getPlot(player).getId() != null) {

			// Four message variants are built up front: with or without "and was promoted", and
			// third person for watchers versus second person for the owner.
			final String broadcastPromote = ChatColor.YELLOW + Bukkit.getPlayer(player.getUniqueId()).getName() + " has checked "
					+ plotmeAPI.getPlotById(player).getOwner() + "'s plot, and was promoted.";

			final String broadcastPromoteYou = ChatColor.YELLOW + Bukkit.getPlayer(player.getUniqueId()).getName() + " has checked your plot, and you have been promoted.";

			final String broadcastPromote2 = ChatColor.YELLOW + Bukkit.getPlayer(player.getUniqueId()).getName() + " has checked "
					+ plotmeAPI.getPlotById(player).getOwner() + "'s plot.";

			final String broadcastPromoteYou2 = ChatColor.YELLOW + Bukkit.getPlayer(player.getUniqueId()).getName() + " has checked your plot.";

			if (!(player.hasPermission("plotcheck.check"))) { player.sendMessage(msg.noAuthorisation); return true; }

			if (args.length > 1) { sender.sendMessage(msg.tooManyArguments); return true; }

			// These are substring tests on the text form of the whole list: the id occurs
			// somewhere in the queue but the owner's name does not, so the entry goes to
			// removeFromList instead of being promoted.
			if (list.toString().contains(getPlot(player).getId()) && getPlot(player) != null && !(list.toString().contains(getPlot(player).getOwner()))) {
				removeFromList(sender); return true;
			}

			// An id that is still queued but whose plot PlotMe reports as available is also
			// removed rather than checked.
			if (!getPlot(player).getId().equals("") && list.toString().contains(getPlot(player).getId()) 
					&& plotmeAPI.isPlotAvailable(getPlot(player).getId(), player)) { 
				removeFromList(sender); return true;
			}

			// From here the exact entry, such as "3;4 - owner", must be an element of the list; a
			// partial match no longer counts.
			if (getPlot(player) != null && !(list.contains(getPlot(player).getId() + " - " + getPlot(player).getOwner()))) {
				sender.sendMessage(msg.confirmCheckPlotNotFound); return true;
			}

			// This refuses the check when the checker's name appears in the queue and the checker
			// owns this plot.
			if (list.toString().contains(Bukkit.getPlayer(player.getUniqueId()).getName()) && getPlot(player).getOwner().matches(Bukkit.getPlayer(player.getUniqueId()).getName())) {
				sender.sendMessage(msg.cannotCheckOwnPlots); return true;
			}

			if (!list.toString().contains(getPlot(player).getId())) {
				player.sendMessage(msg.plotNotOnQueue); return true;
			}
			
			if (!plotmeAPI.isPlotWorld(player.getWorld())) {
				player.sendMessage(msg.notPlotWorld); return true;
			}

			// This uses the same "id - owner" form as the queue entries, so the remove below drops
			// exactly the matched element.
			final String requestBase = getPlot(player).getId() + " - " + getPlot(player).getOwner();
			final Player target = Bukkit.getServer().getPlayer(getPlot(player).getOwnerId());

			if (plugin.getConfig().getBoolean("checkHistory")) {

				final Date date = new Date(System.currentTimeMillis());
				// The format gives day/month/year with no time of day.
				final DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
				final String formatted = format.format(date);

				// The log line reads "id - owner by: checker on day/month/year".
				final String checkString = getPlot(player).getId() + " - " + getPlot(player).getOwner()
						+ " by: " + Bukkit.getPlayer(player.getUniqueId()).getName() + " on " + formatted;

				// An IO failure is only printed; the entry stays in the in-memory log either way.
				try { this.checkHistory.add(checkString); CPFileManager.writeDB("checks", 1); }

				catch (final IOException e) { e.printStackTrace(); }
			}

			// The entry leaves the queue before payment and promotion run.
			try { this.list.remove(requestBase); CPFileManager.writeDB("requests", 0); }

			catch (final IOException e) { e.printStackTrace(); }

			// The owner is looked up by name here; this object is used for the offline payment and
			// for reading the owner's primary group.
			final OfflinePlayer offlineTargetPlayer = Bukkit.getOfflinePlayer(getPlot(player).getOwner());
			final World world = senderPlayer.getWorld();

			if (plugin.runEconomy()) {
				if (target != null) { 
					// The owner is paid twice the configured checkPayment, so 50 becomes 100, and
					// the notice states the same doubled sum.
					plugin.eco.depositPlayer(target, plugin.getConfig().getInt("checkPayment") * 2);					
					final String checkPayment = ChatColor.GREEN + "Notice: You received a payment of " 
							+ plugin.getConfig().getString("currencySymbol") + plugin.getConfig().getInt("checkPayment") * 2 + " for a promotion.";
					target.sendMessage(checkPayment);
				}

				else {
					if (offlineTargetPlayer == null) {
						player.sendMessage(msg.couldNotProcessPayment);
					}

					else {
						// An offline owner is paid the same doubled amount but gets no notice.
						plugin.eco.depositPlayer(offlineTargetPlayer, plugin.getConfig().getInt("checkPayment") * 2);
					}
				}
			}

			// Each branch reads the owner's primary group in the sender's world and dispatches a
			// console setgroup to the next step. The ladder runs default, good, exp, elite, ext,
			// architect, constructor, engineer, seniorengineer, constructionemperor. At most one
			// branch runs.
			if (plugin.perms.getPrimaryGroup(world.getName(), offlineTargetPlayer).equals("default")) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "zperms player " + getPlot(player).getOwner() + " setgroup good");
				this.successfulPromote = true;
			}

			else if (plugin.perms.getPrimaryGroup(world.getName(), offlineTargetPlayer).equals("good")) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "zperms player " + getPlot(player).getOwner() + " setgroup exp");
				this.successfulPromote = true;
			}

			else if (plugin.perms.getPrimaryGroup(world.getName(), offlineTargetPlayer).equals("exp")) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "zperms player " + getPlot(player).getOwner() + " setgroup elite");
				this.successfulPromote = true;
			}

			else if (plugin.perms.getPrimaryGroup(world.getName(), offlineTargetPlayer).equals("elite")) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "zperms player " + getPlot(player).getOwner() + " setgroup ext");
				this.successfulPromote = true;
			}

			else if (plugin.perms.getPrimaryGroup(world.getName(), offlineTargetPlayer).equals("ext")) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "zperms player " + getPlot(player).getOwner() + " setgroup architect");
				this.successfulPromote = true;
			}

			else if (plugin.perms.getPrimaryGroup(world.getName(), offlineTargetPlayer).equals("architect")) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "zperms player " + getPlot(player).getOwner() + " setgroup constructor");
				this.successfulPromote = true;
			}

			else if (plugin.perms.getPrimaryGroup(world.getName(), offlineTargetPlayer).equals("constructor")) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "zperms player " + getPlot(player).getOwner() + " setgroup engineer");
				this.successfulPromote = true;
			}
			
			else if (plugin.perms.getPrimaryGroup(world.getName(), offlineTargetPlayer).equals("engineer")) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "zperms player " + getPlot(player).getOwner() + " setgroup seniorengineer");
				this.successfulPromote = true;
			}
			
			else if (plugin.perms.getPrimaryGroup(world.getName(), offlineTargetPlayer).equals("seniorengineer")) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "zperms player " + getPlot(player).getOwner() + " setgroup constructionemperor");
				this.successfulPromote = true;
			}
			
			else if (plugin.perms.getPrimaryGroup(world.getName(), offlineTargetPlayer).equals("constructionemperor")) {
				// At the top rank nothing is dispatched, and the false flag makes the messages
				// leave out the promotion.
				player.sendMessage(ChatColor.RED + "Error: This user has reached the highest rank.");
				this.successfulPromote = false;
			}

			else { 
				// Any group name not on the ladder also ends here without a promotion.
				player.sendMessage(ChatColor.RED + "Error: This user could not be promoted.");
				this.successfulPromote = false;
			}						

			// Holders of plotcheck.receiveCheckMsg get the broadcast. The owner, when online, gets
			// the second-person message only when lacking that permission.
			for (final Player broadcastRecipient : Bukkit.getServer().getOnlinePlayers()) {

				if (broadcastRecipient.hasPermission("plotcheck.receiveCheckMsg") && this.successfulPromote) {
					broadcastRecipient.sendMessage(broadcastPromote);
				}

				if (broadcastRecipient.hasPermission("plotcheck.receiveCheckMsg") && !this.successfulPromote) {
					broadcastRecipient.sendMessage(broadcastPromote2);
				}
			}

			// An online owner without the broadcast permission gets the second-person message that
			// matches the flag.
			if (target != null && !(target.hasPermission("plotcheck.receiveCheckMsg")) && this.successfulPromote) {
				target.sendMessage(broadcastPromoteYou);
			}

			if (target != null && !(target.hasPermission("plotcheck.receiveCheckMsg")) && !this.successfulPromote) {
				target.sendMessage(broadcastPromoteYou2);
			}

			return true;
		}

		player.sendMessage(msg.plotNotFound);
		return true;
	}

}
