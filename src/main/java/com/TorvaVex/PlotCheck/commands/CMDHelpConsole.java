/*
 * Sends the sender a fixed subset of the numbered help messages, after the header and in a set
 * order, and rejects more than one argument.
 */
package com.TorvaVex.PlotCheck.Commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CMDHelpConsole extends CMDTemplate {
	public CMDHelpConsole(boolean isEnabled) {
		super(isEnabled);
	}

	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		//If too many arguments 
		if(args.length > 1) {
			sender.sendMessage(msg.tooManyArguments);
			return true;
		}
    	
    	sender.sendMessage(msg.helpCmdHeader);
    	sender.sendMessage(msg.helpCmd14);
		sender.sendMessage(msg.helpCmd3);
		sender.sendMessage(msg.helpCmd4);
		sender.sendMessage(msg.helpCmd6);
		sender.sendMessage(msg.helpCmd11);
		sender.sendMessage(msg.helpCmd12);
		sender.sendMessage(msg.helpCmd13);
		sender.sendMessage(msg.helpCmd18);
    	return true;
	}

}
