/*
 * Single callback that receives the chosen LocationEntry.
 */
package app.widgets;

import app.location.LocationEntry;

/**
 * Receives the city picked in LocationSearchSheet.
 */
public interface LocationTarget {
    void select(LocationEntry entry);
}
