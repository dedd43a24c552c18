/*
 * Counts are read live from the manager on every comparison, and keys never launched count as 0.
 */
package app.prediction;

import java.util.Comparator;

/**
 * Orders launch keys by launch count, most launched first.
 */
public final class PredictionComparator implements Comparator<String> {
    public final PredictionManager manager;

    public PredictionComparator(PredictionManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(String first, String second) {
        // Passing second before first reverses the order: counts 3 and 5 compare as 1, so the 5
        // sorts first.
        return Integer.compare(manager.getLaunchCount(second), manager.getLaunchCount(first));
    }
}
