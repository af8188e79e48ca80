package com.TorvaVex.PlotCheck.Commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Checks the command input and takes a certain action
 */

public class CMDTestMessage extends CMDTemplate {

	/**
	 * The enabled flag is handed unchanged to CMDTemplate.
	 */
	public CMDTestMessage(final boolean enabled) {
		super(enabled);
	}
	
	/**
	 * Previews one of the three configured plot-check messages to the sender, chosen by the second
	 * argument (request, check or cancel, in any case); always returns true.
	 */
	@Override
	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		String requestMessage;
		String checkMessage;
		String cancelMessage;
		
		if (!plugin.getConfig().getString("messages.request").toString().equals("")) {
			requestMessage = plugin.getConfig().getString("messages.request")
				.replace("%executor%", sender.getName())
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
		} else {
			requestMessage = ChatColor.YELLOW + sender.getName() + " is requesting a plot check.";
		}
		
		// In the test preview the sender stands in for the target as well
		if (!plugin.getConfig().getString("messages.check").toString().equals("")) {
			checkMessage = plugin.getConfig().getString("messages.check")
				.replace("%executor%", sender.getName())
				.replace("%target%", sender.getName())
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
		} else {
			// The default names the sender twice, matching the executor and target substitution
			// above.
			checkMessage = ChatColor.YELLOW + sender.getName() + " has checked " + sender.getName() + "'s plot.";
		}
		
		// The cancel message supports %executor% but not %target%, so a %target% token here is
		// shown unchanged.
		if (!plugin.getConfig().getString("messages.cancel").toString().equals("")) {
			cancelMessage = plugin.getConfig().getString("messages.cancel")
				.replace("%executor%", sender.getName())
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
		} else {
			cancelMessage = ChatColor.YELLOW + sender.getName() + " has cancelled a plot check request.";
		}
		
		// Only senders holding plotcheck.testmessage get a preview.
		if (!sender.hasPermission("plotcheck.testmessage")) {
			sender.sendMessage(msg.noAuthorisation);
			return true;
		}
		
		// Three or more arguments are refused before any field is matched.
		if (args.length > 2) {
			sender.sendMessage(msg.tooManyArguments);
			return true;
		}
		
		// Only exactly two arguments reach the field match; zero or one get the no-field-specified
		// reply.
		if (args.length > 1) {
			// The field name is the second argument; the first is not read here.
			final String fieldName = args[1];
			
			if (fieldName.equalsIgnoreCase("request") && args.length==2) {
				sender.sendMessage(requestMessage);
				return true;
			}
			
			if (fieldName.equalsIgnoreCase("check") && args.length==2) {
				sender.sendMessage(checkMessage);
				return true;
			}
			
			if (fieldName.equalsIgnoreCase("cancel") && args.length==2) {
				sender.sendMessage(cancelMessage);
				return true;
			}
			
			// A second argument other than request, check or cancel gets this reply instead of a
			// preview.
			sender.sendMessage(msg.testMessageNoFieldFound);
			return true;
		} else {
			sender.sendMessage(msg.testMessageNoFieldSpecified);
			return true;
		}
	}
}
