/*
 * Tracks player inactivity and flags a player as away once no activity has been seen for a
 * configured number of minutes. Movement, interaction, item drops, commands and chat all go
 * through markActive, which stamps the current time and, if the player was away, clears the flag
 * and announces the return. A repeating task started in onEnable compares each online player's
 * last stamp with the timeout and calls markAfk. Join and quit reset or remove both collections
 * for that player.
 */
package org.jalvivio.jalvivio;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Jalvivio extends JavaPlugin implements Listener {
    /**
     * Last activity time in epoch milliseconds, keyed by player UUID.
     */
    private final Map<UUID, Long> lastActive = new ConcurrentHashMap<>();
    private final Set<UUID> afkPlayers = ConcurrentHashMap.newKeySet();
    /**
     * Set only by loadSettings; for example, 5 minutes becomes 300000.
     */
    private long timeoutMillis;
    /**
     * Stays -1 until the timer is scheduled, so onDisable cancels only a real task.
     */
    private int taskId = -1;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        loadSettings();
        getServer().getPluginManager().registerEvents(this, this);
        // Runs every 20 ticks after a 20-tick delay, which is about once a second at the normal
        // tick rate.
        taskId = Bukkit.getScheduler().runTaskTimer(this, () -> {
            long now = System.currentTimeMillis();
            for (Player p : Bukkit.getOnlinePlayers()) {
                UUID id = p.getUniqueId();
                // A player with no stamp gets now, so now - last is 0 and they are not flagged on
                // this pass; putIfAbsent then starts their clock.
                long last = lastActive.getOrDefault(id, now);
                lastActive.putIfAbsent(id, now);
                if (!afkPlayers.contains(id) && now - last >= timeoutMillis) {
                    markAfk(p);
                }
            }
        }, 20L, 20L).getTaskId();
    }

    @Override
    public void onDisable() {
        if (taskId != -1) Bukkit.getScheduler().cancelTask(taskId);
        afkPlayers.clear();
        lastActive.clear();
    }

    private void loadSettings() {
        reloadConfig();
        // A missing key gives 5 minutes, and 0 or negative values are raised to 1 minute.
        long minutes = getConfig().getLong("afk-time-minutes", 5L);
        if (minutes < 1) {
            minutes = 1;
        }
        timeoutMillis = minutes * 60L * 1000L;
    }

    private void markAfk(Player p) {
        UUID id = p.getUniqueId();
        // add returns false when the player is already flagged, so later timer passes do not
        // repeat the messages.
        if (!afkPlayers.add(id)) {
            return;
        }
        sendMessage(p, "messages.now-afk");
        broadcastIfEnabled("messages.broadcast-afk", p.getName());
    }

    private void markActive(Player p) {
        UUID id = p.getUniqueId();
        lastActive.put(id, System.currentTimeMillis());
        // remove returns true only on a real away-to-active change, so the return messages are not
        // sent on every move.
        if (afkPlayers.remove(id)) {
            sendMessage(p, "messages.back");
            broadcastIfEnabled("messages.broadcast-back", p.getName());
        }
    }

    private void sendMessage(Player p, String path) {
        String msg = getConfig().getString(path, "");
        // A blank or empty entry turns that message off.
        if (msg == null || msg.isBlank()) {
            return;
        }
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }

    private void broadcastIfEnabled(String path, String playerName) {
        // This one key gates both the away broadcast and the return broadcast.
        if (!getConfig().getBoolean("broadcast-afk", true)) {
            return;
        }
        String msg = getConfig().getString(path, "");
        if (msg == null || msg.isBlank()) {
            return;
        }
        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', msg.replace("%player%", playerName)));
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        lastActive.put(e.getPlayer().getUniqueId(), System.currentTimeMillis());
        afkPlayers.remove(e.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        lastActive.remove(e.getPlayer().getUniqueId());
        afkPlayers.remove(e.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        // Turning the head without changing position does not count as activity.
        if (e.hasChangedPosition()) markActive(e.getPlayer());
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        markActive(e.getPlayer());
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        markActive(e.getPlayer());
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {
        markActive(e.getPlayer());
    }

    @EventHandler
    public void onChat(AsyncChatEvent e) {
        // chat arrives off the main thread; handle activity on the main thread
        Bukkit.getScheduler().runTask(this, () -> markActive(e.getPlayer()));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if ("afkreload".equalsIgnoreCase(command.getName())) {
            if (!sender.hasPermission("afk.reload")) {
                sender.sendMessage(ChatColor.RED + "No permission.");
                return true;
            }
            loadSettings();
            // Uses integer division; because of the clamp in loadSettings, the reported value is
            // at least 1.
            sender.sendMessage(ChatColor.GREEN + "AFK timeout is now " + (timeoutMillis / 60000L) + " minute(s).");
            return true;
        }
        return false;
    }
}
