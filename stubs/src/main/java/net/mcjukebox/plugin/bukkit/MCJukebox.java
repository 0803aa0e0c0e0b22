package net.mcjukebox.plugin.bukkit;

import net.mcjukebox.plugin.bukkit.api.JukeboxAPI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the MCJukebox plug-in. Its /jukebox command sends the player the link to the web
 * audio client, carrying the player's token; the audio client itself is not rebuilt.
 */
public class MCJukebox extends JavaPlugin {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        sender.sendMessage("Open the audio client: https://audio-client.example/?token=" + JukeboxAPI.getToken((Player) sender));
        return true;
    }
}
