/*
 * Keys are fixed pairs of strings; of() makes the common kind, where label and emoji are the same
 * string.
 */
package app.pages;

/**
 * One key of the emoji editor's pages: label is what the key shows, emoji what a tap adds to the
 * wallpaper.
 */
public final class WallpaperCategory {
    public final String label;
    public final String emoji;

    public WallpaperCategory(String label, String emoji) {
        this.label = label;
        this.emoji = emoji;
    }

    /** Keys that show the emoji they add. */
    static WallpaperCategory[] of(String... emojis) {
        // One key per argument, in argument order, so of() with no arguments gives an empty array.
        WallpaperCategory[] items = new WallpaperCategory[emojis.length];
        for (int i = 0; i < emojis.length; i++) {
            items[i] = new WallpaperCategory(emojis[i], emojis[i]);
        }
        return items;
    }
}
