/*
 * Scripts a session against the stub server: it cuts the configured timeout to one minute, joins
 * op Ann and non-op Bob who each run afkreload, waits out the timeout, then brings both back and
 * shuts down.
 */
package org.jalvivio.jalvivio;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;

// Plays the server's part.
public class Example {
    public static void main(String[] args) throws Exception {
        Server server = new Server("target/plugins");
        Path config = Path.of("target/plugins/Jalvivio/config.yml");
        // The config file must already exist here or readString throws, and only the exact text
        // "minutes: 5" is replaced.
        Files.writeString(config, Files.readString(config).replace("minutes: 5", "minutes: 1"));
        Player ann = new Player("Ann", true);
        Player bob = new Player("Bob", false);
        for (Player p : new Player[] {ann, bob}) {
            server.callEvent(new PlayerJoinEvent(p));
            server.callEvent(new PlayerCommandPreprocessEvent(p));
            server.dispatchCommand(p, "afkreload");
        }
        // Sixty seconds of timeout plus two of slack, so both players have gone AFK first.
        Thread.sleep(62_000);
        double[] at = {0, 0, 0, 0};
        // Ann only turns, yaw 0 to 90, with x, y and z unchanged, while Bob steps one block along
        // x.
        server.callEvent(new PlayerMoveEvent(ann, at, new double[] {0, 0, 0, 90}));
        server.callEvent(new PlayerMoveEvent(bob, at, new double[] {1, 0, 0, 0}));
        server.callEvent(new AsyncChatEvent(ann));
        server.shutdown();
    }
}
