package org.bukkit;

/** Stand-in for Bukkit's static entry point: it holds the one server that the stand-in host runs. */
public final class Bukkit {
    private static Server server;

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }
}
