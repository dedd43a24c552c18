/*
 * Captures HashMap<String, Integer> as a runtime type for Gson in AppPrefs.getNotiCounts.
 */
package app.util;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class NotiCountTypeToken extends TypeToken<HashMap<String, Integer>> {
    public NotiCountTypeToken() {
    }
}
