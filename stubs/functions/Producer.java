package functions;

/**
 * Stands in for Kotlin's kotlin.jvm.functions.Function0, as app.common.Lazy (a copy of Kotlin's
 * SynchronizedLazyImpl) calls it: makes the lazy value.
 */
public interface Producer<T> {
    T produce();
}
