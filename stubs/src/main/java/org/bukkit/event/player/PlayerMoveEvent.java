// Paper API stand-in; a position is x, y, z, yaw.
package org.bukkit.event.player;

import java.util.Arrays;
import org.bukkit.entity.Player;

public record PlayerMoveEvent(Player getPlayer, double[] from, double[] to) {
    public boolean hasChangedPosition() {
        return !Arrays.equals(from, 0, 3, to, 0, 3);
    }
}
