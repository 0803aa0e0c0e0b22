/*
 * Only stores play and stop in a map and logs them, where MCJukebox's API sends them to its audio
 * service.
 */
package net.mcjukebox.plugin.bukkit.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcjukebox.plugin.bukkit.api.models.Media;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** Stand-in for MCJukebox's API: each player's token, and the media that each player now hears. */
public class JukeboxAPI {
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Media> playing = new HashMap<>();

    public static String getToken(Player player) {
        return tokens.computeIfAbsent(player.getName(), name -> UUID.randomUUID().toString());
    }

    public static void play(Player player, Media media) {
        playing.put(player.getName(), media);
        Bukkit.getServer().getLogger().info("[MCJukebox] " + player.getName() + " now hears " + media);
    }

    public static void stopMusic(Player player) {
        playing.remove(player.getName());
        Bukkit.getServer().getLogger().info("[MCJukebox] Music stopped for " + player.getName());
    }
}
