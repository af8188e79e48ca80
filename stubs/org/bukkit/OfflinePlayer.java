/* Stand-in for the Bukkit server API (org.bukkit), written for PlotCheck's own calls; not Bukkit's code. */
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();
}
