/*
 * Read-only Gson-mapped sticker settings: size, a vertical offset under key y, a photo path, anim
 * and onTop flags, and mask strings under arrMask. Nothing here assigns them, so values arrive
 * only through deserialization.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class StickerConfig {

    @SerializedName("size") private int size;
    @SerializedName("y") private int offsetY;
    @SerializedName("photo") private String photoPath;
    @SerializedName("anim") private boolean animated;
    @SerializedName("onTop") private boolean onTop;
    @SerializedName("arrMask") private ArrayList<String> masks;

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
