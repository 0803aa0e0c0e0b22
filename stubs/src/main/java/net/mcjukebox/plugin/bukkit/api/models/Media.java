package net.mcjukebox.plugin.bukkit.api.models;

import net.mcjukebox.plugin.bukkit.api.ResourceType;

/** Stand-in for MCJukebox's Media: what to play, by URL, and at what volume. */
public class Media {
    private final ResourceType type;
    private final String url;
    private int volume = 100;

    public Media(ResourceType type, String url) {
        this.type = type;
        this.url = url;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return type + " " + url + " at volume " + volume;
    }
}
