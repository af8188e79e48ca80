/* Stand-in for the host server's console: the start program, written for PlotCheck's runs; not a real server's code. */
package host;

import com.worldcretornica.plotme_core.Plot;
import com.worldcretornica.plotme_core.PlotId;
import com.worldcretornica.plotme_core.PlotMeCoreManager;
import com.worldcretornica.plotme_core.bukkit.BukkitWorld;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * A small server console: a server in a folder with PlotMe (one plot world), Vault (an in-memory
 * economy) and PlotCheck, driven by one line a time. Each line prints what it did.
 */
public class Console {
    private final Server server;
    private final String plotMeVersion;
    private final World plotWorld;

    /**
     * @param folder        the server folder (plugins live in folder/plugins)
     * @param plotMeVersion the PlotMe version to load, or null for no PlotMe at all
     */
    public Console(File folder, String plotMeVersion) {
        server = new Server(folder);
        this.plotMeVersion = plotMeVersion;
        plotWorld = server.createWorld("plotworld");
        server.createWorld("world");
    }

    public Server getServer() {
        return server;
    }

    /**
     * Loads and enables PlotMe (if any), Vault, then PlotCheck from the plugin.yml on the classpath.
     */
    public void start() {
        try {
            if (plotMeVersion != null) {
                enable(new PluginDescriptionFile("PlotMe", plotMeVersion, "com.worldcretornica.plotme_core.bukkit.PlotMe_CorePlugin"));
                PlotMeCoreManager.getInstance().addPlotWorld(new BukkitWorld(plotWorld));
            }
            enable(new PluginDescriptionFile("Vault", "1.5", "net.milkbowl.vault.Vault"));
            InputStream pluginYml = Console.class.getClassLoader().getResourceAsStream("plugin.yml");
            try {
                enable(PluginDescriptionFile.load(pluginYml));
            } finally {
                pluginYml.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("The server could not start its plugins", e);
        }
    }

    private void enable(PluginDescriptionFile description) throws Exception {
        PluginManager pluginManager = server.getPluginManager();
        Plugin plugin = pluginManager.loadPlugin(description);
        pluginManager.enablePlugin(plugin);
        System.out.println(description.getName() + " " + description.getVersion() + (pluginManager.isPluginEnabled(plugin) ? " enabled" : " disabled"));
    }

    public void stop() {
        server.shutdown();
    }

    /**
     * Runs one console line (see the README for the line language).
     */
    public void execute(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        String[] words = line.split("\\s+");
        try {
            if (words[0].startsWith("/") || words[0].equals("console") && words.length > 1 && words[1].startsWith("/")) {
                String command = line.substring(line.indexOf('/') + 1);
                System.out.println("console issued /" + command);
                server.dispatchCommand(server.getConsoleSender(), command);
            } else if (words.length > 1 && words[1].startsWith("/")) {
                Player player = online(words[0]);
                if (player != null) {
                    String command = line.substring(line.indexOf('/') + 1);
                    System.out.println(player.getName() + " issued /" + command);
                    server.dispatchCommand(player, command);
                }
            } else if (words[0].equals("join") && words.length == 2) {
                server.addPlayer(words[1], plotWorld, 35, 64, 35);
                System.out.println(words[1] + " joined");
            } else if (words[0].equals("quit") && words.length == 2) {
                server.removePlayer(words[1]);
                System.out.println(words[1] + " quit");
            } else if (words[0].equals("op") && words.length == 2) {
                Player player = online(words[1]);
                if (player != null) {
                    player.setOp(true);
                    System.out.println(player.getName() + " is op");
                }
            } else if (words[0].equals("perm") && words.length == 3) {
                Player player = online(words[1]);
                if (player != null) {
                    player.addPermission(words[2]);
                    System.out.println(player.getName() + " has " + words[2]);
                }
            } else if (words[0].equals("goto") && words.length == 5) {
                goTo(words[1], words[2], Double.parseDouble(words[3]), Double.parseDouble(words[4]));
            } else if (words[0].equals("claim") && words.length == 2) {
                claim(words[1]);
            } else if ((words[0].equals("money") && words.length == 3) || (words[0].equals("balance") && words.length == 2)) {
                OfflinePlayer player = known(words[1]);
                Economy economy = player == null ? null : economy();
                if (economy != null) {
                    if (words[0].equals("money")) {
                        economy.depositPlayer(player, Double.parseDouble(words[2]));
                    }
                    System.out.println(player.getName() + " balance " + economy.getBalance(player));
                }
            } else if ((words[0].equals("place") || words[0].equals("break")) && words.length == 5) {
                Player player = online(words[1]);
                if (player != null) {
                    Block block = new Block(player.getWorld(), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
                    Event event = words[0].equals("place") ? new BlockPlaceEvent(block, player) : new BlockBreakEvent(block, player);
                    server.getPluginManager().callEvent(event);
                    System.out.println("block " + words[0] + " by " + player.getName() + " at " + words[2] + " " + words[3] + " " + words[4]
                            + (((Cancellable) event).isCancelled() ? ": cancelled" : ": allowed"));
                }
            } else if (words[0].equals("wait") && words.length == 2) {
                Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
                System.out.println("waited " + words[1] + " s");
            } else {
                System.out.println("unknown line: " + line);
            }
        } catch (NumberFormatException e) {
            System.out.println("not a number in: " + line);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Teleports the player to x,64,z of the world and fires PlayerMoveEvent; a cancelled move goes back.
     */
    private void goTo(String name, String worldName, double x, double z) {
        Player player = online(name);
        World world = server.getWorld(worldName);
        if (player == null) {
            return;
        }
        if (world == null) {
            System.out.println("no world " + worldName);
            return;
        }
        Location from = player.getLocation();
        Location to = new Location(world, x, 64, z);
        player.teleport(to);
        PlayerMoveEvent event = new PlayerMoveEvent(player, from, to);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            player.teleport(from);
            System.out.println(player.getName() + " move cancelled");
            return;
        }
        PlotId id = PlotMeCoreManager.getInstance().getPlotId(new com.worldcretornica.plotme_core.api.Location(new BukkitWorld(world), x, 64, z));
        System.out.println(player.getName() + " at " + worldName + " " + to.getBlockX() + " 64 " + to.getBlockZ() + (id == null ? "" : " (plot " + id + ")"));
    }

    /**
     * Claims the plot under the player for the player.
     */
    private void claim(String name) {
        Player player = online(name);
        if (player == null) {
            return;
        }
        if (plotMeVersion == null) {
            System.out.println("no PlotMe on this server");
            return;
        }
        BukkitWorld world = new BukkitWorld(player.getWorld());
        Location location = player.getLocation();
        PlotMeCoreManager plotMe = PlotMeCoreManager.getInstance();
        PlotId id = plotMe.getPlotId(new com.worldcretornica.plotme_core.api.Location(world, location.getX(), location.getY(), location.getZ()));
        if (id == null) {
            System.out.println(player.getName() + " is not on a plot");
            return;
        }
        Plot plot = plotMe.getPlotById(id, world);
        if (plot != null) {
            System.out.println("plot " + id + " is already claimed by " + plot.getOwner());
            return;
        }
        plotMe.claimPlot(world, id, player.getName(), player.getUniqueId());
        System.out.println(player.getName() + " claimed " + id);
    }

    private Player online(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            System.out.println(name + " is not online");
        }
        return player;
    }

    private OfflinePlayer known(String name) {
        OfflinePlayer player = server.getOfflinePlayer(name);
        if (player == null) {
            System.out.println(name + " never joined");
        }
        return player;
    }

    private Economy economy() {
        RegisteredServiceProvider<Economy> provider = server.getServicesManager().getRegistration(Economy.class);
        if (provider == null) {
            System.out.println("no economy on this server");
            return null;
        }
        return provider.getProvider();
    }

    /**
     * Arguments: the server folder (default "server"), --plotme=VERSION (default 0.17.2) or --no-plotme.
     * Runs each line of standard input, then stops the server.
     */
    public static void main(String[] args) throws IOException {
        String folder = "server";
        String plotMeVersion = "0.17.2";
        for (String arg : args) {
            if (arg.startsWith("--plotme=")) {
                plotMeVersion = arg.substring("--plotme=".length());
            } else if (arg.equals("--no-plotme")) {
                plotMeVersion = null;
            } else {
                folder = arg;
            }
        }
        Console console = new Console(new File(folder), plotMeVersion);
        console.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                console.execute(line);
            } catch (RuntimeException e) {
                // As a server does, a failing command is logged and the console goes on.
                console.getServer().getLogger().log(Level.SEVERE, "Error on line: " + line, e);
            }
        }
        console.stop();
        System.exit(0);
    }
}
