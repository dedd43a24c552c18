/*
 * Subclass that captures ArrayList<String> as a generic type for Gson.
 */
package app.wallpaper;

import java.util.ArrayList;

class StringListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<String>> {
    public StringListTypeToken() {}
}
