package app.wallpaper;

import java.util.ArrayList;

/**
 * Fixes ArrayList<String> as the type argument; BackgroundAdapter passes its b to Gson.
 */
class StringListTypeToken extends z7.a_2<ArrayList<String>> {
    public StringListTypeToken() {}
}
