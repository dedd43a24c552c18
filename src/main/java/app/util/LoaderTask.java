/*
 * Runs one of two background loads chosen by type, and both take a Context as payload. Type 0
 * lists every launchable activity as an AppItem, applies the category overrides saved in
 * PrefsStore and puts this app's own entries first. Type 1 reads calendar events that start within
 * the next seven days and returns them sorted. Each call builds and returns a new ArrayList, and
 * any other type throws.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.UserHandle;
import android.provider.CalendarContract;

import app.calendar.CalendarEvent;
import androidx.core.content.ContextCompat;

import android.Manifest;
import app.data.ItemRecord;
import app.model.AppItem;
import app.prefsstore.PrefsStore;
import app.sorting.EventComparator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * A generic asynchronous loading task that executes background operations.
 * Depending on its type, it can load installed applications, load upcoming events from the calendar,
 * or store the current time through the given controller.
 */
public final class LoaderTask implements Callable {
    /**
     * Only 0 and 1 are handled, and other values make call() throw.
     */
    public final int type;
    /**
     * Cast to Context in both handled branches.
     */
    public final Object payload;

    @Override
    public final Object call() {
        switch (type) {
            case 0:
                {
                    Context context = (Context) payload;
                    ArrayList apps = new ArrayList();
                    // Saved ItemRecord overrides. When this is null or empty, each item keeps the
                    // category from LauncherUtils.getCategory.
                    ArrayList categories = PrefsStore.loadCategories(context);

                    // From API 26 every profile is listed and this app is included. Both paths
                    // apply the same override and ordering rules.
                    if (Build.VERSION.SDK_INT >= 26) {
                        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                        for (UserHandle profile : launcherApps.getProfiles()) {
                            for (LauncherActivityInfo activity : launcherApps.getActivityList(null, profile)) {
                                String pkgName = activity.getComponentName().getPackageName();
                                String actName = activity.getName();
                                boolean isSys = (activity.getApplicationInfo().flags & 1) != 0;
                                String label = activity.getLabel().toString();
                                // Density 0 requests the default-density icon.
                                Drawable icon = activity.getIcon(0);
                                int category = LauncherUtils.getCategory(activity.getApplicationInfo(), pkgName);

                                AppItem item = new AppItem(context, label, pkgName, actName, icon, isSys, category);
                                item.user = profile;

                                // Each app gets a linear scan, so the cost grows as apps times
                                // saved records. The first record with the same package and class
                                // wins, and later duplicates are ignored.
                                if (categories != null && categories.size() > 0) {
                                    Iterator it = categories.iterator();
                                    while (it.hasNext()) {
                                        ItemRecord cat = (ItemRecord) it.next();
                                        if (cat.pkg.equals(pkgName) && cat.className.equals(actName)) {
                                            item.setCategory(cat.category);
                                            break;
                                        }
                                    }
                                }

                                // Inserting at index 0 keeps this app at the head. If it has
                                // several launcher activities, each is pushed in front of the
                                // previous one, so they end up in reverse listing order.
                                if (pkgName.equals(context.getPackageName())) {
                                    apps.add(0, item);
                                } else {
                                    apps.add(item);
                                }
                            }
                        }
                    } else {
                        // Below API 26 only the current user is queried, and each item is assigned
                        // that user.
                        Intent intent = new Intent("android.intent.action.MAIN", null);
                        intent.addCategory("android.intent.category.LAUNCHER");

                        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
                            String pkgName = info.activityInfo.packageName;
                            String actName = info.activityInfo.name;
                            String label = info.loadLabel(context.getPackageManager()).toString();
                            Drawable icon = info.loadIcon(context.getPackageManager());
                            boolean isSys = (info.activityInfo.applicationInfo.flags & 1) != 0;
                            int category = LauncherUtils.getCategory(info.activityInfo.applicationInfo, pkgName);

                            AppItem item = new AppItem(context, label, pkgName, actName, icon, isSys, category);
                            item.user = android.os.Process.myUserHandle();

                            if (categories != null && categories.size() > 0) {
                                Iterator it = categories.iterator();
                                while (it.hasNext()) {
                                    ItemRecord cat = (ItemRecord) it.next();
                                    if (cat.pkg.equals(pkgName) && cat.className.equals(actName)) {
                                        item.setCategory(cat.category);
                                        break;
                                    }
                                }
                            }

                            if (pkgName.equals(context.getPackageName())) {
                                apps.add(0, item);
                            } else {
                                apps.add(item);
                            }
                        }
                    }
                    // The list may be empty, and nothing is sorted beyond placing this app first.
                    return apps;
                }
            case 1:
                {
                    Context context = (Context) payload;
                    ArrayList events = new ArrayList();
                    // Before API 23 the permission is granted at install, so the check is skipped.
                    boolean hasPermission = true;

                    // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the permission is
                    // held. Any other value skips the query, and an empty list is returned.
                    if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != 0) {
                        hasPermission = false;
                    }

                    if (hasPermission) {
                        // The window runs from now to the same clock time seven days on, for
                        // example Monday 09:00 to the next Monday 09:00.
                        Calendar calendar = Calendar.getInstance();
                        long startMillis = calendar.getTimeInMillis();
                        calendar.add(Calendar.DAY_OF_YEAR, 7);
                        long endMillis = calendar.getTimeInMillis();

                        // Cursor columns are read by index in this order, so reordering the
                        // projection means changing the getString, getLong and getInt indexes
                        // below.
                        String[] projection = new String[]{"title", "description", "dtstart", "dtend", "allDay", "displayColor"};
                        // Builds ((dtstart >= start ) AND ( dtstart <= end )) with the millisecond
                        // values inlined. Only events that begin inside the window are returned,
                        // however long they last.
                        StringBuilder selectionBuilder = new StringBuilder();
                        selectionBuilder.append("(");
                        selectionBuilder.append("( dtstart >= ");
                        selectionBuilder.append(startMillis);
                        selectionBuilder.append(" )");
                        selectionBuilder.append(" AND ");
                        selectionBuilder.append("( dtstart <= ");
                        selectionBuilder.append(endMillis);
                        selectionBuilder.append(" ))");

                        // A null cursor leaves the list empty.
                        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, projection, selectionBuilder.toString(), null, null);

                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                // The getCount check guarantees at least one row, and moveToFirst
                                // is needed because the do-while body reads the current row before
                                // advancing.
                                cursor.moveToFirst();
                                do {
                                    String title = cursor.getString(0);
                                    String desc = cursor.getString(1);
                                    long start = cursor.getLong(2);
                                    long end = cursor.getLong(3);
                                    int allDay = cursor.getInt(4);
                                    int color = cursor.getInt(5);

                                    // The query bound uses a time taken before the query ran, so a
                                    // timed event may have started by the time its row is read.
                                    // Such rows are dropped, while rows with allDay 1 are kept
                                    // regardless.
                                    if (allDay == 1 || start >= System.currentTimeMillis()) {
                                        events.add(new CalendarEvent(title, desc, start, end, allDay, color));
                                    }
                                } while (cursor.moveToNext());
                            }
                            cursor.close();
                        }

                        if (events.size() > 0) {
                            // The order comes from EventComparator(2), and sorting only happens
                            // when the list is not empty.
                            Collections.sort(events, new EventComparator(2));
                        }
                    }
                    return events;
                }
            default:
                // The library task R8 merged in here (kind 2) has no caller in the app; it is left out.
                throw new IllegalArgumentException("unknown task type " + type);
        }
    }

    /**
     * type comes first here, unlike in AppLookupTask.
     */
    public LoaderTask(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
