/*
 * Keeps a queue of plot check requests, a check history and a list of plots banned from
 * requesting, for a Bukkit server running PlotMe. These live in the public lists queue, checks and
 * banQueue: onEnable fills them from requests.cp, checks.cp and bans.cp, and writeDB writes one
 * back, one entry per line. onCommand hands each /plotcheck subcommand to a CMD class. When
 * queueBuilding is off, the event handlers cancel edits a player makes on a plot they have queued,
 * and onPlayerMove sends reminders. Settings live in config.yml and are cached in fields that
 * reloadConfig refreshes; onEnable must run initConfig before runConfigChecks, because the checks
 * restore bad values from the defaults initConfig registers.
 */
package com.TorvaVex.PlotCheck;

import com.TorvaVex.PlotCheck.commands.CMDBan;
import com.TorvaVex.PlotCheck.commands.CMDBans;
import com.TorvaVex.PlotCheck.commands.CMDCancel;
import com.TorvaVex.PlotCheck.commands.CMDCheck;
import com.TorvaVex.PlotCheck.commands.CMDCheckUpdate;
import com.TorvaVex.PlotCheck.commands.CMDClear;
import com.TorvaVex.PlotCheck.commands.CMDHelp;
import com.TorvaVex.PlotCheck.commands.CMDHistory;
import com.TorvaVex.PlotCheck.commands.CMDModify;
import com.TorvaVex.PlotCheck.commands.CMDMyQueue;
import com.TorvaVex.PlotCheck.commands.CMDQueue;
import com.TorvaVex.PlotCheck.commands.CMDReload;
import com.TorvaVex.PlotCheck.commands.CMDRequest;
import com.TorvaVex.PlotCheck.commands.CMDTeleport;
import com.TorvaVex.PlotCheck.commands.CMDTeleportBan;
import com.TorvaVex.PlotCheck.commands.CMDTestMessage;
import com.TorvaVex.PlotCheck.commands.CMDUnban;
import com.worldcretornica.plotme_core.PlotId;
import com.worldcretornica.plotme_core.PlotMeCoreManager;
import com.worldcretornica.plotme_core.api.IPlayer;
import com.worldcretornica.plotme_core.api.IWorld;
import com.worldcretornica.plotme_core.api.Location;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Static handle to the running plugin, assigned in onEnable only after the PlotMe tests leave
	 * it enabled. The update timer passes it to the scheduler as the owning plugin, so it must be
	 * set before that task is scheduled.
	 */
	public static Main instance;
	/**
	 * Bukkit's server-wide logger, not the plugin logger, so messages carry no plugin prefix
	 * unless their text has one, as the "[PlotCheck]" messages do.
	 */
	private Logger logger = Bukkit.getLogger();
	/**
	 * Matched with contains against PlotMe's version string in onEnable, so "0.17" and "0.17.2"
	 * both pass.
	 */
	private String plotmeVersionNeeded = "0.17";
	/**
	 * These fields and the two lines below are used within this class only by cleanConfig, which
	 * copies each setting here before deleting config.yml and writes it back once the bundled
	 * default file is restored.
	 */
	private String currencySymbolSetting, requestMessageSetting, cancelMessageSetting, checkMessageSetting, cancelAllMessageSetting; /* Messages */
	private int queueLimitSetting, requestEverySetting, requestWithdrawSetting, cancelWithdrawSetting, banWithdrawSetting, checkPaymentSetting, userQueueLimitSetting, checkHistoryLimitSetting, banQueueLimitSetting, displaySizeSetting;
	private boolean checkHistorySetting, enableEconomySetting, updateSetting, metricsSetting, queueBuildingSetting, onCheckTeleportSetting; /* Config Settings */
	private boolean disableOnPlotMeVersionMismatchSetting, reminderQueueSetting;
	public static String version = "PlotCheck v2.0.1"; /* Version */
	public static String versionNumber = "2.0.1"; /* Version */
	/**
	 * Compared in onEnable with the "version" key of config.yml; a file stamped with any other
	 * number is rebuilt by cleanConfig, which then writes this value into it.
	 */
	public int configVersion = 201;
	private static MetricsLite metrics;
	/**
	 * Vault economy provider; it stays null until runEconomy finds one, and runEconomy leaves it
	 * as it was when any of its tests fail.
	 */
	public Economy eco = null;
	/**
	 * Release type of the newest file found by checkForUpdates; null until the first update check
	 * has finished.
	 */
	public Updater.ReleaseType type = null;
	/**
	 * Pending requests, one string per queued plot; the event handlers look for the exact form
	 * "<plot id> - <player name>". Loaded from requests.cp in onEnable and written back by writeDB
	 * with listType 0.
	 */
	public List<String> queue = new ArrayList<String>(); /* Queue */
	/**
	 * Check history, loaded from checks.cp in onEnable and written by writeDB with listType 1.
	 */
	public List<String> checks = new ArrayList<String>(); /* Checks List */
	/**
	 * Plots banned from requesting, loaded from bans.cp in onEnable and written by writeDB with
	 * listType 2.
	 */
	public List<String> banQueue = new ArrayList<String>(); /* Banned Queue */
	/**
	 * Filled with the modifiable keys in onEnable and emptied in onDisable, so a disable and
	 * enable cycle does not add each key twice.
	 */
	public List<String> changeableConfigFields = new ArrayList<String>(); /* Editable config fields for modify command */
	public List<String> myQueue = new ArrayList<String>(); /* Queued plots */
	public HashMap<String, Long> requestEvery = new HashMap<String, Long>(); /* For request delay */
	/**
	 * Written by the asynchronous update task and read from other threads; volatile makes each new
	 * value visible to them without extra locking.
	 */
	public volatile boolean update = false; /* For updates */
	/**
	 * These flags and the fields below cache config values; reloadConfig rereads them. A limit of
	 * 0 or below counts as unlimited, so queueLimit 0 sets triggerInfiniteQueue to true.
	 */
	public boolean triggerInfiniteQueue = getConfig().getInt("queueLimit") <= 0; /* set True if queueLimit <= 0 */
	public boolean triggerInfiniteUserQueue = getConfig().getInt("userQueueLimit") <= 0; /* set True if userQueueLimit <= 0 */
	public boolean triggerInfiniteCheckHistory = getConfig().getInt("checkHistoryLimit") <= 0; /* set True if checkHistoryLimit <= 0 */
	public boolean triggerInfiniteBanQueue = getConfig().getInt("banQueueLimit") <= 0; /* set True if banQueueLimit <= 0 */
	public boolean triggerDisableRequestEvery = getConfig().getInt("requestEvery") <= 0; /* set True if requestEvery <= 0 */
	public boolean queueBuilding = getConfig().getBoolean("queueBuilding");
	public boolean onCheckTeleport = getConfig().getBoolean("onCheckTeleport");
	/**
	 * Read when the object is built and refreshed by reloadConfig; onEnable reads it after any
	 * cleanConfig run, so the rebuilt file is what counts.
	 */
	private boolean shouldCheckForUpdates = getConfig().getBoolean("update"); /* Auto Version Checker */
	private boolean shouldEnableMetrics = getConfig().getBoolean("metrics"); /* Metrics enable */
	/**
	 * Latest release name and file link from checkForUpdates, written on the asynchronous timer
	 * thread; volatile for the same reason as update.
	 */
	public volatile String name = "", link = ""; /* Update info */
	/**
	 * Page size for list displays, taken from displaySize; after runConfigChecks the config holds
	 * a value from 4 to 20, and reloadConfig copies it here.
	 */
	public int maxItemsPerPage = getConfig().getInt("displaySize"); /* Max amount of items to show per page */
	/**
	 * onCommand sets this to true before dispatching and sends generalCommandNotFound if it is
	 * still true afterwards. Nothing in this class sets it to false, so a matched subcommand must
	 * clear it during dispatch to avoid that message.
	 */
	public boolean displayNoCMD = true; /* /pch command not found */
	/**
	 * Holds player names, not UUIDs; neither reminder list is cleared in onDisable, so entries
	 * survive a disable and enable cycle.
	 */
	private List<String> remindedAboutQueue = new ArrayList<String>(); /* Reminded players */
	private List<String> remindedAboutQueue_user = new ArrayList<String>(); /* Reminded players */
	/**
	 * Chat texts built once when the object is created. The empty string after the first ChatColor
	 * turns the expression into String concatenation, since two enum constants cannot be added
	 * with +; each later color then appends its code to that string.
	 */
	public String /* User messages */
	plotAlreadyOnQueue = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Your plot is already on queue.",
	plotNotFound = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Plot not found.",
	plotNotOnQueue = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " This plot is not in queue.",
	forcingPlotRemoval = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Plot owner mismatch detected, removing from queue.",
	cannotCheckOwnPlots = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " You cannot check your plots.",
	notPlotOwner = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " You are not the owner of this plot.",
	queueFull = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " The queue is full, please wait.",
	noAuthorisation = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " You are not authorised to execute this command.",
	queueEmpty = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " There are no pending plot requests.",
	tooManyArguments = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Too many arguments.",
	generalCommandNotFound = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Command not found. See help: /pch help.",
	cannotBanOwnPlots = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " You cannot ban your own plots.",
	banQueueEmpty = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " There are no plot bans.",
	plotAlreadyBanned = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " This plot is already banned.",
	plotNotBanned = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Plot is not banned.",
	plotBanned = ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Notice:" + ChatColor.GRAY + " Plot has been banned.",
	plotBannedTarget = ChatColor.YELLOW + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Notice:" + ChatColor.GRAY + " One of your plots was banned from the queue.",
	cannotUnbanOwnPlots = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " You cannot unban your own plots.",
	plotUnbannedTarget = ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Notice:" + ChatColor.GRAY + " One of your plots is now reallowed to request for plot check.",
	plotUnbanned = ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Notice: Plot has been unbanned.",
	plotIsBanned = ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Plot has been banned from the queue.",
	invalidPageError = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Invalid page.",
	notEnoughCash = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " You do not have sufficient funds.",
	helpHeader = ChatColor.YELLOW + "" + ChatColor.BOLD + "Authors: " + ChatColor.GRAY + "PlotDevOne, PlotDevTwo",
	helpHeader2 = ChatColor.YELLOW + "" + ChatColor.BOLD + "Version: " + ChatColor.GRAY + versionNumber,
	helpHeader3 = ChatColor.YELLOW + "" + ChatColor.BOLD + "URL: " + ChatColor.GRAY + "http://plugins.example/plot-check/",
	helpHeader4 = ChatColor.YELLOW + "" + ChatColor.BOLD + "Commands: " + ChatColor.GRAY + "/pch help",
	helpCmd1 = ChatColor.YELLOW + "/pch request: " + ChatColor.GRAY + "Requests a plot check.",
	helpCmd2 = ChatColor.YELLOW + "/pch cancel (all): " + ChatColor.GRAY + "Cancels a/all plot check requests.",
	helpCmd3 = ChatColor.YELLOW + "/pch queue (page): " + ChatColor.GRAY + "Shows the current requests.",
	helpCmd4 = ChatColor.YELLOW + "/pch clear [type]: " + ChatColor.GRAY + "Clears [type] = everything, queue, bans, checks, config.",
	helpCmd5 = ChatColor.YELLOW + "/pch check: " + ChatColor.GRAY + "Checks a plot.",
	helpCmd6 = ChatColor.YELLOW + "/pch reload (config): " + ChatColor.GRAY + "Reloads plugin/configuration.",
	helpCmd7 = ChatColor.YELLOW + "/pch tp: " + ChatColor.GRAY + "Teleports to a plot in the queue.",
	helpCmd8 = ChatColor.YELLOW + "/pch ban: " + ChatColor.GRAY + "Prevents a plot from requesting plot checks.",
	helpCmd9 = ChatColor.YELLOW + "/pch unban: " + ChatColor.GRAY + "Reallows a plot to request plot checks.",
	helpCmd10 = ChatColor.YELLOW + "/pch tpban: " + ChatColor.GRAY + "Teleports to a queue banned plot.",
	helpCmd11 = ChatColor.YELLOW + "/pch modify [property/page] (value): " + ChatColor.GRAY + "Modifies a configuration file property.",
	helpCmd12 = ChatColor.YELLOW + "/pch history (page): " + ChatColor.GRAY + "Shows the check history.",
	helpCmd13 = ChatColor.YELLOW + "/pch checkupdate: " + ChatColor.GRAY + "Checks for an update.",
	helpCmd14 = ChatColor.YELLOW + "/pch help: " + ChatColor.GRAY + "Shows this help menu.",
	helpCmd17 = ChatColor.YELLOW + "/pch bans (page): " + ChatColor.GRAY + "Shows the queue banned plots.",
	helpCmd18 = ChatColor.YELLOW + "/pch testmessage [message]: " + ChatColor.GRAY + "Sends yourself a/all broadcast message(s).",
	helpCmd20 = ChatColor.YELLOW + "/pch myqueue (page): " + ChatColor.GRAY + "Shows your pending requests.",
	couldNotProcessPayment = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Could not process the payment.",
	couldNotProcessWithdraw = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Could not process the withdraw.",
	fieldNotFound = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Field not found.",
	mustBeBoolean = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Value must be true or false.",
	mustBeIntDouble = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Value must be a number.",
	severeError = ChatColor.DARK_RED + "Severe error: Please report this error to the author. Stack trace has been printed to the console.",
	severeErrorConfigurationEditor = ChatColor.DARK_RED + "Severe error: Please report this error to the author. An unknown error has occurred in the configuration editor.",
	checkHistoryDisabled = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Check history is disabled.",
	checkHistoryEmpty = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Check history is empty.",
	updatesNotFound = ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Notice:" + ChatColor.GRAY + " You are up to date.",
	updatesChecking = ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Notice:" + ChatColor.GRAY + " Checking for updates...",
	reloadedPlugin = ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Notice:" + ChatColor.GRAY + " Plugin has been successfully reloaded.",
	reloadedConfig = ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Notice:" + ChatColor.GRAY + " Configuration file was successfully reloaded.",
	invalidReloadInput = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Invalid reload type. Valid type is: config.",
	testMessageNoFieldSpecified = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " No message specified to test, types are: request, check, cancel, cancelall, all.",
	testMessageNoFieldFound = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " No message found. Valid types are: request, check, cancel, cancelall, all.",
	notPlotWorld = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " You are not in a plot world.",
	errorTeleporting = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " An unknown error has occurred while teleporting.",
	queueLimitExceeded = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Queue plot limit has been reached.",
	chosenLimitLessThanCurrentQueueSize = ChatColor.YELLOW + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Notice:" + ChatColor.GRAY + " The chosen limit is less than the current queue size.",
	chosenLimitLessThanCurrentHistorySize = ChatColor.YELLOW + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Notice:" + ChatColor.GRAY + " The chosen limit is less than the current check history size.",
	chosenLimitLessThanCurrentBanQueueSize = ChatColor.YELLOW + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Notice:" + ChatColor.GRAY + " The chosen limit is less than the current bans size.",
	banQueueFull = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Ban limit has been reached.",
	yourQueueIsEmpty = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " You have no pending plot requests.",
	cancelWrongInput = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Invalid cancel type. Valid type is: all.",
	errorTeleportingInputHigher = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Teleporting failed. Could not find the plot to teleport to.",
	wrongTpInput = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Invalid teleport type, only numbers are accepted.",
	plotBannedNoOwner = ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Notice:" + ChatColor.GRAY + " The plot has been banned, but there is no owner.",
	messageHeaderFooter = ChatColor.DARK_GRAY + "" + ChatColor.STRIKETHROUGH + "---------------------------------------------",
	invalidNumberProvided = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Invalid number provided.",
	cannotBuildPlotInQueue = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Please wait until your plot is checked to continue building.",
	tooFewArguments = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Too few arguments.",
	clearedQueue = ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Notice:" + ChatColor.GRAY + " Queue has been cleared.",
	clearedChecks = ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Notice:" + ChatColor.GRAY + " Check history has been cleared.",
	clearedBans = ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Notice:" + ChatColor.GRAY + " Bans have been cleared.",
	clearedConfig = ChatColor.GREEN + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Notice:" + ChatColor.GRAY + " Configuration file has been cleared.",
	invalidClearInput = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Invalid clear type. Valid types are: everything, queue, bans, checks, config.",
	specifyClearType = ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Specify clear type. Valid types are: everything, queue, bans, checks, config.",
	reminderPlotNeedsCheck = ChatColor.YELLOW + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Reminder:" + ChatColor.GRAY + " This plot is currently on queue.",
	reminderPlotNeedsCheck_user = ChatColor.YELLOW + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Reminder:" + ChatColor.GRAY + " Your plot is currently on queue.";

	/**
	 * Returns true only when enableEconomy is true, a plugin named Vault is loaded, an Economy
	 * service is registered and its provider is non-null; eco then holds that provider. With
	 * enableEconomy false it returns false at once without touching eco.
	 */
	public boolean runEconomy() {
		if (getConfig().getBoolean("enableEconomy")) {
			if (getServer().getPluginManager().getPlugin("Vault") == null) {
				return false;
			}

			// The economy is looked up through Bukkit's services manager; a null registration
			// means no Economy service is registered, and the method reports false.
			RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
			if (rsp == null) {
				return false;
			}

			eco = rsp.getProvider();
			if (eco != null) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public void onEnable() {
		// Keys the modify command may change, added in this order on each enable.
		changeableConfigFields.add("banQueueLimit");
		changeableConfigFields.add("banWithdraw");
		changeableConfigFields.add("cancelWithdraw");
		changeableConfigFields.add("checkHistory");
		changeableConfigFields.add("checkHistoryLimit");
		changeableConfigFields.add("checkPayment");
		changeableConfigFields.add("currencySymbol");
		changeableConfigFields.add("displaySize");
		changeableConfigFields.add("enableEconomy");
		changeableConfigFields.add("messages.cancel");
		changeableConfigFields.add("messages.cancelall");
		changeableConfigFields.add("messages.check");
		changeableConfigFields.add("messages.request");
		changeableConfigFields.add("metrics");
		changeableConfigFields.add("onCheckTeleport");
		changeableConfigFields.add("queueBuilding");
		changeableConfigFields.add("reminderQueue");
		changeableConfigFields.add("update");
		changeableConfigFields.add("userQueueLimit");
		changeableConfigFields.add("requestEvery");
		changeableConfigFields.add("requestWithdraw");
		changeableConfigFields.add("queueLimit");
		changeableConfigFields.add("disableOnPlotMeVersionMismatch");

		// The setup below runs unless these tests disabled the plugin: PlotMe is missing, or its
		// version string lacks "0.17" (e.g. "0.18") and disableOnPlotMeVersionMismatch is true.
		if (Bukkit.getPluginManager().getPlugin("PlotMe") == null) {
			// After disabling, onEnable keeps running down to the isEnabled test, which then skips
			// all setup.
			logger.log(Level.SEVERE, "PlotCheck could not detect PlotMe. Please install PlotMe version " + plotmeVersionNeeded + " or higher.");
			getPluginLoader().disablePlugin(this);
		} else if (Bukkit.getPluginManager().getPlugin("PlotMe") != null && !Bukkit.getPluginManager().getPlugin("PlotMe").getDescription().getVersion().contains(plotmeVersionNeeded)) {
			// A config without the disableOnPlotMeVersionMismatch key reads as false here, so a
			// version mismatch then only logs a warning and loading goes on.
			if (!getConfig().getBoolean("disableOnPlotMeVersionMismatch")) {
				logger.log(Level.WARNING, "PlotCheck may not support this version of PlotMe (" + Bukkit.getPluginManager().getPlugin("PlotMe").getDescription().getVersion() + "). It was designed to work on " + plotmeVersionNeeded + ". If you experience errors, please update to " + plotmeVersionNeeded + ".");
			} else {
				logger.log(Level.SEVERE, "PlotCheck does not support this version of PlotMe. " + plotmeVersionNeeded + " and above is supported.");
				getPluginLoader().disablePlugin(this);
			}
		}
		// disablePlugin above makes isEnabled return false, so this single test skips every setup
		// step when PlotMe is missing or rejected.
		if (isEnabled()) {
			instance = this;

			// Registers this class's @EventHandler methods with Bukkit; from here on block,
			// interact, ignite, hanging, vehicle and move events reach them.
			Bukkit.getPluginManager().registerEvents(this, this);

			// Any one of three conditions rebuilds config.yml: a stored version other than 201,
			// such as 200, no version key at all, or firstRun still true. This runs before the
			// metrics and update flags are read below, so those use the rebuilt file.
			if (getConfig().getInt("version") != configVersion || getConfig().get("version") == null || getConfig().getBoolean("firstRun")) {
				cleanConfig(null);
			}

			// An IOException from MetricsLite only logs a warning, and enabling continues without
			// metrics.
			if (shouldEnableMetrics) {
				try {
					metrics = new MetricsLite(this);
					metrics.start();
				} catch (IOException e) {
					logger.log(Level.WARNING, "Failed to submit PlotCheck metrics. :(");
				}
			}

			// A missing .cp file is created empty before the reads, so it loads as an empty list
			// and does not keep the other two files from loading.
			if (!new File(getDataFolder(), "requests.cp").exists() || !new File(getDataFolder(), "checks.cp").exists() || !new File(getDataFolder(), "bans.cp").exists()) {
				logger.log(Level.INFO, "One or more PlotCheck files were not found. Creating them...");
				// Passing "all" creates only the files that are missing, empty, so files already
				// present keep their contents.
				createNeededDBFiles("all");
			}
			try {
				// Each line of a file becomes one list entry, and an empty file gives an empty
				// list. All three reads finish before any addAll, so if one read throws, none of
				// the lists gains entries from this load.
				List<String> requests = FileUtils.readLines(new File("/" + getDataFolder().getAbsoluteFile() + "/requests.cp"));
				List<String> checks = FileUtils.readLines(new File("/" + getDataFolder().getAbsoluteFile() + "/checks.cp"));
				List<String> bans = FileUtils.readLines(new File("/" + getDataFolder().getAbsoluteFile() + "/bans.cp"));
				// addAll appends to whatever is already in memory; onDisable empties these lists,
				// so a disable and enable cycle does not double the entries.
				queue.addAll(requests);
				this.checks.addAll(checks);
				banQueue.addAll(bans);
			} catch (IOException e) {
				// The catch only logs; the lists keep their earlier contents and the call below
				// recreates any missing file.
				logger.log(Level.INFO, "One or more PlotCheck files were not found. Creating them...");
			}

			// Runs again after the reads whether or not the first pass ran; with all three files
			// present it changes nothing.
			createNeededDBFiles("all");

			if (shouldCheckForUpdates) {
				// runTask defers to the main thread on the next tick, which then starts an
				// asynchronous timer: first run with no delay, then every 72000 ticks, an hour at
				// the normal 20 ticks per second. checkForUpdates therefore runs off the main
				// server thread.
				getServer().getScheduler().runTask(this, new Runnable() {
					@Override
					public void run() {
						getServer().getScheduler().runTaskTimerAsynchronously(instance, new Runnable() {
							@Override
							public void run() {
								try {
									logger.log(Level.INFO, updatesChecking);
									checkForUpdates();

									if (update) {
										logger.log(Level.INFO, "Notice: Update available: " + name + "." + " Your version: " + version);
									} else {
										logger.log(Level.INFO, updatesNotFound);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 0L, 72000L);
					}
				});
			}

			// Enabling stops here, before initConfig and the economy setup, whenever PlotMe is
			// absent.
			if (Bukkit.getPluginManager().getPlugin("PlotMe") == null) {
				logger.log(Level.SEVERE, "Failed to load PlotCheck. PlotMe is required for this plugin to run.");
				getPluginLoader().disablePlugin(this);
				return;
			}

			// initConfig must come before runConfigChecks, because the checks restore bad values
			// through getDefaults, which the addDefault calls in initConfig fill.
			initConfig();

			// Only a missing Vault plugin is logged; when Vault is present but runEconomy still
			// fails, eco stays null without a message.
			if (getConfig().getBoolean("enableEconomy")) {
				if (!runEconomy()) {
					if (Bukkit.getPluginManager().getPlugin("Vault") == null) {
						logger.log(Level.WARNING, "Failed to load PlotCheck economy features. Vault was not detected.");
					}
				}
			}

			// A null sender means any invalid value is only logged, not sent to a player.
			runConfigChecks(null);
		}
	}

	@Override
	public void onDisable() {
		// The lists are only emptied here, not written; the .cp files keep whatever writeDB last
		// wrote, and the next onEnable loads from them.
		queue.clear();
		banQueue.clear();
		checks.clear();
		changeableConfigFields.clear();
		requestEvery.clear();
		myQueue.clear();
		// Writes the in-memory configuration to config.yml, so values changed with set and not yet
		// saved are kept.
		saveConfig();
	}

	/**
	 * Rereads config.yml and the settings cached in the fields, so a reload, a clear or an edit of
	 * the file takes effect.
	 */
	@Override
	public void reloadConfig() {
		// The parent reload runs first so the cached fields below read the new file, not the old
		// one.
		super.reloadConfig();
		triggerInfiniteQueue = getConfig().getInt("queueLimit") <= 0;
		triggerInfiniteUserQueue = getConfig().getInt("userQueueLimit") <= 0;
		triggerInfiniteCheckHistory = getConfig().getInt("checkHistoryLimit") <= 0;
		triggerInfiniteBanQueue = getConfig().getInt("banQueueLimit") <= 0;
		triggerDisableRequestEvery = getConfig().getInt("requestEvery") <= 0;
		queueBuilding = getConfig().getBoolean("queueBuilding");
		onCheckTeleport = getConfig().getBoolean("onCheckTeleport");
		shouldCheckForUpdates = getConfig().getBoolean("update");
		shouldEnableMetrics = getConfig().getBoolean("metrics");
		maxItemsPerPage = getConfig().getInt("displaySize");
	}

	/**
	 * addDefault only registers fallback values; copyDefaults(true) copies each default whose key
	 * is missing into the config, and saveConfig writes the result. A file holding queueLimit 5
	 * keeps 5, while a file without queueLimit gains 10. No default is registered here for
	 * displaySize, reminderQueue or disableOnPlotMeVersionMismatch.
	 */
	public void initConfig() {
		getConfig().addDefault("firstRun", true);
		getConfig().addDefault("version", configVersion);
		getConfig().addDefault("queueLimit", 10);
		getConfig().addDefault("userQueueLimit", 1);
		getConfig().addDefault("checkHistoryLimit", 100);
		getConfig().addDefault("banQueueLimit", 10);
		getConfig().addDefault("enableEconomy", false);
		getConfig().addDefault("checkHistory", true);
		getConfig().addDefault("queueBuilding", true);
		getConfig().addDefault("onCheckTeleport", false);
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
		getConfig().addDefault("messages.cancelall", "");
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

	/**
	 * HIGHEST priority runs after the lower priorities, so this cancel comes after their
	 * decisions. When queueBuilding is false, a player whose queue entry ("<plot id> - <name>") is
	 * that plot's cannot edit it. The plotcheck.bypassqueuebuilding permission exempts a player.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBlockPlace(BlockPlaceEvent event) {
		// A CommandHandler is built per event to reach plotmeAPI2, and the Bukkit player is
		// resolved by name to PlotMe's IPlayer, whose world is needed to build the PlotMe Location
		// below.
		CommandHandler cmdHandler = new CommandHandler(false);
		IPlayer player = cmdHandler.plotmeAPI2.getServerBridge().getPlayer(event.getPlayer().getName());
		IWorld world = player.getWorld();

		if (!queueBuilding && event.getBlock() != null && event.getPlayer() != null && !event.getPlayer().hasPermission("plotcheck.bypassqueuebuilding")) {
			// The block coordinates become a PlotMe Location so PlotMeCoreManager can map the
			// position to a plot id; when no id comes back, the block is left alone.
			Location location = new Location(world, event.getBlock().getX(), event.getBlock().getY(), event.getBlock().getZ());
			PlotId plotID = PlotMeCoreManager.getInstance().getPlotId(location);
			if (plotID != null && plotID.toString() != "") {
				// The lookup string joins the plot id and the acting player's name, so only the
				// player who queued the plot is blocked. With queue holding "<id> - Ann", Ann
				// placing a block on that plot is cancelled, while this handler leaves Bob's block
				// on the same plot alone.
				if (queue.contains(plotID + " - " + player.getName())) {
					player.sendMessage(cannotBuildPlotInQueue);
					event.setCancelled(true);
				}
			}
		}
	}

	/**
	 * Applies the same lock as onBlockPlace to blocks being broken, with the same permission
	 * exemption.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBlockBreak(BlockBreakEvent event) {
		CommandHandler cmdHandler = new CommandHandler(false);
		IPlayer player = cmdHandler.plotmeAPI2.getServerBridge().getPlayer(event.getPlayer().getName());
		IWorld world = player.getWorld();

		if (!queueBuilding && event.getBlock() != null && event.getPlayer() != null && !event.getPlayer().hasPermission("plotcheck.bypassqueuebuilding")) {
			Location location = new Location(world, event.getBlock().getX(), event.getBlock().getY(), event.getBlock().getZ());
			PlotId plotID = PlotMeCoreManager.getInstance().getPlotId(location);

			// Positions outside any plot end the handler early, before the queue lookup.
			if (plotID == null || plotID.toString() == "") {
				return;
			}

			if (queue.contains(plotID + " - " + player.getName())) {
				player.sendMessage(cannotBuildPlotInQueue);
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Same lock for clicking a block; clicks on air have no clicked block and are never cancelled
	 * here.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onInteract(PlayerInteractEvent event) {
		CommandHandler cmdHandler = new CommandHandler(false);
		IPlayer player = cmdHandler.plotmeAPI2.getServerBridge().getPlayer(event.getPlayer().getName());
		IWorld world = player.getWorld();

		if (!queueBuilding && event.getClickedBlock() != null && event.getPlayer() != null && !event.getPlayer().hasPermission("plotcheck.bypassqueuebuilding")) {
			Location location = new Location(world, event.getClickedBlock().getX(), event.getClickedBlock().getY(), event.getClickedBlock().getZ());
			PlotId plotID = PlotMeCoreManager.getInstance().getPlotId(location);

			if (plotID == null || plotID.toString() == "") {
				return;
			}

			if (queue.contains(plotID + " - " + player.getName())) {
				player.sendMessage(cannotBuildPlotInQueue);
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Same lock for setting fire; ignitions whose igniting entity is not a player are never
	 * cancelled here.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBlockIgnite(BlockIgniteEvent event) {
		if (event.getIgnitingEntity() instanceof Player) {
			CommandHandler cmdHandler = new CommandHandler(false);
			IPlayer player = cmdHandler.plotmeAPI2.getServerBridge().getPlayer(event.getPlayer().getName());
			IWorld world = player.getWorld();

			if (!queueBuilding && event.getBlock() != null && event.getPlayer() != null && !event.getPlayer().hasPermission("plotcheck.bypassqueuebuilding")) {
				Location location = new Location(world, event.getBlock().getX(), event.getBlock().getY(), event.getBlock().getZ());
				PlotId plotID = PlotMeCoreManager.getInstance().getPlotId(location);

				if (plotID == null || plotID.toString() == "") {
					return;
				}

				if (queue.contains(plotID + " - " + player.getName())) {
					player.sendMessage(cannotBuildPlotInQueue);
					event.setCancelled(true);
				}
			}
		}
	}

	/**
	 * Same lock for breaking a hanging entity, checked only when the remover is a player; the
	 * remover's name goes into the queue lookup.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onHangingBreak(HangingBreakByEntityEvent event) {
		if (event.getRemover() instanceof Player) {
			CommandHandler cmdHandler = new CommandHandler(false);
			IPlayer player = cmdHandler.plotmeAPI2.getServerBridge().getPlayer(event.getRemover().getName());
			IWorld world = player.getWorld();

			if (!queueBuilding && event.getEntity() != null && event.getRemover() != null && !event.getRemover().hasPermission("plotcheck.bypassqueuebuilding")) {
				// The plot is looked up at the hanging entity's position.
				Location location = new Location(world, event.getEntity().getLocation().getX(), event.getEntity().getLocation().getY(), event.getEntity().getLocation().getZ());
				PlotId plotID = PlotMeCoreManager.getInstance().getPlotId(location);

				if (plotID == null || plotID.toString() == "") {
					return;
				}

				if (queue.contains(plotID + " - " + player.getName())) {
					player.sendMessage(cannotBuildPlotInQueue);
					event.setCancelled(true);
				}
			}
		}
	}

	/**
	 * Same lock for destroying a vehicle, checked only when the attacker is a player whose name
	 * goes into the queue lookup.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onVehicleDestroy(VehicleDestroyEvent event) {
		if (event.getAttacker() instanceof Player) {
			CommandHandler cmdHandler = new CommandHandler(false);
			IPlayer player = cmdHandler.plotmeAPI2.getServerBridge().getPlayer(event.getAttacker().getName());
			IWorld world = player.getWorld();

			if (!queueBuilding && event.getAttacker() != null && event.getAttacker() != null && !event.getAttacker().hasPermission("plotcheck.bypassqueuebuilding")) {
				// As with hangings, the plot is taken from the vehicle's position.
				Location location = new Location(world, event.getVehicle().getLocation().getX(), event.getVehicle().getLocation().getY(), event.getVehicle().getLocation().getZ());
				PlotId plotID = PlotMeCoreManager.getInstance().getPlotId(location);

				if (plotID == null || plotID.toString() == "") {
					return;
				}

				if (queue.contains(plotID + " - " + player.getName())) {
					player.sendMessage(cannotBuildPlotInQueue);
					event.setCancelled(true);
				}
			}
		}
	}

	/**
	 * Players with plotcheck.check and players without it use separate lists and messages. A
	 * player's name is added after the first reminder and removed only when that player gets
	 * null from getPlot, so the next qualifying move reminds again.
	 */
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {
		// reminderQueue is read from the config on each event, not cached, so a changed in-memory
		// value applies at the next move without reloadConfig.
		CommandHandler cmdHandler = new CommandHandler(false);
		IPlayer player = cmdHandler.plotmeAPI2.getServerBridge().getPlayer(event.getPlayer().getName());
		IWorld world = player.getWorld();

		// Permission holders get the checker wording and others the owner wording; with
		// reminderQueue false neither branch runs and both lists keep their names.
		if (event.getPlayer().hasPermission("plotcheck.check") && getConfig().getBoolean("reminderQueue")) {
			if (cmdHandler.getPlot(player) != null) {
				Location location = new Location(world, event.getPlayer().getLocation().getX(), event.getPlayer().getLocation().getY(), event.getPlayer().getLocation().getZ());
				// plotID comes from the mover's current coordinates and is passed to getQueueEntry
				// as a string.
				PlotId plotID = PlotMeCoreManager.getInstance().getPlotId(location);

				// The reminder needs the mover to be the plot's owner and the plot to be queued.
				if (player.getUniqueId().equals(cmdHandler.getPlot(player).getOwnerId()) && cmdHandler.getQueueEntry(plotID.toString()) != null) {
					if (!remindedAboutQueue.contains(player.getName())) {
						player.sendMessage(reminderPlotNeedsCheck);
						remindedAboutQueue.add(player.getName());
					}
				}
			} else {
				remindedAboutQueue.remove(player.getName());
			}
		} else if (!event.getPlayer().hasPermission("plotcheck.check") && getConfig().getBoolean("reminderQueue")) {
			if (cmdHandler.getPlot(player) != null) {
				Location location = new Location(world, event.getPlayer().getLocation().getX(), event.getPlayer().getLocation().getY(), event.getPlayer().getLocation().getZ());
				PlotId plotID = PlotMeCoreManager.getInstance().getPlotId(location);

				// The same two tests as the checker branch in the other order; with && the queue
				// lookup runs first here.
				if (cmdHandler.getQueueEntry(plotID.toString()) != null && player.getUniqueId().equals(cmdHandler.getPlot(player).getOwnerId())) {
					if (!remindedAboutQueue_user.contains(player.getName())) {
						player.sendMessage(reminderPlotNeedsCheck_user);
						remindedAboutQueue_user.add(player.getName());
					}
				}
			} else {
				remindedAboutQueue_user.remove(player.getName());
			}
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// cmd.getName gives the registered command name, so aliases reach this branch too; any
		// other command falls through to the final return true.
		if (cmd.getName().equals("plotcheck")) {
			// With no arguments, only the four header lines are sent and no subcommand runs.
			if (args.length == 0) {
				sender.sendMessage(helpHeader);
				sender.sendMessage(helpHeader2);
				sender.sendMessage(helpHeader3);
				sender.sendMessage(helpHeader4);
				return true;
			} else if (args.length >= 1) {
				// Reset on every invocation so the state left by an earlier command cannot
				// suppress the not-found message.
				displayNoCMD = true;
				// Each test matches one subcommand case-insensitively; && short-circuits, so
				// executeData runs only when the name matches and, where required, the sender is a
				// Player. The empty bodies discard its boolean result. A console sender typing
				// request therefore runs nothing and, with displayNoCMD still true, gets
				// generalCommandNotFound.
				if (args[0].equalsIgnoreCase("request") && sender instanceof Player && new CMDRequest(false).executeData(sender, cmd, commandLabel, args)) {}
				if (args[0].equalsIgnoreCase("cancel") && sender instanceof Player && new CMDCancel(false).executeData(sender, cmd, commandLabel, args)) {}
				if (args[0].equalsIgnoreCase("clear") && new CMDClear(false).executeData(sender, cmd, commandLabel, args)) {}
				if (args[0].equalsIgnoreCase("queue") && new CMDQueue(false).executeData(sender, cmd, commandLabel, args)) {}
				if (args[0].equalsIgnoreCase("history") && new CMDHistory(false).executeData(sender, cmd, commandLabel, args)) {}
				if (args[0].equalsIgnoreCase("check") && sender instanceof Player && new CMDCheck(false).executeData(sender, cmd, commandLabel, args)) {}
				if (args[0].equalsIgnoreCase("reload") && new CMDReload(false).executeData(sender, cmd, commandLabel, args)) {}
				if (args[0].equalsIgnoreCase("tp") && sender instanceof Player && new CMDTeleport(false).executeData(sender, cmd, commandLabel, args)) {}
				if (args[0].equalsIgnoreCase("tpban") && sender instanceof Player && new CMDTeleportBan(false).executeData(sender, cmd, commandLabel, args)) {}
				if (args[0].equalsIgnoreCase("ban") && sender instanceof Player && new CMDBan(false).executeData(sender, cmd, commandLabel, args)) {}
				if (args[0].equalsIgnoreCase("unban") && sender instanceof Player && new CMDUnban(false).executeData(sender, cmd, commandLabel, args)) {}
				if (args[0].equalsIgnoreCase("bans") && new CMDBans(false).executeData(sender, cmd, commandLabel, args)) {}
				if (args[0].equalsIgnoreCase("modify") && new CMDModify(false).executeData(sender, cmd, commandLabel, args)) {}
				if (args[0].equalsIgnoreCase("checkupdate") && new CMDCheckUpdate(false).executeData(sender, cmd, commandLabel, args)) {}
				// These two help lines together accept both player and non-player senders.
				if (args[0].equalsIgnoreCase("help") && sender instanceof Player && new CMDHelp(false).executeData(sender, cmd, commandLabel, args)) {}
				if (args[0].equalsIgnoreCase("help") && !(sender instanceof Player) && new CMDHelp(false).executeData(sender, cmd, commandLabel, args)) {}
				if (args[0].equalsIgnoreCase("testmessage") && new CMDTestMessage(false).executeData(sender, cmd, commandLabel, args)) {}
				if (args[0].equalsIgnoreCase("myqueue") && sender instanceof Player && new CMDMyQueue(false).executeData(sender, cmd, commandLabel, args)) {}

				// Both outcomes return true, so Bukkit never prints the command's usage text.
				if (displayNoCMD) {
					sender.sendMessage(generalCommandNotFound);
					return true;
				} else {
					return true;
				}
			}
		}

		return true;
	}

	/**
	 * NO_DOWNLOAD only asks for the newest release without fetching it. update becomes true only
	 * for the UPDATE_AVAILABLE result, and the name, type and link of the latest file are copied
	 * into the fields. In this class it is called from the asynchronous timer started in onEnable.
	 */
	public void checkForUpdates() {
		Updater updater = new Updater(this, 84436, getFile(), Updater.UpdateType.NO_DOWNLOAD, false);
		update = updater.getResult() == Updater.UpdateResult.UPDATE_AVAILABLE;
		name = updater.getLatestName();
		type = updater.getLatestType();
		link = updater.getLatestFileLink();
	}

	public void runConfigChecks(CommandSender sender) {
		// Each block resets one key to its registered default when the stored value is negative,
		// then saves and reloads so the cached fields follow. For example requestWithdraw -5
		// becomes 20, the default from initConfig, while 0 passes.
		if (getConfig().getInt("requestWithdraw") < 0 || getConfig().getInt("requestWithdraw") > Integer.MAX_VALUE) {
			logger.log(Level.WARNING, "[PlotCheck] Invalid property value: requestWithdraw.");
			getConfig().set("requestWithdraw", getConfig().getDefaults().get("requestWithdraw"));
			saveConfig();
			reloadConfig();
			// A non-null sender also gets the message in chat; onEnable passes null, so at startup
			// only the log shows it.
			if (sender != null) {
				sender.sendMessage(ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Invalid property value: requestWithdraw.");
			}
		}

		if (getConfig().getInt("cancelWithdraw") < 0 || getConfig().getInt("cancelWithdraw") > Integer.MAX_VALUE) {
			logger.log(Level.WARNING, "[PlotCheck] Invalid property value: cancelWithdraw.");
			getConfig().set("cancelWithdraw", getConfig().getDefaults().get("cancelWithdraw"));
			saveConfig();
			reloadConfig();
			if (sender != null) {
				sender.sendMessage(ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Invalid property value: cancelWithdraw.");
			}
		}

		if (getConfig().getInt("banWithdraw") < 0 || getConfig().getInt("banWithdraw") > Integer.MAX_VALUE) {
			logger.log(Level.WARNING, "[PlotCheck] Invalid property value: banWithdraw.");
			getConfig().set("banWithdraw", getConfig().getDefaults().get("banWithdraw"));
			saveConfig();
			reloadConfig();
			if (sender != null) {
				sender.sendMessage(ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Invalid property value: banWithdraw.");
			}
		}

		if (getConfig().getInt("checkPayment") < 0 || getConfig().getInt("checkPayment") > Integer.MAX_VALUE) {
			logger.log(Level.WARNING, "[PlotCheck] Invalid property value: checkPayment.");
			getConfig().set("checkPayment", getConfig().getDefaults().get("checkPayment"));
			saveConfig();
			reloadConfig();
			if (sender != null) {
				sender.sendMessage(ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Invalid property value: checkPayment.");
			}
		}

		if (getConfig().getInt("requestEvery") < 0 || getConfig().getInt("requestEvery") > Integer.MAX_VALUE) {
			logger.log(Level.WARNING, "[PlotCheck] Invalid property value: requestEvery.");
			getConfig().set("requestEvery", getConfig().getDefaults().get("requestEvery"));
			saveConfig();
			reloadConfig();
			if (sender != null) {
				sender.sendMessage(ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Invalid property value: requestEvery.");
			}
		}

		// queueLimit -1 is replaced by 10 here, although reloadConfig would have treated it as
		// unlimited; after this check the queue is limited to 10.
		if (getConfig().getInt("queueLimit") < 0 || getConfig().getInt("queueLimit") > Integer.MAX_VALUE) {
			logger.log(Level.WARNING, "[PlotCheck] Invalid property value: queueLimit.");
			getConfig().set("queueLimit", getConfig().getDefaults().get("queueLimit"));
			saveConfig();
			reloadConfig();
			if (sender != null) {
				sender.sendMessage(ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Invalid property value: queueLimit.");
			}
		}

		// userQueueLimit -2 becomes 1, the default from initConfig, so a negative value never
		// means unlimited after this check.
		if (getConfig().getInt("userQueueLimit") < 0 || getConfig().getInt("userQueueLimit") > Integer.MAX_VALUE) {
			logger.log(Level.WARNING, "[PlotCheck] Invalid property value: userQueueLimit.");
			getConfig().set("userQueueLimit", getConfig().getDefaults().get("userQueueLimit"));
			saveConfig();
			reloadConfig();
			if (sender != null) {
				sender.sendMessage(ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Invalid property value: userQueueLimit.");
			}
		}

		// checkHistoryLimit -1 becomes 100, the default from initConfig.
		if (getConfig().getInt("checkHistoryLimit") < 0 || getConfig().getInt("checkHistoryLimit") > Integer.MAX_VALUE) {
			logger.log(Level.WARNING, "[PlotCheck] Invalid property value: checkHistoryLimit.");
			getConfig().set("checkHistoryLimit", getConfig().getDefaults().get("checkHistoryLimit"));
			saveConfig();
			reloadConfig();
			if (sender != null) {
				sender.sendMessage(ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Invalid property value: checkHistoryLimit.");
			}
		}

		// displaySize must be between 4 and 20 inclusive. A value of 3 or 25 is replaced by the
		// default, and reloadConfig updates maxItemsPerPage along with it.
		if (getConfig().getInt("displaySize") < 4 || getConfig().getInt("displaySize") > 20) {
			logger.log(Level.WARNING, "[PlotCheck] Invalid property value: displaySize.");
			getConfig().set("displaySize", getConfig().getDefaults().get("displaySize"));
			saveConfig();
			reloadConfig();
			if (sender != null) {
				sender.sendMessage(ChatColor.RED + "" + ChatColor.UNDERLINE + "" + ChatColor.BOLD + "Error:" + ChatColor.GRAY + " Invalid property value: displaySize.");
			}
		}
	}

	/**
	 * Rebuilds config.yml from the bundled default file but keeps the values of the listed keys.
	 * Each one is read into a field, the file is deleted and rewritten from the defaults, and the
	 * saved values are set back. Keys not listed here come out as the bundled file has them.
	 */
	private void cleanConfig(CommandSender sender) {
		if (sender != null) {
			sender.sendMessage(ChatColor.GREEN + "Note: Attempting to clean up configuration...");
		} else {
			logger.log(Level.INFO, "[PlotCheck] Attempting to clean up configuration...");
		}
		queueLimitSetting = getConfig().getInt("queueLimit");
		requestEverySetting = getConfig().getInt("requestEvery");
		requestWithdrawSetting = getConfig().getInt("requestWithdraw");
		cancelWithdrawSetting = getConfig().getInt("cancelWithdraw");
		banWithdrawSetting = getConfig().getInt("banWithdraw");
		checkPaymentSetting = getConfig().getInt("checkPayment");
		userQueueLimitSetting = getConfig().getInt("userQueueLimit");
		checkHistoryLimitSetting = getConfig().getInt("checkHistoryLimit");
		banQueueLimitSetting = getConfig().getInt("banQueueLimit");
		displaySizeSetting = getConfig().getInt("displaySize");
		checkHistorySetting = getConfig().getBoolean("checkHistory");
		enableEconomySetting = getConfig().getBoolean("enableEconomy");
		updateSetting = getConfig().getBoolean("update");
		metricsSetting = getConfig().getBoolean("metrics");
		queueBuildingSetting = getConfig().getBoolean("queueBuilding");
		onCheckTeleportSetting = getConfig().getBoolean("onCheckTeleport");
		disableOnPlotMeVersionMismatchSetting = getConfig().getBoolean("disableOnPlotMeVersionMismatch");
		reminderQueueSetting = getConfig().getBoolean("reminderQueue");
		currencySymbolSetting = getConfig().getString("currencySymbol");
		requestMessageSetting = getConfig().getString("messages.request");
		cancelMessageSetting = getConfig().getString("messages.cancel");
		checkMessageSetting = getConfig().getString("messages.check");
		cancelAllMessageSetting = getConfig().getString("messages.cancelall");

		// saveDefaultConfig writes the bundled config.yml only when no file exists, so the old
		// file is deleted first; reloadConfig then loads the fresh copy into memory.
		File configFile = new File(getDataFolder(), "config.yml");
		configFile.delete();
		saveDefaultConfig();
		reloadConfig();

		// Writes the saved values back, stamps version 201 and firstRun false, saves, so the next
		// enable skips this rebuild, and rereads the file for the cached settings.
		getConfig().set("version", configVersion);
		getConfig().set("queueLimit", queueLimitSetting);
		getConfig().set("requestEvery", requestEverySetting);
		getConfig().set("requestWithdraw", requestWithdrawSetting);
		getConfig().set("cancelWithdraw", cancelWithdrawSetting);
		getConfig().set("banWithdraw", banWithdrawSetting);
		getConfig().set("checkPayment", checkPaymentSetting);
		getConfig().set("userQueueLimit", userQueueLimitSetting);
		getConfig().set("checkHistoryLimit", checkHistoryLimitSetting);
		getConfig().set("banQueueLimit", banQueueLimitSetting);
		getConfig().set("displaySize", displaySizeSetting);
		getConfig().set("checkHistory", checkHistorySetting);
		getConfig().set("enableEconomy", enableEconomySetting);
		getConfig().set("update", updateSetting);
		getConfig().set("metrics", metricsSetting);
		getConfig().set("queueBuilding", queueBuildingSetting);
		getConfig().set("onCheckTeleport", onCheckTeleportSetting);
		getConfig().set("disableOnPlotMeVersionMismatch", disableOnPlotMeVersionMismatchSetting);
		getConfig().set("reminderQueue", reminderQueueSetting);
		getConfig().set("firstRun", false);
		getConfig().set("currencySymbol", currencySymbolSetting);
		getConfig().set("messages.request", requestMessageSetting);
		getConfig().set("messages.cancel", cancelMessageSetting);
		getConfig().set("messages.check", checkMessageSetting);
		getConfig().set("messages.cancelall", cancelAllMessageSetting);
		saveConfig();
		reloadConfig();
	}

	/**
	 * Rewrites dbName.cp in the data folder from one in-memory list, for example
	 * writeDB("requests", null, 0, null, false) for the queue. It writes only when playerUUID and
	 * whatToWrite are null, removeMode is false, dbName is non-null and listType is 0 or more;
	 * with any other arguments it does nothing.
	 */
	public void writeDB(String dbName, UUID playerUUID, int listType, String whatToWrite, boolean removeMode) throws IOException {
		if (playerUUID == null && listType >= 0 && dbName != null && whatToWrite == null && !removeMode) {
			String file = "/" + getDataFolder().getAbsoluteFile() + "/" + dbName + ".cp";
			// FileWriter without append empties the file first, so a listType above 2, such as 3,
			// leaves an empty file.
			BufferedWriter writer = new BufferedWriter(new FileWriter(file));
			if (listType == 0) {
				// The list's toString is turned into lines: ["a - Ann", "b - Bob"] prints as "[a -
				// Ann, b - Bob]", which becomes "a - Ann\nb - Bob". An empty list writes nothing,
				// and onEnable reads that back as an empty list. Entries must not contain ", ",
				// "[" or "]", since those are replaced too.
				writer.write(queue.toString().replace("[", "").replace("]", "").replace(", ", "\n"));
			}
			if (listType == 1) {
				writer.write(checks.toString().replace("[", "").replace("]", "").replace(", ", "\n"));
			}
			if (listType == 2) {
				writer.write(banQueue.toString().replace("[", "").replace("]", "").replace(", ", "\n"));
			}
			writer.flush();
			writer.close();
		}
	}

	/**
	 * Unlike writeDB, the name is used as given, so the caller includes the ".cp" extension; the
	 * result of delete is ignored, so a missing file raises no error.
	 */
	public void deleteDBFiles(String dbName) throws IOException {
		File file = new File("/" + getDataFolder().getAbsoluteFile() + "/" + dbName);
		file.delete();
	}

	/**
	 * Creates empty .cp files: a type such as "requests" makes requests.cp if it is missing, and
	 * "all" makes requests.cp, checks.cp and bans.cp. Existing files are never overwritten.
	 */
	public void createNeededDBFiles(String type) {
		if (type != "all") {
			File file = new File(getDataFolder().getAbsoluteFile() + "/" + type + ".cp");
			// An existing file returns at once, leaving its contents in place.
			if (file.exists()) {
				return;
			}

			try {
				file.createNewFile();
			} catch (IOException e) {
				System.out.println("Caught an I/O exception while creating: " + type);
				logger.log(Level.SEVERE, severeError);
				e.printStackTrace();
			}
		}

		if (type == "all") {
			File requests = new File(getDataFolder().getAbsoluteFile() + "/requests.cp");
			File checks = new File(getDataFolder().getAbsoluteFile() + "/checks.cp");
			File bans = new File(getDataFolder().getAbsoluteFile() + "/bans.cp");

			// Each of the three files is tested and created on its own, so a failure on one does
			// not stop the other two.
			if (!requests.exists()) {
				try {
					requests.createNewFile();
				} catch (IOException e) {
					System.out.println("Caught an I/O exception while creating PlotCheck requests file.");
					logger.log(Level.SEVERE, severeError);
					e.printStackTrace();
				}
			}

			if (!checks.exists()) {
				try {
					checks.createNewFile();
				} catch (IOException e) {
					System.out.println("Caught an I/O exception while creating PlotCheck check history file.");
					logger.log(Level.SEVERE, severeError);
					e.printStackTrace();
				}
			}

			if (!bans.exists()) {
				try {
					bans.createNewFile();
				} catch (IOException e) {
					System.out.println("Caught an I/O exception while creating PlotCheck bans file.");
					logger.log(Level.SEVERE, severeError);
					e.printStackTrace();
				}
			}
		}
	}
}
