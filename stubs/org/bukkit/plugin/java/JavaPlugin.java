/* Stand-in for the Bukkit server API (org.bukkit), written for PlotCheck's own calls; not Bukkit's code. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin implements Plugin {
    private static final ThreadLocal<Object[]> INIT = new ThreadLocal<Object[]>();
    private final Server server;
    private final PluginLoader loader;
    private final PluginDescriptionFile description;
    private final File dataFolder, file, configFile;
    private FileConfiguration config;

    /**
     * Bukkit's JavaPlugin takes its context from its plugin class loader; this one reads the
     * thread-local set by loadPlugin, so building a plugin any other way throws.
     */
    protected JavaPlugin() {
        Object[] context = INIT.get();
        if (context == null) {
            throw new IllegalStateException("A JavaPlugin is built only by PluginManager.loadPlugin");
        }
        server = (Server) context[0];
        loader = (PluginLoader) context[1];
        description = (PluginDescriptionFile) context[2];
        dataFolder = new File(server.getPluginsFolder(), description.getName());
        // The jar path is built from the plugin name rather than taken from the file actually
        // loaded, as Bukkit does.
        file = new File(server.getPluginsFolder(), description.getName() + ".jar");
        configFile = new File(dataFolder, "config.yml");
    }

    /* Set by PluginManager.loadPlugin just before it builds the plugin; a null server clears it. */
    public static void initContext(Server server, PluginLoader loader, PluginDescriptionFile description) {
        if (server == null) {
            INIT.remove();
        } else {
            INIT.set(new Object[] {server, loader, description});
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        YamlConfiguration newConfig = YamlConfiguration.loadConfiguration(configFile);
        InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml");
        if (bundled != null) {
            try (InputStreamReader reader = new InputStreamReader(bundled, StandardCharsets.UTF_8)) {
                newConfig.setDefaults(YamlConfiguration.loadConfiguration(reader));
            } catch (IOException e) {
                getLogger().log(Level.SEVERE, "Could not read the bundled config.yml", e);
            }
        }
        config = newConfig;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save config to " + configFile, e);
        }
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (bundled != null) {
                dataFolder.mkdirs();
                Files.copy(bundled, configFile.toPath());
            }
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save the default config to " + configFile, e);
        }
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    public File getFile() {
        return file;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public Logger getLogger() {
        // Returns the server's logger, whereas Bukkit gives each plugin its own PluginLogger that
        // prefixes messages with the plugin name.
        return server.getLogger();
    }

    public PluginLoader getPluginLoader() {
        return loader;
    }

    @Override
    public boolean isEnabled() {
        return server.getPluginManager().isPluginEnabled(this);
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
