package org.bukkit.event;

/** Stand-in for Bukkit's Listener: marks a class that handles events. */
public interface Listener {
}
