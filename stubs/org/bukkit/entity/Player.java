/* Stand-in for the Bukkit server API (org.bukkit), written for PlotCheck's own calls; not Bukkit's code. */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;

public class Player implements Entity, OfflinePlayer {
    private final String name;
    private final UUID uniqueId;
    private final Set<String> permissions = new HashSet<String>();
    private final List<String> messages = new CopyOnWriteArrayList<String>();
    private volatile Location location;
    private volatile boolean op, online;

    public Player(String name, UUID uniqueId, Location location) {
        this.name = name;
        this.uniqueId = uniqueId;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location;
    }

    /**
     * Always succeeds and fires no event; Bukkit's teleport can return false, as when the teleport
     * event is cancelled.
     */
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    @Override
    public synchronized boolean hasPermission(String permission) {
        return op || permissions.contains(permission.toLowerCase());
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isOp() {
        return op;
    }

    public synchronized void addPermission(String permission) {
        permissions.add(permission.toLowerCase());
    }

    public boolean isOnline() {
        return online;
    }

    /* Set by the Server when the player joins or quits. */
    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public List<String> getMessages() {
        return messages;
    }
}
