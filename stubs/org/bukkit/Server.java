/* Stand-in for the Bukkit server API (org.bukkit), written for PlotCheck's own calls; not Bukkit's code. */
package org.bukkit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/* The small host server: worlds, players, plugins, scheduler and console. */
public class Server {
    private final File pluginsFolder;
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler(logger);
    private final ServicesManager servicesManager = new ServicesManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, World> worlds = new LinkedHashMap<String, World>();
    private final Map<UUID, Player> players = new LinkedHashMap<UUID, Player>();

    public Server(File serverFolder) {
        pluginsFolder = new File(serverFolder, "plugins");
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                System.out.println("[" + record.getLevel().getName() + "] " + ChatColor.stripColor(record.getMessage()));
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(System.out);
                }
            }

            @Override
            public void flush() {
                System.out.flush();
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    public World createWorld(String name) {
        World world = new World(name);
        worlds.put(name, world);
        return world;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public List<World> getWorlds() {
        return new ArrayList<World>(worlds.values());
    }

    public synchronized Player addPlayer(String name, World world, double x, double y, double z) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Location location = new Location(world, x, y, z);
        Player player = players.get(id);
        if (player == null) {
            player = new Player(name, id, location);
            players.put(id, player);
        }
        player.teleport(location);
        player.setOnline(true);
        return player;
    }

    public synchronized void removePlayer(String name) {
        Player player = getPlayer(name);
        if (player != null) {
            player.setOnline(false);
        }
    }

    public synchronized Player getPlayer(UUID id) {
        Player player = players.get(id);
        return player != null && player.isOnline() ? player : null;
    }

    /**
     * Matches only a full name, ignoring case; Bukkit's getPlayer(String) also falls back to an
     * online player whose name starts with the given text.
     */
    public synchronized Player getPlayer(String name) {
        Player player = (Player) getOfflinePlayer(name);
        return player != null && player.isOnline() ? player : null;
    }

    /**
     * Gives null for a UUID never added; Bukkit returns an OfflinePlayer object for any UUID, even
     * one that has never joined.
     */
    public synchronized OfflinePlayer getOfflinePlayer(UUID id) {
        return players.get(id);
    }

    /**
     * Gives null for an unknown name; Bukkit returns an OfflinePlayer for any name, even one that
     * has never played.
     */
    public synchronized OfflinePlayer getOfflinePlayer(String name) {
        for (Player player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public synchronized Collection<? extends Player> getOnlinePlayers() {
        List<Player> online = new ArrayList<Player>();
        for (Player player : players.values()) {
            if (player.isOnline()) {
                online.add(player);
            }
        }
        return online;
    }

    public int broadcastMessage(String message) {
        int count = 0;
        for (Player player : getOnlinePlayers()) {
            player.sendMessage(message);
            count++;
        }
        console.sendMessage(message);
        return count + 1;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        for (Plugin plugin : pluginManager.getPlugins()) {
            if (!plugin.isEnabled()) {
                continue;
            }
            for (Map.Entry<String, List<String>> command : plugin.getDescription().getCommands().entrySet()) {
                boolean alias = false;
                for (String name : command.getValue()) {
                    alias |= name.equalsIgnoreCase(label);
                }
                if (alias || command.getKey().equalsIgnoreCase(label)) {
                    return plugin.onCommand(sender, new Command(command.getKey()), label, args);
                }
            }
        }
        sender.sendMessage("Unknown command.");
        return false;
    }

    public void shutdown() {
        Plugin[] plugins = pluginManager.getPlugins();
        for (int i = plugins.length - 1; i >= 0; i--) {
            pluginManager.disablePlugin(plugins[i]);
        }
        scheduler.shutdown();
    }
}
