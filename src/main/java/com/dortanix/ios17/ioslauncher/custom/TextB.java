/*
 * Both constructors end in the two-argument one, which applies the bold face. setupText sizes the
 * text from the screen width instead of scaled units.
 */
package com.dortanix.ios17.ioslauncher.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import app.util.TypefaceCache;

/**
 * TextView in the SF Pro Text bold face, read from the app's assets.
 */
public class TextB extends TextView {
    public TextB(Context context) {
        this(context, null);
    }

    public TextB(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Looked up by asset path through TypefaceCache.instance on every construction.
        setTypeface(TypefaceCache.instance.getTypeface(context.getAssets(), "fonts/SFProTextBold.ttf"));
    }

    /**
     * Sets the text size to a percentage of the screen width, in pixels: 2.65 gives 28.6 px at
     * 1080 px.
     */
    public final void setupText(float percent) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels * percent / 100.0f);
    }
}
