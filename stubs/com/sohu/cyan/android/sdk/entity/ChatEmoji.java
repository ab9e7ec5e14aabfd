package com.sohu.cyan.android.sdk.entity;

/**
 * Stand-in for the Changyan (Cyan) comment SDK's emoji of its input panel: a name and the asset path
 * of its image.
 */
public class ChatEmoji {
    private final String name;
    private final String path;

    public ChatEmoji(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
