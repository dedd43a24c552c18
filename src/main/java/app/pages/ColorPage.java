/*
 * Twenty-eight keys made by WallpaperCategory.of, so every key shows the very emoji that a tap
 * adds.
 */
package app.pages;

/**
 * Page 4 of the emoji editor (activities); PageAdapter shows the pages in this order.
 */
public final class ColorPage {
    public static final WallpaperCategory[] items = WallpaperCategory.of(
            "⚽", "🏀", "🏈", "⚾", "🎾", "🏐", "🏉",
            "🎱", "🏓", "🏸", "🥊", "⛳", "🎣", "🎿",
            "🛹", "🏆", "🥇", "🎯", "🎮", "🎲", "🧩",
            "🎨", "🎬", "🎤", "🎧", "🎹", "🎸", "🎻");
}
