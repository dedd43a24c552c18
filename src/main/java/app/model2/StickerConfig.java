package app.model2;

import app.meta.FieldName;

import java.util.ArrayList;

/**
 * There are no setters and no explicit constructor. getMasks returns the stored list itself, so
 * changes made through it alter this object.
 */
public final class StickerConfig {

    @FieldName("size") private int size;
    @FieldName("y") private int offsetY;
    @FieldName("photo") private String photoPath;
    @FieldName("anim") private boolean animated;
    @FieldName("onTop") private boolean onTop;
    @FieldName("arrMask") private ArrayList<String> masks;

    public final ArrayList<String> getMasks() {
        return this.masks;
    }

    public final String getPhotoPath() {
        return this.photoPath;
    }

    public final int getSize() {
        return this.size;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }

    public final boolean isOnTop() {
        return this.onTop;
    }
}
