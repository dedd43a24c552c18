package app.bridge;

/**
 * Stands in for Play services' Preconditions, as app.connection.ConnectionTracker (a copy of Play
 * services' ConnectionTracker) calls it.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
