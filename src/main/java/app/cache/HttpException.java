/*
 * Reports an HTTP failure as an IOException. The three-argument form appends the code, so 404
 * gives "…, status code: 404", and keeps the given exception as its cause.
 */
package app.cache;

import java.io.IOException;

/** Exception thrown when an http error occurs. */
public final class HttpException extends IOException {
    public HttpException(int statusCode, String message, IOException suppressed) {
        super(message + ", status code: " + statusCode, suppressed);
    }

    public HttpException(String message) {
        super(message);
    }
}
