/*
 * Describes a widget background as Gson fields: image paths, colors, or emoji strings with an
 * emoji type, plus angle and radian. Each constructor fills one list and leaves the others null,
 * so the methods create a list on first use.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ItemConfig {

    @SerializedName("angle") public int angle;
    @SerializedName("radian") public boolean radian;
    @SerializedName("arrColor") public ArrayList<Integer> colors;
    @SerializedName("path") public ArrayList<String> path;
    @SerializedName("arrEmoji") public ArrayList<String> emojis;
    @SerializedName("typeEmoji") public int typeEmoji;

    /**
     * Keeps the given list itself and stores pathOrEmoji as typeEmoji.
     */
    public ItemConfig(int pathOrEmoji, ArrayList<String> value) {
        this.emojis = value;
        this.typeEmoji = pathOrEmoji;
    }

    /**
     * Starts the path list with the single given path.
     */
    public ItemConfig(String str) {
        if (path == null) {
            path = new ArrayList<>();
        }
        path.add(str);
    }

    /**
     * Boxes each int into colors in array order.
     */
    public ItemConfig(int[] colorArr) {
        if (colors == null) {
            colors = new ArrayList<>();
        } else {
            colors.clear();
        }
        for (int color : colorArr) {
            colors.add(color);
        }
    }

    /**
     * Joins the emojis with no separator, giving an empty string when there are none; a null list
     * is first replaced by an empty one.
     */
    public final String emojiText() {
        if (emojis == null) {
            emojis = new ArrayList<>();
        }

        StringBuilder stringBuffer = new StringBuilder();
        for (String str: emojis) {
            stringBuffer.append(str);
        }
        return stringBuffer.toString();
    }

    /**
     * Replaces any existing colors with the given ones in order; no arguments leaves an empty
     * list.
     */
    public final void setColors(int... value) {
        if (colors == null) {
            colors = new ArrayList<>();
        } else {
            colors.clear();
        }
        for (int value2 : value) {
            colors.add(value2);
        }
    }

    /**
     * Appends to the path list, creating it if absent.
     */
    public final void addPath(String str) {
        if (path == null) {
            path = new ArrayList<>();
        }
        path.add(str);
    }
}
