/*
 * Runs one of two background jobs, choosing by kind and casting its three slots to match. run()
 * only dispatches. Kind 3 passes the slots to LayoutSaver.save in the order Context, dock, pages.
 * Every other kind is treated as the location load.
 */
package androidx.emoji2.text;

import android.content.Context;
import android.os.Handler;

import app.dock.DockView;
import app.location.LocationEntry;
import app.sheet.LocationSearchSheet;
import app.storage.LayoutSaver;

import java.util.ArrayList;

/**
 * Background jobs run on their own thread; kind picks the job. 3 saves the home-screen layout
 * (first: the pages, second: the Context, third: the dock or null); 4 loads the location list
 * (first: the sheet, second: the list to fill, third: the Handler told when done).
 */
public final class BackgroundJob implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public BackgroundJob(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                LayoutSaver.save((Context) second, (DockView) third, (ArrayList) first);
                return;
            // Any kind other than 3 lands here, so the slots must hold a sheet, a list and a
            // Handler in that order.
            default:
                LocationSearchSheet.loadLocations((LocationSearchSheet) first, (ArrayList<LocationEntry>) second, (Handler) third);
        }
    }
}
