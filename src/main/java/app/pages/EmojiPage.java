/*
 * Twenty-eight keys made by WallpaperCategory.of, so every key shows the very emoji that a tap
 * adds.
 */
package app.pages;

/**
 * Page 3 of the emoji editor (food and drink); PageAdapter shows the pages in this order.
 */
public final class EmojiPage {
    public static final WallpaperCategory[] items = WallpaperCategory.of(
            "🍏", "🍎", "🍐", "🍊", "🍋", "🍌", "🍉",
            "🍇", "🍓", "🍒", "🍑", "🥭", "🍍", "🥥",
            "🥝", "🍅", "🥑", "🥕", "🌽", "🍞", "🧀",
            "🍔", "🍟", "🍕", "🌮", "🍩", "🍪", "🍰");
}
