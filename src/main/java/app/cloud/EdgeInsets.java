package app.cloud;

import app.meta.FieldName;

/**
 * Four edge values (left, top, right, bottom) plus a rounded flag.
 */
public final class EdgeInsets {

    @FieldName("b")
    public int bottom;

    @FieldName("l")
    public int left;

    @FieldName("r")
    public int right;

    @FieldName("ro")
    public boolean rounded;

    @FieldName("t")
    public int top;

    /**
     * Parameters run left, top, right, bottom, rounded. The fields are assigned in a different
     * order, but each one to its own value.
     */
    public EdgeInsets(
            int l,
            int t,
            int r,
            int b,
            boolean rr
    )
    {
        bottom = b;
        left = l;
        right = r;
        rounded = rr;
        top = t;
    }
}
