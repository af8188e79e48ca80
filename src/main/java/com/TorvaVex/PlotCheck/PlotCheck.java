/*
 * Runs the plot review plugin: it keeps a request queue, a check history and a ban list as
 * in-memory string lists, and sends each /plotcheck subcommand to a command class picked by its
 * first argument. On enable, each list is filled from a line-per-entry .cp file in the data
 * folder. Lists still stored under the older config.yml keys are written into those files once,
 * and the keys are then removed. Config upkeep runs in a fixed order: cleanConfig when the stored
 * version differs, then initConfig for defaults, then runConfigChecks to repair bad values. An
 * async timer refreshes the update fields that the join handler reads.
 */
package com.TorvaVex.PlotCheck;

import com.TorvaVex.PlotCheck.Commands.CMDBan;
import com.TorvaVex.PlotCheck.Commands.CMDBanlist;
import com.TorvaVex.PlotCheck.Commands.CMDCancel;
import com.TorvaVex.PlotCheck.Commands.CMDCheck;
import com.TorvaVex.PlotCheck.Commands.CMDCheckUpdate;
import com.TorvaVex.PlotCheck.Commands.CMDHelp;
import com.TorvaVex.PlotCheck.Commands.CMDHelpConsole;
import com.TorvaVex.PlotCheck.Commands.CMDHistory;
import com.TorvaVex.PlotCheck.Commands.CMDKick;
import com.TorvaVex.PlotCheck.Commands.CMDModify;
import com.TorvaVex.PlotCheck.Commands.CMDPromote;
import com.TorvaVex.PlotCheck.Commands.CMDQueue;
import com.TorvaVex.PlotCheck.Commands.CMDRandomTeleport;
import com.TorvaVex.PlotCheck.Commands.CMDRandomTeleportBan;
import com.TorvaVex.PlotCheck.Commands.CMDReload;
import com.TorvaVex.PlotCheck.Commands.CMDRequest;
import com.TorvaVex.PlotCheck.Commands.CMDReset;
import com.TorvaVex.PlotCheck.Commands.CMDTeleport;
import com.TorvaVex.PlotCheck.Commands.CMDTeleportBan;
import com.TorvaVex.PlotCheck.Commands.CMDTestMessage;
import com.TorvaVex.PlotCheck.Commands.CMDUnban;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Also acts as its own event listener, registered in onEnable so that onPlayerJoin receives join
 * events.
 */
public class PlotCheck extends JavaPlugin implements Listener {
	/**
	 * Compared with Bukkit.getServerName(); only on a server with this exact name are permissions
	 * set up and the promote and kick subcommands reachable.
	 */
	public String exclusiveServer = "mc-1.8-plots.example";

	// configuration variables
	private String currencySymbol;
	/**
	 * In the code shown, these private fields, with currencySymbol above, are written and read
	 * only inside cleanConfig, where they carry the user's values across the deletion and rewrite
	 * of config.yml.
	 */
	private String requestMessage;
	private String cancelMessage;
	private String checkMessage;
	private int maxRequests;
	private int requestEveryTime;
	private int requestWithdraw;
	private int cancelWithdraw;
	private int banWithdraw;
	private int checkPayment;
	private boolean checkHistoryEnabled;
	private boolean economyEnabled;
	private boolean updatesEnabled;
	private boolean metricsEnabled;
	public static String version = "PlotCheck v1.8.2";
	public static String versionNumber = "1.8.2";
	/**
	 * onEnable compares this with the config's "version" key; any other number makes cleanConfig
	 * rebuild the file, and cleanConfig then stamps this value back into the config.
	 */
	public int configVersion = 182;
	private static MetricsLite metrics;
	/**
	 * Set early in onEnable and used as the owning plugin when the hourly update task is
	 * scheduled.
	 */
	public static PlotCheck instance;
	public Economy eco = null;
	public Permission perms = null;
	private Messages msg = new Messages();
	public Updater.ReleaseType type = null;
	/**
	 * Written by the async update task and read on the main thread in onPlayerJoin, which is why
	 * it is volatile, like name and link.
	 */
	public volatile boolean update = false;
	/**
	 * Field initializers run when the plugin object is built, before onEnable, so this and the two
	 * flags below reflect the config as loaded at that moment; changes made later by cleanConfig
	 * or reload do not update them. Any maxRequests of 0 or less gives true.
	 */
	public boolean triggerInfiniteQueue = getConfig().getInt("maxRequests") <= 0 ? true : false;
	private boolean shouldCheckForUpdates = getConfig().getBoolean("update");
	private boolean shouldEnableMetrics = getConfig().getBoolean("metrics");
	/**
	 * Shared, public lists that onEnable fills from requests.cp, checks.cp and bans.cp; the
	 * entries are plain strings, one per file line.
	 */
	public List<String> queue = new ArrayList<String>();
	public List<String> checkHistory = new ArrayList<String>();
	public List<String> banList = new ArrayList<String>();
	public HashMap<String, Long> requestEvery = new HashMap<String, Long>();
	/**
	 * Name of the latest release found by checkForUpdates; shown in the console and to players on
	 * join when update is true.
	 */
	public volatile String name = "";
	public volatile String link = "";
	public int maxItemsPerPage = 8;
	public boolean displayNoCMD = true;

	/**
	 * Returns true only when enableEconomy is set, Vault is loaded, an Economy service is
	 * registered and its provider is non-null; on success the provider is kept in eco. Each failed
	 * step returns false without a message, and onEnable decides what to print.
	 */
	public boolean runEconomy() {
		if (getConfig().getBoolean("enableEconomy")) {
			if (getServer().getPluginManager().getPlugin("Vault") == null)
				return false;
			RegisteredServiceProvider<Economy> rsp = getServer()
					.getServicesManager().getRegistration(Economy.class);
			if (rsp == null)
				return false;
			eco = rsp.getProvider();
			if (eco != null)
				return true;
			else
				return false;
		}
		return false;
	}

	/**
	 * Stores the registered Permission provider in perms and reports whether one was present.
	 * onEnable calls this only on the exclusive server and only when Vault is loaded.
	 */
	public boolean setupPermissions() {
		RegisteredServiceProvider<Permission> rsp = getServer()
				.getServicesManager().getRegistration(Permission.class);
		perms = rsp.getProvider();
		if (perms != null)
			return true;
		else
			return false;
	}

	/**
	 * The order matters: instance must be set before the update task is scheduled, and files are
	 * read before the import so that a file already on disk blocks the import. The config is
	 * cleaned before initConfig adds defaults, and runConfigChecks runs last so that it sees those
	 * defaults.
	 */
	public void onEnable() {
		// An installed PlotMe whose version string lacks "0.15" stops enabling here. A missing
		// PlotMe passes this check and is only caught further down, after the data files have been
		// loaded and imported.
		if (Bukkit.getPluginManager().getPlugin("PlotMe") != null) {
			if (!Bukkit.getPluginManager().getPlugin("PlotMe").getDescription()
					.getVersion().contains("0.15")) {
				System.out
						.println("PlotCheck does not support this version of PlotMe.");
				this.getPluginLoader().disablePlugin(this);
				return;
			}
		}
		instance = this;
		Bukkit.getPluginManager().registerEvents(this, this);
		// Clean the config if the version number is different
		if (getConfig().getInt("version") != configVersion
				|| getConfig().get("version") == null
				|| getConfig().getBoolean("firstRun")) {
			// Passing null sends cleanConfig's notice to the console instead of to a command
			// sender.
			cleanConfig(null);
		}

		// When the server name does not match, perms stays null.
		if (Bukkit.getServerName().equals(exclusiveServer)) {
			if (getServer().getPluginManager().getPlugin("Vault") != null)
				setupPermissions();
		}

		// submit metrics if they are enabled
		if (this.shouldEnableMetrics) {
			// A failure to start metrics is only logged; enabling goes on.
			try {
				metrics = new MetricsLite(this);
				metrics.start();
			} catch (IOException e) {
				System.out.println("Failed to submit PlotCheck metrics. :(");
			}
		}

		// These File objects are tested again in the import block below. A file that is missing
		// here is still missing there, unless something in between created it.
		File requestsFile = new File(getDataFolder().getAbsoluteFile()
				+ "/requests.cp");
		File checksFile = new File(getDataFolder().getAbsoluteFile()
				+ "/checks.cp");
		File bansFile = new File(getDataFolder().getAbsoluteFile()
				+ "/bans.cp");

		try {
			// A missing file reads as an empty list, so it does not keep the other two lists
			// from loading; the import below may still fill it.
			List<String> requests = !requestsFile.exists() ? new ArrayList<String>() : FileUtils.readLines(new File("/"
					+ getDataFolder().getAbsoluteFile() + "/requests.cp"));
			List<String> checks = !checksFile.exists() ? new ArrayList<String>() : FileUtils.readLines(new File("/"
					+ getDataFolder().getAbsoluteFile() + "/checks.cp"));
			List<String> bans = !bansFile.exists() ? new ArrayList<String>() : FileUtils.readLines(new File("/"
					+ getDataFolder().getAbsoluteFile() + "/bans.cp"));
			// Entries are appended to whatever the lists already hold, in file order, with no
			// removal of duplicates.
			queue.addAll(requests);
			checkHistory.addAll(checks);
			banList.addAll(bans);
			// The notice only reports missing files; nothing is created here, and the files are
			// made later by the import or by CPFileManager.createNeededDBFiles.
			if (!requestsFile.exists() || !checksFile.exists() || !bansFile.exists()) {
				System.out
						.println("One or more PlotCheck files were not found. Creating them...");
			}
		} catch (IOException e1) {
			System.out
					.println("One or more PlotCheck files were not found. Creating them...");
		}

		// check for updates as task to not slow server down
		if (shouldCheckForUpdates) {
			// The outer runTask defers the timer setup to the first server tick. The inner task
			// then runs asynchronously at once and every 72000 ticks after that, which is one hour
			// at Bukkit's 20 ticks per second.
			getServer().getScheduler().runTask(this, new Runnable() {
				public void run() {
					// checkForUpdates runs off the main thread here, so its results reach other
					// code only through the fields it sets.
					getServer().getScheduler().runTaskTimerAsynchronously(
							instance, new Runnable() {
								public void run() {
									try {
										System.out
												.println(msg.updatesChecking);
										checkForUpdates();
										if (update) {
											System.out
													.println("Notice: Update available: "
															+ name
															+ "."
															+ " Your version: "
															+ version);
										} else {
											System.out
													.println(msg.updatesNotFound);
										}
									} catch (Exception e) {

									}
								}
							}, 0L, 72000);
				}
			});
		}

		// import old data into new DB
		try {
			// An import happens only when the file is absent and the old config key holds at least
			// one entry; with an empty or missing key the file is left for createNeededDBFiles to
			// create.
			if (!requestsFile.exists()
					&& getConfig().getStringList("pendingPlayers") != null
					&& getConfig().getStringList("pendingPlayers").size() != 0) {
				requestsFile.createNewFile();
				String file = "/" + getDataFolder().getAbsoluteFile()
						+ "/requests.cp";
				BufferedWriter writer = new BufferedWriter(
						new FileWriter(file));
				// The list's toString gives "[a, b]"; the brackets are stripped and each ", "
				// becomes a newline, so the file holds "a\nb", and reading it back adds "a" and
				// "b" to the queue.
				writer.write(
						getConfig().getStringList("pendingPlayers").toString()
								.replace("[", "").replace("]", "")
								.replace(", ", "\n"));
				writer.close();
				List<String> requests = FileUtils.readLines(new File("/"
						+ getDataFolder().getAbsoluteFile() + "/requests.cp"));
				queue.addAll(requests);
				// The entry count is read before the key is cleared and set to null, so the log
				// reports how many entries were moved.
				int imported = getConfig().getStringList("pendingPlayers").size();
				getConfig().getStringList("pendingPlayers").clear();
				// Setting the key to null removes it from config.yml when saveConfig runs, so this
				// import cannot run twice.
				getConfig().set("pendingPlayers", null);
				saveConfig();
				System.out.println("Imported "
						+ imported
						+ " plots from config file to requests DB.");
			}
			// Same steps as the request import, but for check history. Entries there contain ",
			// by:", which the plain ", " split would break apart, so a different split is used
			// below.
			if (!checksFile.exists()
					&& getConfig().getStringList("checkedPlayers") != null
					&& getConfig().getStringList("checkedPlayers").size() != 0) {
				checksFile.createNewFile();
				String file = "/" + getDataFolder().getAbsoluteFile()
						+ "/checks.cp";
				BufferedWriter writer = new BufferedWriter(
						new FileWriter(file));
				// ", by:" is first joined back onto its own entry. Lines are then split where an
				// entry ends in a slash and a four-digit year followed by ", ".
				writer.write(getConfig().getStringList("checkedPlayers")
						.toString().replace("[", "").replace("]", "")
						.replace(", by:", " by:")
						.replaceAll("(/[0-9]{4}), ", "$1\n"));
				writer.close();
				List<String> checks = FileUtils.readLines(new File("/"
						+ getDataFolder().getAbsoluteFile() + "/checks.cp"));
				checkHistory.addAll(checks);
				int imported = getConfig().getStringList("checkedPlayers").size();
				getConfig().getStringList("checkedPlayers").clear();
				getConfig().set("checkedPlayers", null);
				saveConfig();
				System.out
						.println("Imported "
								+ imported
								+ " checked plots from config file to checks DB.");
			}
			// Same steps for bans. banList is written ahead of the config entries, and the whole
			// file is then read back into banList.
			if (!bansFile.exists()
					&& getConfig().getStringList("banList") != null
					&& getConfig().getStringList("banList").size() != 0) {
				bansFile.createNewFile();
				String file = "/" + getDataFolder().getAbsoluteFile()
						+ "/bans.cp";
				BufferedWriter writer = new BufferedWriter(
						new FileWriter(file));
				writer.write(banList.toString().replace("[", "").replace("]", "").replace(", ", "\n"));
				writer.write(
						getConfig().getStringList("banList").toString()
								.replace("[", "").replace("]", "")
								.replace(", ", "\n"));
				writer.close();
				List<String> bans = FileUtils.readLines(new File("/"
						+ getDataFolder().getAbsoluteFile() + "/bans.cp"));
				banList.addAll(bans);
				int imported = getConfig().getStringList("banList").size();
				getConfig().getStringList("banList").clear();
				getConfig().set("banList", null);
				saveConfig();
				System.out.println("Imported "
						+ imported
						+ " banned plots from config file to bans DB.");
			}
		} catch (IOException e) {
			System.out
					.println("An error has occurred while importing old PlotCheck data.");
		}

		// Runs after the imports, so it only has to create whichever of the three files is still
		// missing.
		CPFileManager.createNeededDBFiles("all");

		// Reaching this point without PlotMe disables the plugin before the config defaults,
		// economy and checks are set up.
		if (Bukkit.getPluginManager().getPlugin("PlotMe") == null) {
			System.out
					.println("Failed to load PlotCheck. PlotMe is required for this plugin to run.");
			this.getPluginLoader().disablePlugin(this);
			return;
		}
		// Adds defaults only for keys the config lacks, then saves, so runConfigChecks below can
		// fall back on these values.
		this.initConfig();

		// Only a missing Vault is reported; if Vault is loaded but no economy provider is found,
		// eco stays null and nothing is logged.
		if (getConfig().getBoolean("enableEconomy")) {
			boolean result = this.runEconomy();
			if (!result) {
				if (Bukkit.getPluginManager().getPlugin("Vault") != null) {
					// vault is running
				} else {
					System.out
							.println("Failed to load PlotCheck economy features. Is vault running?");
				}
			}
		}

		// Passing null means repairs are only logged to the console; a command that calls this
		// with a sender also gets the error messages.
		runConfigChecks(null);
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		// Staff need both the queue and check permissions to get the reminder. With 0 plots
		// nothing is sent, with 1 the fixed singular message is sent, and with 3 the text reads
		// "There are 3 plots in queue".
		final Player player = event.getPlayer();
		if (player.hasPermission("plotcheck.queue")
				&& player.hasPermission("plotcheck.check")) {
			if (queue.size() == 1) {
				player.sendMessage(msg.loginListReminderSingular);
			}
			if (queue.size() >= 2) {
				String loginListReminderPlural = ChatColor.AQUA
						+ "Notice: There are " + queue.size()
						+ " plots in queue, you should review them!";
				player.sendMessage(loginListReminderPlural);
			}
		}

		// check if our updater has found an update
		if (update) {
			// update and name are whatever the last hourly check left; before the first check
			// finishes, update is still false.
			if (player.hasPermission("plotcheck.checkupdate")) {
				player.sendMessage(ChatColor.GREEN
						+ "Notice: An update is available: " + name);
			}
		}
	}

	/**
	 * The lists are only emptied in memory here; saveConfig writes config.yml.
	 */
	public void onDisable() {
		this.queue.clear();
		this.banList.clear();
		this.checkHistory.clear();
		this.saveConfig();
	}

	/**
	 * copyDefaults(true) fills in only the keys that are absent, so values already set by the user
	 * or restored by cleanConfig are kept.
	 */
	public void initConfig() {
		getConfig().addDefault("firstRun", true);
		getConfig().addDefault("version", configVersion);
		getConfig().addDefault("maxRequests", 20);
		getConfig().addDefault("enableEconomy", false);
		getConfig().addDefault("checkHistory", true);
		getConfig().addDefault("update", true);
		getConfig().addDefault("metrics", true);
		getConfig().addDefault("requestWithdraw", 20);
		getConfig().addDefault("cancelWithdraw", 40);
		getConfig().addDefault("banWithdraw", 200);
		getConfig().addDefault("checkPayment", 10);
		getConfig().addDefault("requestEvery", 0);
		getConfig().addDefault("currencySymbol", "$");
		getConfig().addDefault("messages.request", "");
		getConfig().addDefault("messages.check", "");
		getConfig().addDefault("messages.cancel", "");
		getConfig().options().copyDefaults(true);
		this.saveConfig();
	}

	/**
	 * With no arguments the four help header lines are sent. Otherwise every if block below
	 * compares args[0] case-insensitively, so "Request" and "request" reach the same handler. Each
	 * handler is built with false and its executeData result is ignored.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		if (cmd.getName().equals("plotcheck")) {
			if (args.length == 0) {
				sender.sendMessage(msg.helpHeader);
				sender.sendMessage(msg.helpHeader2);
				sender.sendMessage(msg.helpHeader3);
				sender.sendMessage(msg.helpHeader4);
				return true;
			} else if (args.length >= 1) {
				// displayNoCMD is reset to true on every call and is not cleared anywhere in this
				// method; whether the not-found message at the end appears depends on the handlers
				// setting this public field to false.
				displayNoCMD = true;
			} else {
				return true;
			}

			// ######## Commands list, one command per 'if' segment ########
			if (args[0].equalsIgnoreCase("request")) {
				// Subcommands wrapped in a Player check are skipped for the console, which then
				// falls through to the not-found check at the end.
				if (sender instanceof Player) {
					CMDRequest setCommand = new CMDRequest(false);
					if (setCommand.executeData(sender, cmd, commandLabel, args))
						;
				}
			}

			if (args[0].equalsIgnoreCase("cancel")) {
				if (sender instanceof Player) {
					CMDCancel setCommand = new CMDCancel(false);
					if (setCommand.executeData(sender, cmd, commandLabel, args))
						;
				}
			}

			if (args[0].equalsIgnoreCase("reset")) {
				CMDReset setCommand = new CMDReset(false);
				if (setCommand.executeData(sender, cmd, commandLabel, args))
					;
			}

			if (args[0].equalsIgnoreCase("queue")) {
				CMDQueue setCommand = new CMDQueue(false);
				if (setCommand.executeData(sender, cmd, commandLabel, args))
					;
			}

			if (args[0].equalsIgnoreCase("history")) {
				CMDHistory setCommand = new CMDHistory(false);
				if (setCommand.executeData(sender, cmd, commandLabel, args))
					;
			}

			if (args[0].equalsIgnoreCase("check")) {
				if (sender instanceof Player) {
					CMDCheck setCommand = new CMDCheck(false);
					if (setCommand.executeData(sender, cmd, commandLabel, args))
						;
				}
			}

			if (args[0].equalsIgnoreCase("reload")) {
				CMDReload setCommand = new CMDReload(false);
				if (setCommand.executeData(sender, cmd, commandLabel, args))
					;
			}

			if (args[0].equalsIgnoreCase("tp")) {
				if (sender instanceof Player) {
					CMDTeleport setCommand = new CMDTeleport(false);
					if (setCommand.executeData(sender, cmd, commandLabel, args))
						;
				}
			}

			if (args[0].equalsIgnoreCase("rtp")) {
				if (sender instanceof Player) {
					CMDRandomTeleport setCommand = new CMDRandomTeleport(false);
					if (setCommand.executeData(sender, cmd, commandLabel, args))
						;
				}
			}

			if (args[0].equalsIgnoreCase("tpban")) {
				if (sender instanceof Player) {
					CMDTeleportBan setCommand = new CMDTeleportBan(false);
					if (setCommand.executeData(sender, cmd, commandLabel, args))
						;
				}
			}

			if (args[0].equalsIgnoreCase("rtpban")) {
				if (sender instanceof Player) {
					CMDRandomTeleportBan setCommand = new CMDRandomTeleportBan(
							false);
					if (setCommand.executeData(sender, cmd, commandLabel, args))
						;
				}
			}

			if (args[0].equalsIgnoreCase("ban")) {
				if (sender instanceof Player) {
					CMDBan setCommand = new CMDBan(false);
					if (setCommand.executeData(sender, cmd, commandLabel, args))
						;
				}
			}

			if (args[0].equalsIgnoreCase("unban")) {
				if (sender instanceof Player) {
					CMDUnban setCommand = new CMDUnban(false);
					if (setCommand.executeData(sender, cmd, commandLabel, args))
						;
				}
			}

			if (args[0].equalsIgnoreCase("banList")) {
				CMDBanlist setCommand = new CMDBanlist(false);
				if (setCommand.executeData(sender, cmd, commandLabel, args))
					;
			}

			if (args[0].equalsIgnoreCase("modify")) {
				CMDModify setCommand = new CMDModify(false);
				if (setCommand.executeData(sender, cmd, commandLabel, args))
					;
			}

			if (args[0].equalsIgnoreCase("checkupdate")) {
				CMDCheckUpdate setCommand = new CMDCheckUpdate(false);
				if (setCommand.executeData(sender, cmd, commandLabel, args))
					;
			}

			if (args[0].equalsIgnoreCase("help")) {
				// "help" is split by sender type: players get CMDHelp, and any other sender gets
				// CMDHelpConsole in the next block.
				if (sender instanceof Player) {
					CMDHelp setCommand = new CMDHelp(false);
					if (setCommand.executeData(sender, cmd, commandLabel, args))
						;
				}
			}

			if (args[0].equalsIgnoreCase("help")) {
				if (!(sender instanceof Player)) {
					CMDHelpConsole setCommand = new CMDHelpConsole(false);
					if (setCommand.executeData(sender, cmd, commandLabel, args))
						;
				}
			}

			if (args[0].equalsIgnoreCase("testmessage")) {
				CMDTestMessage tm = new CMDTestMessage(false);
				if (tm.executeData(sender, cmd, commandLabel, args))
					;
			}

			if (args[0].equalsIgnoreCase("promote")) {
				if (sender instanceof Player) {
					// promote and kick need both a player sender and a server name equal to
					// exclusiveServer; in every other case no handler runs.
					if (Bukkit.getServerName().equals(exclusiveServer)) {
						CMDPromote setCommand = new CMDPromote(false);
						if (setCommand.executeData(sender, cmd, commandLabel,
								args))
							;
					}
				}
			}

			if (args[0].equalsIgnoreCase("kick")) {
				if (sender instanceof Player) {
					if (Bukkit.getServerName().equals(exclusiveServer)) {
						CMDKick setCommand = new CMDKick(false);
						if (setCommand.executeData(sender, cmd, commandLabel,
								args))
							;
					}
				}
			}

			// Both branches return true, so Bukkit never prints the command's usage text.
			if (displayNoCMD) {
				sender.sendMessage(msg.generalCommandNotFound);
				return true;
			}
			return true;
		}
		return true;
	}

	/**
	 * A fresh Updater is built on every call with NO_DOWNLOAD, so it only looks for a new release
	 * and leaves the plugin file unchanged.
	 */
	public void checkForUpdates() {
		Updater updater = new Updater(this, 84436, this.getFile(),
				Updater.UpdateType.NO_DOWNLOAD, false);
		// update is true only for UPDATE_AVAILABLE; any other result, including a failed lookup,
		// leaves it false, while name, type and link are still overwritten with what the updater
		// returned.
		this.update = (updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE);
		this.name = updater.getLatestName();
		this.type = updater.getLatestType();
		this.link = updater.getLatestFileLink();
	}

	/**
	 * Each of the four cost keys is reset to its registered default when it is 0 or negative, and
	 * each repair is saved at once. In onEnable, initConfig runs first, so a requestWithdraw of -5
	 * becomes 20.
	 */
	public void runConfigChecks(CommandSender sender) {
		if (getConfig().getInt("requestWithdraw") <= 0) {
			System.out
					.println("PlotCheck: requestWithdraw cannot be 0 or negative! Setting the property back to its defaults");
			getConfig()
					.set("requestWithdraw",
							getConfig().getDefaults().get("requestWithdraw"));
			this.saveConfig();
			if (sender != null) {
				sender.sendMessage(ChatColor.RED
						+ "Error: requestWithdraw cannot be 0! Setting the property back to defaults.");
			}
		}
		if (getConfig().getInt("cancelWithdraw") <= 0) {
			System.out
					.println("PlotCheck: cancelWithdraw cannot be 0 or negative! Setting the property back to its defaults");
			getConfig()
					.set("cancelWithdraw",
							getConfig().getDefaults().get("cancelWithdraw"));
			this.saveConfig();
			if (sender != null) {
				sender.sendMessage(ChatColor.RED
						+ "Error: cancelWithdraw cannot be 0! Setting the property back to defaults.");
			}
		}
		if (getConfig().getInt("banWithdraw") <= 0) {
			System.out
					.println("PlotCheck: banWithdraw cannot be 0 or negative! Setting the property back to its defaults");
			getConfig()
					.set("banWithdraw",
							getConfig().getDefaults().get("banWithdraw"));
			this.saveConfig();
			if (sender != null) {
				sender.sendMessage(ChatColor.RED
						+ "Error: banWithdraw cannot be 0! Setting the property back to defaults.");
			}
		}
		if (getConfig().getInt("checkPayment") <= 0) {
			System.out
					.println("PlotCheck: checkPayment cannot be 0 or negative! Setting the property back to its defaults");
			getConfig()
					.set("checkPayment",
							getConfig().getDefaults().get("checkPayment"));
			this.saveConfig();
			if (sender != null) {
				sender.sendMessage(ChatColor.RED
						+ "Error: checkPayment cannot be 0! Setting the property back to defaults.");
			}
		}
		// Unlike the cost keys, requestEvery may be 0; only values of -1 or less are reset.
		if (getConfig().getInt("requestEvery") <= -1) {
			System.out
					.println("PlotCheck: requestEvery cannot be -1 or less! Setting the property back to its defaults");
			getConfig()
					.set("requestEvery",
							getConfig().getDefaults().get("requestEvery"));
			this.saveConfig();
			if (sender != null) {
				sender.sendMessage(ChatColor.RED
						+ "Error: requestEvery cannot be 0 or negative! Setting the property back to defaults.");
			}
		}
	}

	/**
	 * Keeps the user's settings while replacing the file itself. The values are read into fields
	 * first, config.yml is deleted and the bundled default is written, then the values are set
	 * back. Reading them after the delete would lose them.
	 */
	public void cleanConfig(CommandSender sender) {
		if (sender != null) {
			sender.sendMessage(ChatColor.GREEN
					+ "Note: Attempting to clean up configuration...");
		} else {
			System.out.println("[PlotCheck] Attempting to clean up configuration...");
		}
		// A key missing from the config reads as 0, false or null here, and that value is written
		// back below.
		maxRequests = getConfig().getInt("maxRequests");
		requestEveryTime = getConfig().getInt("requestEvery");
		requestWithdraw = getConfig().getInt("requestWithdraw");
		cancelWithdraw = getConfig().getInt("cancelWithdraw");
		banWithdraw = getConfig().getInt("banWithdraw");
		checkPayment = getConfig().getInt("checkPayment");
		checkHistoryEnabled = getConfig().getBoolean("checkHistory");
		economyEnabled = getConfig().getBoolean("enableEconomy");
		updatesEnabled = getConfig().getBoolean("update");
		metricsEnabled = getConfig().getBoolean("metrics");
		currencySymbol = getConfig().getString("currencySymbol");
		requestMessage = getConfig().getString("messages.request");
		cancelMessage = getConfig().getString("messages.cancel");
		checkMessage = getConfig().getString("messages.check");
		// Deleting the file makes saveDefaultConfig write the bundled copy, since that call leaves
		// an existing file alone.
		File configFile = new File(getDataFolder(), "config.yml");
		configFile.delete();
		// reloadConfig makes getConfig reflect the fresh file before the old values are set onto
		// it.
		saveDefaultConfig();
		reloadConfig();
		// Stamping the current configVersion and setting firstRun to false keep onEnable from
		// running this cleanup again on the next start.
		getConfig().set("version", configVersion);
		getConfig().set("maxRequests", maxRequests);
		getConfig().set("requestEvery", requestEveryTime);
		getConfig().set("requestWithdraw", requestWithdraw);
		getConfig().set("cancelWithdraw", cancelWithdraw);
		getConfig().set("banWithdraw", banWithdraw);
		getConfig().set("checkPayment", checkPayment);
		getConfig().set("checkHistory", checkHistoryEnabled);
		getConfig().set("enableEconomy", economyEnabled);
		getConfig().set("update", updatesEnabled);
		getConfig().set("metrics", metricsEnabled);
		getConfig().set("firstRun", false);
		getConfig().set("currencySymbol", currencySymbol);
		getConfig().set("messages.request", requestMessage);
		getConfig().set("messages.cancel", cancelMessage);
		getConfig().set("messages.check", checkMessage);
		this.saveConfig();
	}
}
