// Paper API stand-in: runs the plugin in plugin.yml; a main thread runs tasks, 50 ms a tick.
package org.bukkit;

import java.io.File;
import java.util.*;
import java.util.concurrent.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public record Task(int getTaskId) {
    }

    // The main thread reads it.
    final List<Player> players = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
    private final List<Future<?>> tasks = new Vector<>();
    private final Map<String, ?> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
    private final JavaPlugin plugin;
    private Listener listener;

    public Server(String pluginsFolder) throws Exception {
        Bukkit.server = this;
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
    }

    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin owner) {
        // Keeps only the latest listener, unlike Bukkit, which keeps every registered one.
        this.listener = listener;
    }

    public void callEvent(Object event) throws Exception {
        if (event instanceof PlayerJoinEvent join) players.add(join.getPlayer());
        for (var m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
                m.invoke(listener, event);
            }
        }
        if (event instanceof PlayerQuitEvent quit) players.remove(quit.getPlayer());
    }

    public void dispatchCommand(CommandSender sender, String name) {
        if (((Map<?, ?>) description.get("commands")).containsKey(name)) {
            // Passes no arguments and needs the whole line to be a declared name, unlike Bukkit,
            // which splits the line into label and arguments.
            plugin.onCommand(sender, new Command(name), name, new String[0]);
        }
    }

    public Task runTaskTimer(JavaPlugin owner, Runnable task, long delay, long period) {
        tasks.add(main.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS));
        return new Task(tasks.size() - 1);
    }

    public void runTask(JavaPlugin owner, Runnable task) {
        main.schedule(task, 50, TimeUnit.MILLISECONDS);
    }

    public void cancelTask(int id) {
        tasks.get(id).cancel(false);
    }

    // onDisable runs after the queued tasks.
    public void shutdown() throws Exception {
        main.schedule(plugin::onDisable, 50, TimeUnit.MILLISECONDS);
        main.shutdown();
        main.awaitTermination(1, TimeUnit.MINUTES);
    }
}
