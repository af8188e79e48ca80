/*
 * Prints the console help list: with at most one argument it sends a header and a fixed subset of
 * help lines, and with more it sends only the too-many-arguments message.
 */
package com.TorvaVex.PlotCheck.Commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CMDHelp_Console extends CommandHandler{

	/**
	 * The flag is stored on the shared plugin instance by CommandHandler, so each new handler
	 * overwrites it.
	 */
	public CMDHelp_Console(boolean displayNoCMD) {
		super(displayNoCMD);
	}

	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(args.length <= 1){
			sender.sendMessage(msg.helpCmdHeader);
			sender.sendMessage(msg.helpCmd14);
			sender.sendMessage(msg.helpCmd3);
			sender.sendMessage(msg.helpCmd4);
			sender.sendMessage(msg.helpCmd6);
			sender.sendMessage(msg.helpCmd11);
			sender.sendMessage(msg.helpCmd12);
			sender.sendMessage(msg.helpCmd13);
			sender.sendMessage(msg.helpCmd18);
		}else{
			sender.sendMessage(msg.tooManyArguments);
		}
		// True is returned even when arguments were rejected.
		return true;
	}
}
