/*
 * Twenty-eight keys from WallpaperCategory.of, each showing exactly the emoji a tap adds.
 */
package app.pages;

/**
 * Page 7 of the emoji editor (symbols); PageAdapter shows the pages in this order.
 */
public final class DefaultPage {
    public static final WallpaperCategory[] items = WallpaperCategory.of(
            "❤", "🧡", "💛", "💚", "💙", "💜", "🖤",
            "🤍", "💔", "💕", "💖", "💗", "⭐", "🌟",
            "✨", "⚡", "🔥", "💧", "🌈", "☀", "🌙",
            "☁", "❄", "☮", "☯", "♻", "✅", "💯");
}
