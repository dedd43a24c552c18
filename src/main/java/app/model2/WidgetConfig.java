/*
 * Gson-mapped settings for one widget: a background type code, an ItemConfig background, text
 * color, font file name, date style, optional sticker and an id list. Each constructor builds a
 * preset for one background type, most picking a random font and some a random date style, and the
 * getters expose the result.
 */
package app.model2;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Random;

public final class WidgetConfig {

    @SerializedName("type") private int type = WidgetTypeImage;
    @SerializedName("itemBackground") private ItemConfig itemBackground;
    @SerializedName("color") private int color = Color.WHITE;
    @SerializedName("font") private String font;
    @SerializedName("styleDate") private int styleDate;
    @SerializedName("itemSticker") private StickerConfig sticker;
    @SerializedName("listWidget") private ArrayList<Integer> widgetIds;
    /**
     * Defaults to -1; only the no-argument constructor sets it, to 0.
     */
    @SerializedName("id") private int widgetId = -1;

    /**
     * Codes stored in type; each constructor assigns one of them.
     */
    public static final int WidgetTypeImage = 0;
    public static final int WidgetTypeGallery = 1;
    public static final int WidgetTypeColor = 2;
    public static final int WidgetTypeGradientShader = 3;
    public static final int WidgetTypeExclude = 4;
    public static final int WidgetTypeImageRandom = 5;

    /**
     * Gallery preset showing one image path with the given date style.
     */
    public WidgetConfig(String str, int style) {
        type = WidgetTypeGallery;
        itemBackground = new ItemConfig(str);
        font = randomFont();
        styleDate = style;
    }

    /**
     * The type argument becomes the background's emoji type while this widget's type is
     * WidgetTypeExclude; the one color becomes the background's color list and the date style is
     * random in 0..5.
     */
    public WidgetConfig(int type, ArrayList<String> emojis, int color) {
        this.type = WidgetTypeExclude;
        itemBackground = new ItemConfig(type, emojis);
        itemBackground.setColors(color);
        font = randomFont();
        styleDate = new Random().nextInt(6);
    }

    /**
     * Builds a WidgetTypeColor preset with one bundled asset image path and date style 5.
     */
    public WidgetConfig(Object str) {
        type = WidgetTypeColor;
        itemBackground = new ItemConfig("file:///android_asset/wallpaper/image1.jpg");
        font = randomFont();
        styleDate = 5;
    }

    /**
     * Default preset: id 0, a fixed font and a background listing two bundled asset images.
     */
    public WidgetConfig() {
        widgetId = 0;
        font = "SFProTextLight.otf";
        type = WidgetTypeImage;
        itemBackground = new ItemConfig("file:///android_asset/wallpaper/image1.jpg");
        itemBackground.addPath("file:///android_asset/wallpaper/image2.jpg");
    }

    /**
     * Random-image preset listing four bundled asset images, with type set to
     * WidgetTypeImageRandom.
     */
    public WidgetConfig(int type) {
        font = "SFProTextLight.otf";
        this.type = WidgetTypeImageRandom;
        itemBackground = new ItemConfig("file:///android_asset/wallpaper/image1.jpg");
        itemBackground.addPath("file:///android_asset/wallpaper/image2.jpg");
        itemBackground.addPath("file:///android_asset/wallpaper/image3.jpg");
        itemBackground.addPath("file:///android_asset/wallpaper/image4.jpg");
    }

    public WidgetConfig(ColorSet colorSet) {
        type = WidgetTypeGradientShader;
        // The -1 markers choose the color count: center and end both -1 keep only start, center
        // alone -1 keeps start and end, otherwise all three are used. Example: a ColorSet built
        // from two ints has center -1, giving two colors.
        itemBackground = new ItemConfig(colorSet.colorCenter == -1 && colorSet.colorEnd == -1 ? new int[]{colorSet.colorStart} : colorSet.colorCenter == -1 ? new int[]{colorSet.colorStart, colorSet.colorEnd} : new int[]{colorSet.colorStart, colorSet.colorCenter, colorSet.colorEnd});
        font = randomFont();
        styleDate = new Random().nextInt(6);
    }

    /**
     * Returns one of four font file names with equal odds, using a new Random on each call.
     */
    public static String randomFont() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("SFProDisplay.otf");
        arrayList.add("SFProTextLight.otf");
        arrayList.add("SFProTextMedium.otf");
        arrayList.add("SFProTextBold.ttf");

        return arrayList.get(new Random().nextInt(arrayList.size()));
    }

    public final int getColor() {
        return this.color;
    }

    public final String getFont() {
        return this.font;
    }

    public final ItemConfig getItemBackground() {
        return this.itemBackground;
    }

    public final StickerConfig getSticker() {
        return this.sticker;
    }

    public final int getType() {
        return this.type;
    }
}
