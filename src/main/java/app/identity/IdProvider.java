package app.identity;

import app.tasks.TokenStream;

/**
 * Source of an identity token that can be read, refreshed or observed as a stream.
 */
public interface IdProvider {
    String getToken();
    void refresh();
    TokenStream<String> observeToken();
}
