/*
 * Holds the default player-facing chat texts as plain instance fields, with no methods, so callers
 * read or overwrite the fields directly. Each value is built once, in field order, while a
 * Messages object is constructed, by concatenating a Bukkit ChatColor with literal text.
 * Concatenation calls ChatColor's toString, which yields a colour code that tints everything after
 * it. Because the fields are public and not final, any holder of the instance can replace a text,
 * and these defaults last only until then.
 */
package com.TorvaVex.PlotCheck;

import org.bukkit.ChatColor;

/**
 * This class represents the default values of messages used by PlotCheck.
 */

public class Messages {
    /**
     * Most texts follow one pattern that a new message should keep: RED with an "Error:" prefix
     * for failures, GREEN with "Success:" for completed actions, and a "Notice:" prefix for
     * informational lines. Notice colours vary, for example RED, GREEN or AQUA. Only the leading
     * colour is set, so the whole line keeps that colour unless the text itself embeds another
     * code.
     */
    public String plotAlreadyOnQueue = ChatColor.RED + "Error: Your plot is already on queue.";
    public String plotNotFound = ChatColor.RED + "Error: Plot not found.";
    public String plotNotOnQueue = ChatColor.RED + "Error: This plot is not in queue.";
    public String forcingPlotRemoval = ChatColor.RED + "Error: Plot owner mismatch detected, removing from queue.";
    public String cannotCheckOwnPlots = ChatColor.RED + "Error: You cannot check your own plots.";
    public String cannotRequestOthersPlots = ChatColor.RED + "Error: You cannot request checking other's plots.";
    public String cannotCancelOthersPlots = ChatColor.RED + "Error: You cannot cancel checking other's plots.";
    public String maximumRequestsReached = ChatColor.RED + "Error: Could not request plot check: The queue is full.";
    /**
     * Unlike the surrounding errors, this text is red but has no "Error:" prefix.
     */
    public String noAuthorisation = ChatColor.RED + "You are not authorised to execute this command.";
    public String listEmpty = ChatColor.RED + "Error: The queue is empty.";
    /**
     * The two reset confirmations differ in scope: the full one speaks of all plugin data
     * returning to defaults, while the minimal one speaks only of the queue.
     */
    public String configResetFull = ChatColor.GREEN + "Success: The plugin data has been set to the defaults.";
    public String configResetMinimal = ChatColor.GREEN + "Success: Queue has been successfully reset.";
    public String confirmCheckPlotNotFound = ChatColor.RED + "Error: Plot not found in the queue.";
    public String tooManyArguments = ChatColor.RED + "Error: Too many arguments.";
    public String generalCommandNotFound = ChatColor.RED + "Error: Command not found.";
    public String tpNextListEmpty = ChatColor.RED + "Error: Cannot teleport as the queue is empty.";
    public String cannotBanOwnPlots = ChatColor.RED + "Error: You cannot queue ban your own plots.";
    public String banListEmpty = ChatColor.RED + "Error: The queue ban list is empty.";
    public String plotAlreadyBanned = ChatColor.RED + "Error: Plot is already banned.";
    public String banListResetSuccess = ChatColor.GREEN + "Success: The queue ban list has been sucessfully reset.";
    public String plotNotBanned = ChatColor.RED + "Error: Plot is not banned.";
    public String plotBanned = ChatColor.GREEN + "Success: The plot has been banned.";
    /**
     * Fields ending in "Target" are worded for the plot's owner ("One of your plots") rather than
     * for the player who ran the ban or unban. Their partner fields plotBanned and plotUnbanned
     * hold the text worded for that player.
     */
    public String plotBannedTarget = ChatColor.RED + "Notice: One of your plots was prevented from requesting a plot check.";
    public String cannotUnbanOwnPlots = ChatColor.RED + "Error: You cannot unban your own plots.";
    public String plotUnbannedTarget = ChatColor.RED + "Notice: One of your plots is now allowed to request for plot check.";
    public String plotUnbanned = ChatColor.GREEN + "Success: The plot has been unbanned.";
    public String plotIsBanned = ChatColor.RED + "Notice: This plot has been banned from the queue list.";
    public String invalidPageError = ChatColor.RED + "Error: Invalid page.";
    public String invalidResetInput = ChatColor.RED + "Error: Invalid reset input.";
    public String notEnoughCash = ChatColor.RED + "Error: Insufficient funds.";

    /**
     * The four header lines share one two-tone layout: a GREEN label followed by a GRAY value. A
     * switch to GRAY partway through the string recolours only the value.
     */
    public String helpHeader = ChatColor.GREEN + "Authors: " + ChatColor.GRAY + "PlotDev, QueueKeeper";
    /**
     * This line is built once, when a Messages object is constructed, from the value
     * PlotCheck.versionNumber holds at that moment. A later change to versionNumber does not show
     * here until a new Messages instance is created.
     */
    public String helpHeader2 = ChatColor.GREEN + "Version: " + ChatColor.GRAY + PlotCheck.versionNumber;
    /**
     * This value is a fixed literal, unlike the version line above it, so changing it means
     * editing this string.
     */
    public String helpHeader3 = ChatColor.GREEN + "URL: " + ChatColor.GRAY + "http://plugins.example/plotcheck/";
    public String helpHeader4 = ChatColor.GREEN + "Commands: " + ChatColor.GRAY + "/cp help";
    /**
     * Each helpCmd line pairs an AQUA command syntax with a DARK_AQUA description, joined by a
     * colour switch inside the one string. The number suffixes give each line a distinct field
     * name and follow the listing order written here.
     */
    public String helpCmdHeader = ChatColor.AQUA + "List of PlotCheck commands you can use:";
    public String helpCmd1 = ChatColor.AQUA + "/cp request: " + ChatColor.DARK_AQUA + "Requests a plot check.";
    public String helpCmd2 = ChatColor.AQUA + "/cp cancel: " + ChatColor.DARK_AQUA + "Cancels a plot check request.";
    public String helpCmd3 = ChatColor.AQUA + "/cp queue (page): " + ChatColor.DARK_AQUA + "Opens the queue.";
    public String helpCmd4 = ChatColor.AQUA + "/cp reset [type]: " + ChatColor.DARK_AQUA + "Resets [type].";
    public String helpCmd5 = ChatColor.AQUA + "/cp check: " + ChatColor.DARK_AQUA + "Checks a plot.";
    public String helpCmd6 = ChatColor.AQUA + "/cp reload [config]: " + ChatColor.DARK_AQUA + "Reloads the plugin.";
    public String helpCmd7 = ChatColor.AQUA + "/cp tp: " + ChatColor.DARK_AQUA + "Teleports to the first plot in the queue.";
    public String helpCmd8 = ChatColor.AQUA + "/cp ban: " + ChatColor.DARK_AQUA + "Bans a plot from further requests.";
    public String helpCmd9 = ChatColor.AQUA + "/cp unban: " + ChatColor.DARK_AQUA + "Pardons a queue banned plot from further requests.";
    public String helpCmd10 = ChatColor.AQUA + "/cp tpban: " + ChatColor.DARK_AQUA + "Teleports to the first queue banned plot.";
    public String helpCmd11 = ChatColor.AQUA + "/cp modify [property] (value): " + ChatColor.DARK_AQUA + "Opens the configuration editor.";
    public String helpCmd12 = ChatColor.AQUA + "/cp history (page): " + ChatColor.DARK_AQUA + "Displays the check history.";
    public String helpCmd13 = ChatColor.AQUA + "/cp checkupdate: " + ChatColor.DARK_AQUA + "Checks for an update.";
    public String helpCmd14 = ChatColor.AQUA + "/cp help: " + ChatColor.DARK_AQUA + "Displays this help menu.";
    public String helpCmd15 = ChatColor.AQUA + "/cp rtp: " + ChatColor.DARK_AQUA + "Teleports to a random plot in the queue.";
    public String helpCmd16 = ChatColor.AQUA + "/cp rtpban: " + ChatColor.DARK_AQUA + "Teleports to a random queue banned plot.";
    public String helpCmd17 = ChatColor.AQUA + "/cp banlist [page]: " + ChatColor.DARK_AQUA + "Displays the queue ban list.";
    public String helpCmd18 = ChatColor.AQUA + "/cp testmessage [message]: " + ChatColor.DARK_AQUA + "Sends yourself a broadcast message.";
    /**
     * The kick errors near the end of this class, from cannotKickPlayerNotFound to
     * cannotKickPlayerBypass, belong to the command described here.
     */
    public String helpCmd19 = ChatColor.AQUA + "/cp kick [player]: " + ChatColor.DARK_AQUA + "Kicks a player out of your plot back to spawn.";

    /**
     * The payment and withdraw errors are separate from notEnoughCash, which reports insufficient
     * funds. These two report that the transaction itself could not be processed.
     */
    public String couldNotProcessPayment = ChatColor.RED + "Error: Could not process the payment.";
    public String couldNotProcessWithdraw = ChatColor.RED + "Error: Could not process the withdraw.";
    public String fieldNotFound = ChatColor.RED + "Error: Field not found.";
    public String mustBeBoolean = ChatColor.RED + "Error: Value must be true or false.";
    public String mustBeIntDouble = ChatColor.RED + "Error: Value must be a number.";
    /**
     * DARK_RED sets this apart from the ordinary RED errors. The text tells players a stack trace
     * was printed to the console.
     */
    public String fatalError = ChatColor.DARK_RED + "Fatal Error: Please report this error to the author, stack trace has been printed to the console.";
    public String checkHistoryResetSuccess = ChatColor.GREEN + "Success: The check history has been sucessfully reset.";
    public String checkHistoryDisabled = ChatColor.RED + "Error: Check history is disabled.";
    public String checkHistoryEmpty = ChatColor.RED + "Error: The check history is empty.";
    public String configEditorHeader = ChatColor.AQUA + "Available fields for editing:";
    public String tpbanNextListEmpty = ChatColor.RED + "Error: Cannot teleport as the queue ban list is empty.";
    public String updatesNotFound = ChatColor.RED + "Error: Updates were not found.";
    public String updatesChecking = ChatColor.GREEN + "Notice: Checking for updates...";
    public String specifyResetType = ChatColor.RED + "Error: Specify reset type.";
    /**
     * The editable property names are held as one comma-separated string with a leading space, not
     * as a list. Adding or renaming a property means editing this text by hand.
     */
    public String configEditorCommands = ChatColor.DARK_AQUA + " checkHistory, enableEconomy, update, metrics, maxRequests, requestWithdraw, cancelWithdraw, banWithdraw, checkPayment, currencySymbol, messages.request, messages.check, messages.cancel";
    /**
     * The "Singular" wording covers exactly one queued plot, as the text says "There is a plot".
     */
    public String loginListReminderSingular = ChatColor.AQUA + "Notice: There is a plot in queue, you should review it!";
    public String reloadedPlugin = ChatColor.GREEN + "Notice: PlotCheck was successfully reloaded.";
    public String reloadedConfig = ChatColor.GREEN + "Notice: PlotCheck configuration file was successfully reloaded.";
    public String invalidReloadInput = ChatColor.RED + "Error: Invalid reload input.";
    public String testMessageNoFieldSpecified = ChatColor.RED + "Error: No message specified to test.";
    public String testMessageNoFieldFound = ChatColor.RED + "Error: No message found.";
    /**
     * The last messages in the class cover world and teleport failures, then the kick command's
     * refusal cases.
     */
    public String notPlotWorld = ChatColor.RED + "Error: This is not a plotworld.";
    public String errorTeleporting = ChatColor.RED + "Error: Teleporting failed.";
    public String cannotKickPlayerNotFound = ChatColor.RED + "Error: Player not found.";
    public String cannotKickPlayerEnterName = ChatColor.RED + "Error: Please enter the player name to kick.";
    public String cannotKickPlayerNotOwner = ChatColor.RED + "Error: You are not the owner of this plot.";
    public String cannotKickPlayerYourself = ChatColor.RED + "Error: You cannot kick yourself.";
    /**
     * This text is worded for refusing to kick a particular player, separate from the not-found,
     * no-name, not-owner and self-kick cases above it.
     */
    public String cannotKickPlayerBypass = ChatColor.RED + "Error: You cannot kick this player.";
}
