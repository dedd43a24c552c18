/*
 * Both constructors end in the two-argument one, which sets the medium face by asset path through
 * TypefaceCache.instance; no size is set here.
 */
package com.dortanix.ios17.ioslauncher.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util.TypefaceCache;

/**
 * TextView in the SF Pro Text medium face, read from the app's assets.
 */
public class TextM extends TextView {
    public TextM(Context context) {
        this(context, null);
    }

    public TextM(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceCache.instance.getTypeface(context.getAssets(), "fonts/SFProTextMedium.otf"));
    }
}
