/*
 * Immutable tile description. name holds the string resource id passed in as nameRes.
 */
package app.category;

/**
 * One tile of the wallpaper picker's category row. kind tells ClickDispatcher 12 which new config
 * to build: 1 gallery, 3 colour, 4 emoji, 5 photo shuffle.
 */
public final class CategoryInfo {
    public final int color;
    public final int iconRes;
    public final int name;
    public final int kind;

    public CategoryInfo(int color, int iconRes, int nameRes, int kind) {
        this.color = color;
        this.iconRes = iconRes;
        this.name = nameRes;
        this.kind = kind;
    }
}
