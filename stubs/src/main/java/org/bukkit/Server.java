/*
 * Loads and enables plug-ins in the order of the jar arguments and ignores plugin.yml's depend
 * entries, which Bukkit uses to order and check plug-ins.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for Bukkit's Server and for the Minecraft server (no game): it loads and enables the
 * plug-ins named, ticks, takes typed lines as one player's commands (with a slash) or the console's
 * (without), and disables all on "stop".
 * Usage: java -cp stubs.jar org.bukkit.Server PLAYER PLUGIN_JAR...
 */
public class Server {
    private final Logger logger = Logger.getLogger("Minecraft");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, JavaPlugin> commands = new HashMap<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server();
        Bukkit.setServer(server);
        for (String location : Arrays.copyOfRange(args, 1, args.length)) {
            server.load(Path.of(location).toUri().toURL());
        }
        server.pluginManager.getPlugins().forEach(plugin -> plugin.setEnabled(true));
        Player player = new Player(args[0]);
        CommandSender console = server.logger::info;
        // The server's main thread: it ticks, and runs each typed command in turn.
        ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
        mainThread.scheduleAtFixedRate(server.scheduler::tick, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String command = line.trim();
            if (!command.isEmpty()) {
                mainThread.submit(() -> server.dispatchCommand(command.startsWith("/") ? player : console, command.replaceFirst("^/", ""))).get();
            }
        }
        mainThread.submit(() -> server.pluginManager.getPlugins().forEach(plugin -> plugin.setEnabled(false))).get();
        mainThread.shutdownNow();
    }

    private void load(URL location) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {location}, Server.class.getClassLoader());
        Map<String, String> description = new HashMap<>();
        List<String> commandNames = new ArrayList<>();
        // Reads plugin.yml by hand rather than as YAML, so only top-level keys and command names
        // indented by two spaces count.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(loader.findResource("plugin.yml").openStream()))) {
            String section = "";
            for (String line; (line = in.readLine()) != null; ) {
                String key = line.split(":")[0].trim();
                if (!line.startsWith(" ")) {
                    section = key;
                    description.put(key, line.substring(line.indexOf(':') + 1).trim());
                } else if (section.equals("commands") && line.startsWith("  " + key + ":")) {
                    commandNames.add(key);
                }
            }
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main")).getDeclaredConstructor().newInstance();
        pluginManager.addPlugin(description.get("name"), plugin);
        commandNames.forEach(name -> commands.put(name, plugin));
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** Runs a command line, without its slash, through the plug-in whose plugin.yml declares it. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        JavaPlugin plugin = commands.get(words[0]);
        if (plugin == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        // Calls onCommand even for a disabled plug-in and never sends a usage message, whereas
        // Bukkit throws in the first case and sends the usage when the result is false.
        return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
