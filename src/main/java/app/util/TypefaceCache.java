/*
 * Keeps one shared cache, created when the class loads, that maps an asset path to the Typeface
 * loaded from it, so each font file is read from assets once.
 */
package app.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;

public final class TypefaceCache {
    public static final TypefaceCache instance;

    static {
        instance = new TypefaceCache();
    }

    public final HashMap<String, Typeface> typefaces;

    public TypefaceCache() {
        typefaces = new HashMap<>();
    }

    /**
     * A path is stored only after createFromAsset returns, so if loading throws, nothing is cached
     * and the next call tries again.
     */
    public final Typeface getTypeface(AssetManager assetManager, String str) {
        if (this.typefaces.containsKey(str)) {
            return this.typefaces.get(str);
        }
        Typeface typeface = Typeface.createFromAsset(assetManager, str);
        this.typefaces.put(str, typeface);
        return typeface;
    }
}
