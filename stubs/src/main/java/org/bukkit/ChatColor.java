// Paper API stand-in.
package org.bukkit;

public enum ChatColor {
    RED, GREEN;

    public String toString() {
        return this == RED ? "§c" : "§a";
    }

    /**
     * Matches only lowercase codes, unlike Bukkit, which also accepts uppercase ones.
     */
    public static String translateAlternateColorCodes(char alt, String text) {
        return text.replaceAll(alt + "(?=[0-9a-fk-or])", "§");
    }
}
