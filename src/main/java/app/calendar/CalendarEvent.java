/*
 * Immutable value object: every field is final and set only in the constructor, so a built
 * instance can be passed between threads without copying.
 */
package app.calendar;

/**
 * One calendar event as the calendar widget draws it. Times are epoch milliseconds; allDay is the
 * provider's 0 or 1.
 */
public final class CalendarEvent {
    private final String title;
    private final String description;
    private final long startTime;
    private final long endTime;
    private final int allDay;
    /**
     * Colour int used when the event is drawn.
     */
    private final int color;

    public CalendarEvent(String title, String description, long startTime, long endTime, int allDay, int color) {
        this.title = title;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
        this.allDay = allDay;
        this.color = color;
    }

    public final String getTitle() {
        return title;
    }

    public final long getStartTime() {
        return startTime;
    }

    /**
     * The class does not check endTime against startTime; it stores whatever the provider gave.
     */
    public final long getEndTime() {
        return endTime;
    }

    /**
     * Returns the stored int unchanged, not a boolean.
     */
    public final int getAllDay() {
        return allDay;
    }

    public final int getColor() {
        return color;
    }
}
