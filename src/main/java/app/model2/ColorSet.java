package app.model2;

import app.meta.FieldName;

public final class ColorSet {

    @FieldName("cS") public int colorStart;
    @FieldName("cC") public int colorCenter;
    @FieldName("cE") public int colorEnd;

    public ColorSet(int colorStart, int colorCenter, int colorEnd) {
        this.colorStart = colorStart;
        this.colorCenter = colorCenter;
        this.colorEnd = colorEnd;
    }

    /**
     * One color sets only colorStart. Two colors set start and end, with colorCenter at -1. Three
     * set all. Any other length leaves the unset fields at zero.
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
