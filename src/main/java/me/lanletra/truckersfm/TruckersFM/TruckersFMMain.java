/*
 * Registers a Bukkit plugin that logs a banner once MCJukebox is enabled, and handles the
 * truckersfm command. onCommand picks a subcommand from the first argument: it prints help, starts
 * or stops an MCJukebox music stream for a player, fetches the current song and DJ as JSON over
 * HTTP, or prints the website. The listen subcommand needs a Player sender because MCJukebox plays
 * per player. The enable banner depends on MCJukebox being present when onEnable runs and enabled
 * 30 ticks later.
 */
package me.lanletra.truckersfm.TruckersFM;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import net.mcjukebox.plugin.bukkit.api.JukeboxAPI;
import net.mcjukebox.plugin.bukkit.api.ResourceType;
import net.mcjukebox.plugin.bukkit.api.models.Media;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.JSONObject;

public class TruckersFMMain extends JavaPlugin implements Listener {

    public void main(String[] args) throws IOException {

    }

    public void onEnable()
    {
        // If MCJukebox is not loaded at enable time, no task is scheduled and no banner is logged;
        // the command handler is unaffected by this check.
        if(getServer().getPluginManager().getPlugin("MCJukebox") != null) {
            // The check is deferred by 30 server ticks, which is 1.5 seconds at the standard 20
            // ticks per second, and runs on the main thread. At enable time MCJukebox may be
            // loaded but not yet enabled.
            getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                @Override
                public void run() {
                    // Re-checking isEnabled after the delay means the banner appears only if
                    // MCJukebox actually came up; otherwise the task ends silently.
                    if (getServer().getPluginManager().getPlugin("MCJukebox").isEnabled()) {
                        System.out.println("[TruckersFM] MCJukebox found! Usilizing Api.");
                        Bukkit.getServer().getLogger().info("---------------------------------------");
                        Bukkit.getServer().getLogger().info("      TruckersFM Plugin [ENABLED]      ");
                        Bukkit.getServer().getLogger().info("           Author: PluginDev           ");
                        Bukkit.getServer().getLogger().info("        Made by PluginDev#0000         ");
                        Bukkit.getServer().getLogger().info("     http://streams.example/channel    ");
                        Bukkit.getServer().getLogger().info("        http://plugindev.example       ");
                        Bukkit.getServer().getLogger().info("---------------------------------------");
                        try {
                            main(null);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 30L);
        }
    }

    public void onDisable()
    {
        // Logs the same banner as startup. No MCJukebox cleanup happens here, so stopping any
        // stream is left to listen off.
        Bukkit.getServer().getLogger().info("---------------------------------------");
        Bukkit.getServer().getLogger().info("     TruckersFM Plugin [DISABLED]      ");
        Bukkit.getServer().getLogger().info("           Author: PluginDev           ");
        Bukkit.getServer().getLogger().info("        Made by PluginDev#0000         ");
        Bukkit.getServer().getLogger().info("     http://streams.example/channel    ");
        Bukkit.getServer().getLogger().info("        http://plugindev.example       ");
        Bukkit.getServer().getLogger().info("---------------------------------------");
    }

    /**
     * Every path returns true, so Bukkit never shows the command's usage text, even for errors or
     * unknown input.
     */
    public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
    	
    	// A null player marks a non-player sender such as the console. The listen branch below
    	// requires a player, so console senders fall through to the else chain.
    	Player player = sender instanceof Player ? (Player) sender : null;
    	
    	if(command.getName().equalsIgnoreCase("truckersfm")) {
    		
    		// With no arguments, help is shown. Every later branch may read args[0] safely because
    		// the length is at least 1 from here on.
    		if(args.length == 0) {	
    			sender.sendMessage(ChatColor.GREEN + "                        Radio Station Commands                 ");
    			sender.sendMessage(ChatColor.GOLD +  "-----------------------------------------------------");
    			sender.sendMessage(ChatColor.GREEN + "/truckersfm listen [on|off]: Listlen Radio Ingame.");
    			sender.sendMessage(ChatColor.GREEN + "/truckersfm nowplaying: Checks what TruckersFM Now Playing.");
    			sender.sendMessage(ChatColor.GREEN + "/truckersfm website: Gives you Official Website");
    			sender.sendMessage(ChatColor.GOLD + "-----------------------------------------------------");
    			return true;
    		}
    		
	        if(args[0].equalsIgnoreCase("listen") && player != null) {
	        	
	        	// With only the listen word, the two options are shown; args[1] is read only after
	        	// this guard, so it cannot go out of bounds.
	        	if(args.length == 1) {
	        		sender.sendMessage(ChatColor.GREEN + "                        Radio Station Commands                 ");
	    			sender.sendMessage(ChatColor.GOLD +  "-----------------------------------------------------");
	    			sender.sendMessage(ChatColor.GREEN + "/truckersfm listen on: Turns on Radio Ingame.");
	    			sender.sendMessage(ChatColor.GREEN + "/truckersfm listen off: Turns off Radio Ingame.");
	    			sender.sendMessage(ChatColor.GOLD + "-----------------------------------------------------");
	    			return true;
	        	}
	        	
	        	// Both listen values are case-insensitive, so ON and Off also match.
	        	if(args[1].equalsIgnoreCase("on")) {
	        		sender.sendMessage(ChatColor.GOLD + "                           TruckersFM Player            ");
	        		sender.sendMessage(ChatColor.GOLD + "-----------------------------------------------------");
	        		sender.sendMessage(ChatColor.GREEN + "        You are Staying tuned to Truckers FM  ");
	        		sender.sendMessage(ChatColor.GREEN + "              Your Drive, Your Music. TFM  ");
	        		sender.sendMessage(ChatColor.GREEN + "         You now can Listlen our Radio on Minecraft      ");
	        		sender.sendMessage(ChatColor.GREEN + "    And not only that you can on our site / Livestream   ");
	        		sender.sendMessage(ChatColor.GREEN + "  If any Issues / Bugs Contact @PluginDev#0000 in Discord");
	        		sender.sendMessage(ChatColor.GREEN + "         Discord: https://discord.gg/truckersfm       ");
	        		sender.sendMessage(ChatColor.GREEN + "    TruckersFM Player has Entered, Please click on white      ");
	        		sender.sendMessage(ChatColor.GREEN + "    <Click here to launch our custom music client>       ");
	        		sender.sendMessage(ChatColor.GREEN + "    Then The Radio has beginning your Minecraft.       ");
	        		sender.sendMessage(ChatColor.GREEN + "    Please note: Stay on Minecraft server Listlen it       ");
	        		sender.sendMessage(ChatColor.GOLD + "-----------------------------------------------------");
                    // The sender runs the server's jukebox command before the stream is started;
                    // its outcome is not checked.
                    Bukkit.getServer().dispatchCommand(sender, "jukebox");
	        		JukeboxAPI.getToken(player);
	        		// The media is a MUSIC resource that points at the station's live stream, and
	        		// volume 100 sets it to full level.
	        		Media media = new Media(ResourceType.MUSIC, "https://radio.truckers.fm/");
	        		media.setVolume(100);
	        		// The stream goes to this one player through MCJukebox, so other players hear
	        		// nothing.
	        		JukeboxAPI.play(player,media);
	        		return true;
	        	}
	        	
	        	// A second word other than on or off matches neither branch. It leaves this block
	        	// and reaches the final return true without any message to the sender.
	        	if(args[1].equalsIgnoreCase("off")) {
	        		sender.sendMessage(ChatColor.GOLD + "                           TruckersFM Player            ");
	        		sender.sendMessage(ChatColor.GOLD + "-----------------------------------------------------");
	        		sender.sendMessage(ChatColor.GREEN + "         Thank you for staying Tuned Truckers FM  ");
	        		sender.sendMessage(ChatColor.GREEN + "                  Your Drive, Your MUSIC TFM      ");
	        		sender.sendMessage(ChatColor.GREEN + "   Please Rate this Plugin 1 out of 10 our Spigot Website");
	        		sender.sendMessage(ChatColor.GOLD + "-----------------------------------------------------");
	        		// Stops whatever MCJukebox music the player has, not only this stream.
	        		JukeboxAPI.stopMusic(player);
	                return true;
	        	}
	        	
	        } else {
                    if (args[0].equalsIgnoreCase("nowplaying")) {
                        try {
                            // Fetch the current song and DJ as JSON
                            String url = System.getProperty("truckersfm.nowplaying.url", "https://api.radio-info.example/v1/truckersfm/index.php");
                            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                            con.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:25.0) Gecko/20100101 Firefox/25.0");
                            // Connect and read timeouts are 5000 ms each. A slow server fails with
                            // an exception instead of waiting indefinitely.
                            con.setConnectTimeout(5000);
                            con.setReadTimeout(5000);
                            // This call sends the request. getInputStream then throws an
                            // IOException for an error status such as 404, and the catch below
                            // handles it.
                            con.getResponseCode();
                            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                            String inputLine;
                            StringBuffer response = new StringBuffer();
                            // readLine drops line breaks, so a JSON body split over several lines
                            // is joined with no separators. JSON ignores that whitespace between
                            // tokens.
                            while ((inputLine = in.readLine()) != null) {
                                response.append(inputLine);
                            }
                            in.close();
                            // The body must be a JSON object with string fields song and dj. A
                            // missing field or a non-JSON body throws, and the sender gets no
                            // reply.
                            JSONObject myresponse = new JSONObject(response.toString());
                            String song = myresponse.getString("song");
                            String dj = myresponse.getString("dj");
                            sender.sendMessage(ChatColor.GOLD + "                        TruckersFM                 ");
                            sender.sendMessage(ChatColor.GOLD + "-----------------------------------------------------");
                            sender.sendMessage(ChatColor.GREEN + "  Now playing: " + ChatColor.RED + song);
                            sender.sendMessage(ChatColor.GREEN + "  DJ: " + ChatColor.RED + dj);
                            sender.sendMessage(ChatColor.GOLD + "-----------------------------------------------------");
                            return true;
                        } catch (Exception e) {
                            System.out.println(e);
                        }


                        return true;
                    } else {
                        if (args[0].equalsIgnoreCase("website")) {
                            // The website reply is a single line with no header, and any extra
                            // arguments are ignored.
                            sender.sendMessage(ChatColor.GREEN + "[TruckersFM] " + ChatColor.GREEN + "Website: https://truckers.fm/");
                            return true;
                        } else {
                            // Any first word that is not a known subcommand, and listen from the console, ends here.
                            sender.sendMessage(ChatColor.RED + "Invalid operation.");
                            return true;
                        }
                    }
	        }
    	}
    	
    	// Reached when the command name is not truckersfm, or when listen has a second word other
    	// than on or off.
    	return true;
    }
    
}
