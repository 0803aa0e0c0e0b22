package org.bukkit;

/** Stand-in for Bukkit's ChatColor: the colours in use, written as Minecraft's section-sign codes. */
public enum ChatColor {
    GREEN('a'), GOLD('6'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
