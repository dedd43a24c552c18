/*
 * Twenty-eight keys made by WallpaperCategory.of, so every key shows the very emoji that a tap
 * adds.
 */
package app.pages;

/**
 * Page 5 of the emoji editor (travel and places); PageAdapter shows the pages in this order.
 */
public final class TextPage {
    public static final WallpaperCategory[] items = WallpaperCategory.of(
            "🚗", "🚕", "🚙", "🚌", "🏎", "🚓", "🚑",
            "🚒", "🚲", "🛵", "🏍", "🚂", "✈", "🚀",
            "🛸", "🚁", "⛵", "🚢", "🗽", "🗼", "🏰",
            "🎡", "🎢", "🏖", "🏝", "🌋", "🗻", "🌃");
}
