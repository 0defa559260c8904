// Stand-in for the Bukkit API: chat colour codes.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), DARK_RED('4'), GOLD('6'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }

    public static String stripColor(String text) {
        // Strips § plus any following character; Bukkit strips only colour codes and returns null
        // for null.
        return text.replaceAll("§.", "");
    }
}
