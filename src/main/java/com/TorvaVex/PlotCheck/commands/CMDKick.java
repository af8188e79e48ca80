/*
 * Lets a player who owns the plot they stand in send another player in that plot to the spawn of
 * the sender's world. The sender must be a player for the cast to work. The checks run in this
 * order: argument count, plot exists, sender owns it, target is online and inside, target is not
 * the sender, target is not exempt. Each check that fails sends its own message and stops.
 */
package com.TorvaVex.PlotCheck.Commands;

import com.worldcretornica.plotme_core.PlotMeCoreManager;
import com.worldcretornica.plotme_core.api.IPlayer;
import com.worldcretornica.plotme_core.api.IWorld;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMDKick extends CMDTemplate {
	public CMDKick(boolean isEnabled) {
		super(isEnabled);
	}

	public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		Player senderPlayer = (Player) sender;
		// The spawn point is taken from the sender's world, not the target's.
		Location spawnLocation = senderPlayer.getWorld().getSpawnLocation();	
		IPlayer player = plotmeAPI2.getServerBridge().getPlayerExact(sender.getName());
		IWorld world = player.getWorld();
        String id = PlotMeCoreManager.getPlotId(player.getLocation());
        
        if (args.length < 2) {
        	player.sendMessage(msg.cannotKickPlayerEnterName);
            return true;
        }
        
        if (args.length > 2) {
        	player.sendMessage(msg.tooManyArguments);
            return true;
        }
        
        if(getPlot(player) == null) {
			player.sendMessage(msg.plotNotFound);
			return true;
		}
		
		// A plot with no owner skips this check, so any player standing in it may kick.
		if(getPlot(player).getOwner() != null) {
			if(!(getPlot(player).getOwner().equals(sender.getName()))) {
				player.sendMessage(msg.cannotKickPlayerNotOwner);
				return true;
			}
		}
		
		// The players are looked up by the world and id of the sender's own position, so only
		// people in that same plot can be targeted.
		List<IPlayer> peep = PlotMeCoreManager.getPlayersInPlot(world, id);
		Player targetPlayer = Bukkit.getPlayerExact(args[1]);
		
		if (peep != null && targetPlayer != null && isInPlot(peep, targetPlayer)) {
			if (targetPlayer.getName().equals(player.getName())) {
				player.sendMessage(msg.cannotKickPlayerYourself);
				return true;
			}
			
			// Operators and players with plotcheck.kick cannot be kicked.
			if (!targetPlayer.isOp() && !targetPlayer.hasPermission("plotcheck.kick"))
		    {
		      player.sendMessage(ChatColor.DARK_RED+""+'\u272a'+" "+ChatColor.BLUE+"C"+ChatColor.DARK_RED+"C"+ChatColor.DARK_GRAY+"»"+ChatColor.BLUE+ " You have kicked " + ChatColor.RED + args[1] + ChatColor.BLUE +" from your plot.");
		      targetPlayer.sendMessage(ChatColor.DARK_RED+""+'\u272a'+" "+ChatColor.BLUE+"C"+ChatColor.DARK_RED+"C"+ChatColor.DARK_GRAY+"»"+ChatColor.BLUE+" You were kicked by "+ ChatColor.RED +sender.getName() + ChatColor.BLUE +" from his plot.");
		      targetPlayer.teleport(spawnLocation);
		    }else {
		      player.sendMessage(msg.cannotKickPlayerBypass);
		      return true;
		    }
		    
		} else {
			player.sendMessage(msg.cannotKickPlayerNotFound);
			return true;
		}
				
		return true;
	}

	/**
	 * Matches by exact player name and skips null entries. It returns false for an empty list.
	 */
	private boolean isInPlot(List<IPlayer> playersInPlot, Player target) {
		for (IPlayer p : playersInPlot) {
			if (p != null && target.getName().equals(p.getName())) {
				return true;
			}
		}
		return false;
	}
}
