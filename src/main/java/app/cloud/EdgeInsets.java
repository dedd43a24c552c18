/*
 * Holds four integer edge values and a rounded flag, which Gson maps to and from the short JSON
 * keys b, l, r, ro and t.
 */
package app.cloud;

import com.google.gson.annotations.SerializedName;

/**
 * Four edge values (left, top, right, bottom) plus a rounded flag.
 */
public final class EdgeInsets {

    @SerializedName("b")
    public int bottom;

    @SerializedName("l")
    public int left;

    @SerializedName("r")
    public int right;

    @SerializedName("ro")
    public boolean rounded;

    @SerializedName("t")
    public int top;

    /**
     * The parameters come in the order left, top, right, bottom, rounded, which is not the order
     * the fields are declared in.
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
