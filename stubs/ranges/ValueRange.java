package ranges;

/**
 * Stands in for Kotlin's kotlin.ranges.IntRange, as app.common.Version reads it: the closed range
 * start..end.
 */
public final class ValueRange {
    public final int start;
    public final int end;

    /**
     * Unlike Kotlin's IntRange, only the two bounds are kept: there is no contains or iteration.
     */
    public ValueRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
