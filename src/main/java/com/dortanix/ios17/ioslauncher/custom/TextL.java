/*
 * Both constructors end in the two-argument one, which sets the light face by asset path through
 * TypefaceCache.instance; no size is set here.
 */
package com.dortanix.ios17.ioslauncher.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util.TypefaceCache;

/**
 * TextView in the SF Pro Text light face, read from the app's assets.
 */
public class TextL extends TextView {
    public TextL(Context context) {
        this(context, null);
    }

    public TextL(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceCache.instance.getTypeface(context.getAssets(), "fonts/SFProTextLight.otf"));
    }
}
