package util;

/**
 * Stands in for Kotlin's kotlin.jvm.internal.Intrinsics, which the copied Kotlin classes in
 * app/common call: null-safe equality and the non-null check of a parameter.
 */
public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        if (value == null) {
            // Kotlin's message also names the calling class and method; this one names only the
            // parameter.
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }
}
