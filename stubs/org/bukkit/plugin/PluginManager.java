/* Stand-in for the Bukkit server API (org.bukkit), written for PlotCheck's own calls; not Bukkit's code. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A concrete class here, where Bukkit's PluginManager is an interface implemented by the server.
 */
public class PluginManager {
    private final Server server;
    private final PluginLoader loader = new PluginLoader(this);
    private final List<Plugin> plugins = new CopyOnWriteArrayList<Plugin>();
    private final Set<Plugin> enabled = Collections.newSetFromMap(new ConcurrentHashMap<Plugin, Boolean>());
    private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /* Builds the main class; JavaPlugin's constructor reads the init context set here. */
    public Plugin loadPlugin(PluginDescriptionFile description) {
        JavaPlugin.initContext(server, loader, description);
        try {
            // Takes a description rather than a jar File as in Bukkit, and loads the main class
            // from this class's own loader; failures surface as IllegalStateException instead of
            // InvalidPluginException.
            Plugin plugin = (Plugin) Class.forName(description.getMain(), true, PluginManager.class.getClassLoader())
                    .getDeclaredConstructor().newInstance();
            plugins.add(plugin);
            return plugin;
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Could not load " + description.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load " + description.getName(), e);
        } finally {
            JavaPlugin.initContext(null, null, null);
        }
    }

    public Plugin getPlugin(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getDescription().getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    public boolean isPluginEnabled(Plugin plugin) {
        return plugin != null && enabled.contains(plugin);
    }

    public void enablePlugin(Plugin plugin) {
        if (enabled.add(plugin)) {
            plugin.onEnable();
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (enabled.remove(plugin)) {
            handlers.removeIf(handler -> handler.plugin == plugin);
            server.getScheduler().cancelTasks(plugin);
            plugin.onDisable();
        }
    }

    /**
     * Unlike Bukkit, a plugin that is not enabled may register listeners here without an
     * IllegalPluginAccessException.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<Method>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterTypes().length == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(plugin, listener, method, annotation));
            }
        }
    }

    public void callEvent(Event event) {
        List<Handler> matching = new ArrayList<Handler>();
        for (Handler handler : handlers) {
            // The EventHandler's ignoreCancelled flag is never checked, so a cancelled event still
            // reaches such handlers, unlike Bukkit.
            if (handler.method.getParameterTypes()[0].isInstance(event) && isPluginEnabled(handler.plugin)) {
                matching.add(handler);
            }
        }
        matching.sort((a, b) -> a.annotation.priority().compareTo(b.annotation.priority()));
        for (Handler handler : matching) {
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
                        + " to " + handler.plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
                        + " to " + handler.plugin.getName(), e);
            }
        }
    }

    private static class Handler {
        final Plugin plugin;
        final Listener listener;
        final Method method;
        final EventHandler annotation;

        Handler(Plugin plugin, Listener listener, Method method, EventHandler annotation) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
            this.annotation = annotation;
        }
    }
}
