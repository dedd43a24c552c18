package common;

/**
 * Stands in for Kotlin's UNINITIALIZED_VALUE (under the name app.common.Lazy imports): the marker of
 * a lazy value not computed yet.
 */
public enum ErrorLogger {
    UNINITIALIZED
}
