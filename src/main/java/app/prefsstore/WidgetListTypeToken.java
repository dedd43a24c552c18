/*
 * Supplies Gson with the ArrayList<ItemLayout> type that PrefsStore.loadPage parses saved pages
 * into.
 */
package app.prefsstore;

import java.util.ArrayList;

import app.data.ItemLayout;

import com.google.gson.reflect.TypeToken;

class WidgetListTypeToken extends TypeToken<ArrayList<ItemLayout>> {
    public WidgetListTypeToken() {
    }
}
