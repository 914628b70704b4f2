// Paper API stand-in.
package io.papermc.paper.event.player;

import org.bukkit.entity.Player;

public record AsyncChatEvent(Player getPlayer) {
}
