/*
 * Twenty-eight keys from WallpaperCategory.of, each showing exactly the emoji a tap adds.
 */
package app.pages;

/**
 * Page 6 of the emoji editor (objects); PageAdapter shows the pages in this order.
 */
public final class StylePage {
    public static final WallpaperCategory[] items = WallpaperCategory.of(
            "⌚", "📱", "💻", "⌨", "🖥", "📷", "📺",
            "📻", "⏰", "💡", "🔦", "🕯", "💰", "💎",
            "🔧", "🔨", "🧲", "🔮", "🎁", "🎈", "🎀",
            "📚", "✏", "📌", "📎", "✂", "🔑", "🧸");
}
