/*
 * Contract for reading, refreshing and observing a string token.
 */
package app.identity;

import com.google.android.gms.tasks.Task;

public interface IdProvider {
    String getToken();
    void refresh();
    Task<String> observeToken();
}
