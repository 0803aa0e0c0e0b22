package net.mcjukebox.plugin.bukkit.api;

/** Stand-in for MCJukebox's ResourceType: what kind of media plays. */
public enum ResourceType {
    MUSIC
}
