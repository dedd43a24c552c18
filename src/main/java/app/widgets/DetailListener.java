/*
 * One callback; the caller passes in where the chosen city should be delivered.
 */
package app.widgets;

/**
 * The home screen's side of an editor card. The clock cards ask it for the city search sheet,
 * which hands the picked city back to them as a LocationTarget.
 */
public interface DetailListener {
    void onSearchLocation(LocationTarget target);
}
