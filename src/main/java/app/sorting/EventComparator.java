/*
 * Comparator for lists of CalendarEvent that orders them by getStartTime; any other element type
 * fails its cast with ClassCastException.
 */
package app.sorting;

import app.calendar.CalendarEvent;

import java.util.Comparator;

/**
 * Orders calendar events by start time, earliest first. Kind 2 is the calendar widget's list.
 */
public final class EventComparator implements Comparator<Object> {
    public final int kind;

    public EventComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Long.compare avoids the overflow that subtracting and casting to int could cause; equal
        // start times return 0.
        return Long.compare(((CalendarEvent) first).getStartTime(), ((CalendarEvent) second).getStartTime());
    }
}
