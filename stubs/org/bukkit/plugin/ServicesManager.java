/* Stand-in for the Bukkit server API (org.bukkit), written for PlotCheck's own calls; not Bukkit's code. */
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServicesManager {
    private final Map<Class<?>, List<RegisteredServiceProvider<?>>> services = new HashMap<Class<?>, List<RegisteredServiceProvider<?>>>();

    public synchronized <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        if (!services.containsKey(service)) {
            services.put(service, new ArrayList<RegisteredServiceProvider<?>>());
        }
        services.get(service).add(new RegisteredServiceProvider<T>(provider, plugin, priority));
    }

    /* The registration of highest priority (the earliest among equals), or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        RegisteredServiceProvider<?> best = null;
        if (services.containsKey(service)) {
            for (RegisteredServiceProvider<?> registration : services.get(service)) {
                if (best == null || registration.priority.compareTo(best.priority) > 0) {
                    best = registration;
                }
            }
        }
        return (RegisteredServiceProvider<T>) best;
    }
}
