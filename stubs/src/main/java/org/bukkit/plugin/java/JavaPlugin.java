// Paper API stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import org.apache.commons.configuration2.YAMLConfiguration;
import org.apache.commons.configuration2.io.FileHandler;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.function.Failable;
import org.bukkit.Server;
import org.bukkit.command.*;

public abstract class JavaPlugin {
    private Server server;
    private File configFile;
    private YAMLConfiguration config;

    public void init(Server server, File dataFolder) {
        this.server = server;
        configFile = new File(dataFolder, "config.yml");
    }

    public Server getServer() {
        return server;
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            Failable.run(() -> FileUtils.copyURLToFile(getClass().getResource("/config.yml"), configFile));
        }
    }

    public void reloadConfig() {
        config = new YAMLConfiguration();
        Failable.run(() -> new FileHandler(config).load(configFile));
    }

    /**
     * Returns null until reloadConfig has run, unlike Bukkit, which loads the config on first
     * call.
     */
    public YAMLConfiguration getConfig() {
        return config;
    }
}
