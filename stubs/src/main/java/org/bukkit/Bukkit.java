// Paper API stand-in.
package org.bukkit;

import org.bukkit.entity.Player;

public class Bukkit {
    static Server server;

    /**
     * Returns the stub server itself, unlike Bukkit, which returns a BukkitScheduler.
     */
    public static Server getScheduler() {
        return server;
    }

    public static Iterable<Player> getOnlinePlayers() {
        return server.players;
    }

    public static void broadcastMessage(String message) {
        server.players.forEach(p -> p.sendMessage(message));
    }
}
