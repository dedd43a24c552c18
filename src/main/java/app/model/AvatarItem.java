/*
 * Grid item holding appearance settings: colors, a font name, two string references and a
 * custom-background flag, serialized under short JSON keys. Only some fields have setters or reset
 * methods; the rest have only getters or none. It covers two by two cells and takes its id from
 * the creation time.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class AvatarItem extends GridItem {
    @SerializedName("color1")
    private int color1;

    @SerializedName("color2")
    private int color2;

    @SerializedName("color3")
    private int color3;

    @SerializedName("colorText")
    private int colorText;

    @SerializedName("font")
    private String font;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("imBg")
    private String imBg;

    @SerializedName("customBg")
    private boolean customBackground = false;

    public AvatarItem(String label) {
        super(2, System.currentTimeMillis(), label);
    }

    public final String getAvatar() {
        return avatar;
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

    public final int getColorText() {
        return colorText;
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
     * -1 is the packed ARGB int for opaque white. Before a reset runs, color2 and color3 hold
     * Java's default 0.
     */
    public final void resetColor2() {
        this.color2 = -1;
    }

    public final void resetColor3() {
        this.color3 = -1;
    }

    public final void setColorText(int colorText) {
        this.colorText = colorText;
    }

    /**
     * font stays null until this or a similar assignment runs.
     */
    public final void resetFont() {
        this.font = "SFProTextMedium.otf";
    }
}
