/*
 * Supplies Gson with the int[][] type that PrefsStore.loadMatrix parses stored JSON into.
 */
package app.prefsstore;

import com.google.gson.reflect.TypeToken;

class MatrixTypeToken extends TypeToken<int[][]> {
    public MatrixTypeToken() {
    }
}
