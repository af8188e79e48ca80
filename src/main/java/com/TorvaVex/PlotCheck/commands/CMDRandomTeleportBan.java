/*
 * Teleports the calling player to the home of a plot picked at random from the plugin's shared ban
 * list. The sender is resolved to a PlotMe player, and the call stops with a message if the player
 * lacks permission, gives more than one argument, is outside a plot world or the ban list is
 * empty. The chosen entry is cut at " - " to get the plot id. A teleport event is then fired
 * through the server bridge's event factory, and the player moves only if no listener cancels it.
 */
package com.TorvaVex.PlotCheck.Commands;

import com.worldcretornica.plotme_core.Plot;
import com.worldcretornica.plotme_core.PlotMeCoreManager;
import com.worldcretornica.plotme_core.api.ILocation;
import com.worldcretornica.plotme_core.api.IPlayer;
import com.worldcretornica.plotme_core.api.IWorld;
import com.worldcretornica.plotme_core.api.event.InternalPlotTeleportEvent;

import java.util.List;
import java.util.Random;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class CMDRandomTeleportBan extends CMDTemplate
{
    public CMDRandomTeleportBan(boolean displayNoCMD)
    {
        super(displayNoCMD);
    }

    /**
     * Holds the list object that plugin.banList referred to when this command was built, so
     * changes made through either reference are seen by both.
     */
    public List<String> banList = plugin.banList;

    public boolean executeData(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
        // load API into IPlayer, instantiate IWorld
        IPlayer player = plotmeAPI2.getServerBridge().getPlayerExact(sender.getName());
        IWorld world = player.getWorld();

        // check permission
        if(!player.hasPermission("plotcheck.tpban"))
        {
            player.sendMessage(msg.noAuthorisation); return true;
        }

        // check arguments
        if(args.length > 1)
        {
            player.sendMessage(msg.tooManyArguments); return true;
        }

        // check world
        if(!plotmeAPI.isPlotWorld(world))
        {
            player.sendMessage(msg.notPlotWorld); return true;
        }

        // check next list
        if(banList.isEmpty())
        {
            player.sendMessage(msg.tpbanNextListEmpty); return true;
        }

        Random rand = new Random();
        // nextInt(size) returns 0 to size - 1, which is why the empty check above must come first:
        // nextInt(0) throws IllegalArgumentException.
        int randomNumber = rand.nextInt(banList.size());
        String id = banList.get(randomNumber);
        int index = id.indexOf(" - ");                     // Position of the space-dash separator, if any.
        if(index > 0)                                      // Checks to see if there is a space-dash combination string.
            id = id.substring(0, index);                   // If it exists, keeps only the plot id before it.
        // For entry "A - x", index is 1 and the id passed on is "A"; an entry without the
        // separator, or with it at position 0, is used whole.
        ILocation loc = PlotMeCoreManager.getPlotHome(world, id);
        Plot plot = this.plotmeAPI2.getPlotMeCoreManager().getPlotById(id, world);
        InternalPlotTeleportEvent event = plotmeAPI2.getServerBridge().getEventFactory()
                .callPlotTeleportEvent(plotmeAPI2, world, plot, player, loc, id);

        // The home location was computed before the event, so listeners see the target, but only
        // an uncancelled event moves the player.
        if (!event.isCancelled())
        {
            player.teleport(loc);
        }
        return true;
    }
}
