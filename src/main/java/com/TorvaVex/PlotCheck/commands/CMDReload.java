/*
 * Reloads only the configuration when given the argument "config", then rechecks it. With no
 * argument it rereads the configuration, disables and re-enables the plugin, then runs the economy
 * setup again.
 */
package com.TorvaVex.PlotCheck.commands;

import com.TorvaVex.PlotCheck.CommandHandler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CMDReload extends CommandHandler {
  
  public CMDReload(boolean enabled) {
    super(enabled);
  }

	@Override
	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (!hasPerm(sender, "plotcheck.reload")) {sender.sendMessage(plugin.noAuthorisation); return true;}
		if (args.length > 2) {sender.sendMessage(plugin.tooManyArguments); return true;}
		// Only the bare command and one extra word are accepted; any extra word other than
		// "config" (in any case) is refused.
		if (args.length > 1) {
      String str = args[1];
      if (str.equalsIgnoreCase("config") && args.length == 2) {
        plugin.reloadConfig();
        // The reread values are checked as on enable, so an invalid displaySize cannot be cached.
        plugin.runConfigChecks(sender);
        sender.sendMessage(plugin.reloadedConfig);
        return true;
      }
			else {sender.sendMessage(plugin.invalidReloadInput); return true;}
		} 
		else {
			plugin.reloadConfig();
      plugin.getPluginLoader().disablePlugin(plugin);
      plugin.getPluginLoader().enablePlugin(plugin);
      plugin.runEconomy();
			sender.sendMessage(plugin.reloadedPlugin);
		} 
		return true;
	}    
}
