/*
 * Grid item holding calendar appearance settings, serialized under short JSON keys: three colors,
 * colors for today and for other days, a font name, a background string and a custom-background
 * flag. Colors start at 0 and font at null until a setter or reset assigns them. It covers two by
 * two cells and takes its id from the creation time.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class CalendarItem extends GridItem {
    @SerializedName("color1")
    private int color1;

    @SerializedName("color2")
    private int color2;

    @SerializedName("color3")
    private int color3;

    @SerializedName("colorOther")
    private int colorOther;

    @SerializedName("colorToday")
    private int colorToday;

    @SerializedName("font")
    private String font;

    @SerializedName("imBg")
    private String imBg;

    @SerializedName("customBg")
    private boolean customBackground = false;

    public CalendarItem(String label) {
        super(2, System.currentTimeMillis(), label);
    }

    public final int getColor1() {
        return color1;
    }

    public final int getColor2() {
        return color2;
    }

    public final int getColor3() {
        return color3;
    }

    public final int getColorOther() {
        return colorOther;
    }

    public final int getColorToday() {
        return colorToday;
    }

    public final String getFont() {
        return font;
    }

    public final String getImBg() {
        return imBg;
    }

    public final void setColor1(int color1) {
        this.color1 = color1;
    }

    /**
     * -1 is the packed ARGB int for opaque white.
     */
    public final void resetColor2() {
        this.color2 = -1;
    }

    public final void resetColor3() {
        this.color3 = -1;
    }

    /**
     * -16777216 equals 0xFF000000, which is opaque black as a packed ARGB int.
     */
    public final void resetColorOther() {
        this.colorOther = -16777216;
    }

    public final void setColorToday(int colorToday) {
        this.colorToday = colorToday;
    }

    public final void resetFont() {
        this.font = "SFProTextMedium.otf";
    }
}
