/*
 * Twenty-eight keys from WallpaperCategory.of, each showing exactly the emoji a tap adds.
 */
package app.pages;

/**
 * Page 1 of the emoji editor (smileys); PageAdapter shows the pages in this order.
 */
public final class GalleryPage {
    public static final WallpaperCategory[] items = WallpaperCategory.of(
            "😀", "😃", "😄", "😁", "😆", "😅", "😂",
            "🤣", "😊", "😇", "🙂", "🙃", "😉", "😌",
            "😍", "🥰", "😘", "😋", "😛", "😜", "🤪",
            "😎", "🤩", "🥳", "😏", "😢", "😭", "😡");
}
