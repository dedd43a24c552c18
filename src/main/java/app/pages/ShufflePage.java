/*
 * Twenty-eight keys made by WallpaperCategory.of, so every key shows the very emoji that a tap
 * adds.
 */
package app.pages;

/**
 * Page 2 of the emoji editor (animals and nature); PageAdapter shows the pages in this order.
 */
public final class ShufflePage {
    public static final WallpaperCategory[] items = WallpaperCategory.of(
            "🐶", "🐱", "🐭", "🐹", "🐰", "🦊", "🐻",
            "🐼", "🐨", "🐯", "🦁", "🐮", "🐷", "🐸",
            "🐵", "🐔", "🐧", "🐦", "🦄", "🐝", "🦋",
            "🐢", "🐙", "🐬", "🌸", "🌻", "🌵", "🍀");
}
