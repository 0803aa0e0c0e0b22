package me.lanletra.truckersfm.TruckersFM;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Writer;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import radioinfo.RadioInfoServer;

/** Runs the stand-in server with the real plug-in, types as Steve or the console, and reads all it printed. */
class TruckersFMMainTest {
    /**
     * The main class, the player name, then the plug-in locations; the last one is where the
     * stubs' own classes live, loaded as a second plug-in, and enableBannerNeedsMCJukebox drops it
     * with subList(0, 3).
     */
    private static final List<String> SERVER = List.of("org.bukkit.Server", "Steve", "target/classes",
            Server.class.getProtectionDomain().getCodeSource().getLocation().getPath());

    /**
     * Standard error is merged into standard output, so logged exceptions can be asserted on along
     * with chat and [INFO] lines.
     */
    private static String run(long waitMillis, List<String> arguments, String... lines) throws Exception {
        List<String> command = new ArrayList<>(List.of("java", "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path")));
        command.addAll(arguments);
        Process server = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (Writer typed = server.outputWriter(UTF_8)) {
            typed.write(String.join("\n", lines) + "\n");
            typed.flush();
            // Keeps standard input open for waitMillis so scheduler ticks can run before the
            // closed input makes the server disable the plug-ins.
            Thread.sleep(waitMillis);
        }
        // A server that is still running after 20 seconds is killed, and whatever it printed is
        // still read below.
        if (!server.waitFor(20, TimeUnit.SECONDS)) {
            server.destroy();
        }
        return new String(server.getInputStream().readAllBytes(), UTF_8);
    }

    private static String nowPlaying(int port) throws Exception {
        String url = "http://localhost:" + port + "/v1/truckersfm/index.php";
        // Passes no stubs location, so only the TruckersFM plug-in loads; the -D option before the
        // main class becomes a system property of the server JVM.
        return run(0, List.of("-Dtruckersfm.nowplaying.url=" + url, "org.bukkit.Server", "Steve", "target/classes"), "/truckersfm nowplaying");
    }

    @Test
    void helpListsTheSubcommands() throws Exception {
        // The bare "truckersfm" comes from the console, so its help is logged; "truckersfm listen
        // on" from the console is refused.
        String out = run(0, SERVER, "/truckersfm", "truckersfm", "truckersfm listen on");
        assertTrue(out.contains("\n§a/truckersfm listen [on|off]: Listlen Radio Ingame.\n§a/truckersfm nowplaying: Checks what TruckersFM Now Playing.\n"));
        // The console sender is the logger, so its lines carry the "[INFO] " prefix from the
        // format that Server.main sets, while Steve's lines print bare.
        assertTrue(out.contains("[INFO] §a/truckersfm website: Gives you Official Website\n[INFO] §6---"));
        assertTrue(out.contains("[INFO] §cInvalid operation.\n"), "the console cannot listen");
    }

    @Test
    void listenAloneListsOnAndOff() throws Exception {
        assertTrue(run(0, SERVER, "/truckersfm listen").contains("§a/truckersfm listen on: Turns on Radio Ingame.\n"
                + "§a/truckersfm listen off: Turns off Radio Ingame.\n"));
    }

    @Test
    void websiteAndUnknownSubcommands() throws Exception {
        String out = run(0, SERVER, "/truckersfm website", "/truckersfm hello");
        assertTrue(out.contains("§a[TruckersFM] §aWebsite: https://truckers.fm/\n§cInvalid operation.\n"));
    }

    @Test
    void stopDisablesThePlugin() throws Exception {
        // "stop" ends the input loop before the next line is read, so the website command never
        // runs.
        String out = run(0, SERVER, "stop", "/truckersfm website");
        assertTrue(out.contains("[INFO]      TruckersFM Plugin [DISABLED]      \n"));
        assertFalse(out.contains("Website"));
    }

    @Test
    void enableBannerNeedsMCJukebox() throws Exception {
        // The 2000 ms wait gives scheduled ticks time to run before the input closes.
        assertTrue(run(2000, SERVER).contains("[INFO]       TruckersFM Plugin [ENABLED]      \n"));
        assertFalse(run(2000, SERVER.subList(0, 3)).contains("[ENABLED]"));
    }

    @Test
    void listenOnPlaysTheStream() throws Exception {
        String out = run(0, SERVER, "/truckersfm listen on");
        assertTrue(out.contains("§a        You are Staying tuned to Truckers FM  \n"));
        // The token is a random UUID from the stub JukeboxAPI, so only the part before it is
        // checked.
        assertTrue(out.contains("Open the audio client: https://audio-client.example/?token="));
        assertTrue(out.contains("[INFO] [MCJukebox] Steve now hears MUSIC https://radio.truckers.fm/ at volume 100\n"));
    }

    @Test
    void listenOffStopsTheStream() throws Exception {
        String out = run(0, SERVER, "/truckersfm listen on", "/truckersfm listen off");
        assertTrue(out.contains("§a         Thank you for staying Tuned Truckers FM  \n"));
        assertTrue(out.contains("[INFO] [MCJukebox] Music stopped for Steve\n"));
    }

    @Test
    void nowPlayingShowsWhatTheRadioInfoServicePlays(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("nowplaying.json");
        HttpServer radioInfo = RadioInfoServer.start(0, file);
        try {
            // Two different songs written in turn show that the service rereads the file for each
            // request.
            for (String song : List.of("Roads - Someone", "Another Song")) {
                Files.writeString(file, "{\"song\": \"" + song + "\", \"dj\": \"DJ Max\"}");
                assertTrue(nowPlaying(radioInfo.getAddress().getPort()).contains("§a  Now playing: §c" + song + "\n§a  DJ: §cDJ Max\n"));
            }
        } finally {
            radioInfo.stop(0);
        }
    }

    @Test
    void nowPlayingSendsNothingWhenTheAnswerLacksTheDJOrComesTooLate(@TempDir Path dir) throws Exception {
        // The answer has no "dj" key, and the plug-in's JSON error shows up in the merged output.
        HttpServer radioInfo = RadioInfoServer.start(0, Files.writeString(dir.resolve("nowplaying.json"), "{\"song\": \"Roads\"}"));
        try {
            String out = nowPlaying(radioInfo.getAddress().getPort());
            assertTrue(out.contains("org.json.JSONException: JSONObject[\"dj\"] not found."));
            assertFalse(out.contains("§"), "the player gets nothing");
        } finally {
            radioInfo.stop(0);
        }
        // The socket accepts connections but never replies, so the plug-in's read times out.
        try (ServerSocket silent = new ServerSocket(0)) {
            assertTrue(nowPlaying(silent.getLocalPort()).contains("java.net.SocketTimeoutException: Read timed out"));
        }
    }
}
