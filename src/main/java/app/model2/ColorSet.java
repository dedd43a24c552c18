/*
 * Holds up to three gradient colors, serialized under the short keys cS, cC and cE.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public final class ColorSet {

    @SerializedName("cS") public int colorStart;
    @SerializedName("cC") public int colorCenter;
    @SerializedName("cE") public int colorEnd;

    public ColorSet(int colorStart, int colorCenter, int colorEnd) {
        this.colorStart = colorStart;
        this.colorCenter = colorCenter;
        this.colorEnd = colorEnd;
    }

    /**
     * Two values set start and end and mark center -1, and three fill all fields in order. Any
     * other length sets only start, if present, leaving center and end 0.
     */
    public ColorSet(int... colors) {
        if (colors.length > 0) {
            this.colorStart = colors[0];
        }
        if (colors.length == 2) {
            this.colorEnd = colors[1];
            this.colorCenter = -1;
            return;
        }
        if (colors.length == 3) {
            this.colorCenter = colors[1];
            this.colorEnd = colors[2];
        }
    }
}
