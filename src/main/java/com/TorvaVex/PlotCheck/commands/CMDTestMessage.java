package com.TorvaVex.PlotCheck.commands;

import com.TorvaVex.PlotCheck.CommandHandler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Checks the command input and takes a certain action
 */

public class CMDTestMessage extends CommandHandler {

	/**
	 * The enabled flag is handed unchanged to CommandHandler.
	 */
	public CMDTestMessage(final boolean enabled) {
		super(enabled);
	}
	
	/**
	 * Previews one of the four configured plot-check messages, or all of them, to the sender, chosen
	 * by the second argument (request, check, cancel, cancelall or all, in any case); always returns
	 * true. In the preview the sender stands in for the target as well.
	 */
	@Override
	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Only senders holding plotcheck.testmessage get a preview.
		if (!sender.hasPermission("plotcheck.testmessage")) {
			sender.sendMessage(plugin.noAuthorisation);
			return true;
		}
		
		// Three or more arguments are refused before any field is matched.
		if (args.length > 2) {
			sender.sendMessage(plugin.tooManyArguments);
			return true;
		}
		
		// Only exactly two arguments reach the field match; zero or one get the no-field-specified
		// reply.
		if (args.length > 1) {
			// The field name is the second argument; the first is not read here.
			final String fieldName = args[1].toLowerCase();
			
			if (fieldName.matches("request|check|cancel|cancelall|all")) {
				for (String type : new String[] {"request", "check", "cancel", "cancelall"}) {
					if (fieldName.equals("all") || fieldName.equals(type)) {
						// Only the check message has a %target%.
						sender.sendMessage(getBroadcastMessage(type, sender.getName(), type.equals("check") ? sender.getName() : null));
					}
				}
				return true;
			}
			
			// A second argument other than request, check, cancel, cancelall or all gets this reply
			// instead of a preview.
			sender.sendMessage(plugin.testMessageNoFieldFound);
			return true;
		} else {
			sender.sendMessage(plugin.testMessageNoFieldSpecified);
			return true;
		}
	}
}
