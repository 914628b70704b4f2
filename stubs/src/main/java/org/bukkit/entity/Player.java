// Paper API stand-in; an op holds every permission.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.command.CommandSender;

public record Player(String getName, boolean op) implements CommandSender {
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(getName.getBytes());
    }

    /**
     * Prints to standard output, unlike Bukkit, which sends the message to the player's client.
     */
    public void sendMessage(String message) {
        System.out.println(getName + " < " + message);
    }

    public boolean hasPermission(String name) {
        return op;
    }
}
