/* Stand-in for the Bukkit server API (org.bukkit), written for PlotCheck's own calls; not Bukkit's code. */
package org.bukkit.plugin;

public class PluginLoader {
    private final PluginManager manager;

    PluginLoader(PluginManager manager) {
        this.manager = manager;
    }

    public void enablePlugin(Plugin plugin) {
        manager.enablePlugin(plugin);
    }

    public void disablePlugin(Plugin plugin) {
        manager.disablePlugin(plugin);
    }
}
