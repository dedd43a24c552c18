/*
 * Keeps a per-package count of posted notifications while the listener is connected and publishes
 * it through local broadcasts on the change_notification action. Each post or removal updates the
 * count map and sends a single-package change with action_data 3. Full snapshots are sent with
 * action_data 1 after the map is written to shared preferences as JSON. A full snapshot is sent on
 * reconnect when badges are enabled, on disconnect, on a local action_notification broadcast, and
 * on a start intent carrying data_id_notification 6. activeKeys sits beside the map so that
 * updates to an already counted notification do not raise the count.
 */
package com.dortanix.ios17.ioslauncher.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.HashSet;

public class NotificationServices extends NotificationListenerService {
    /**
     * Maps a package name to its number of active notifications; a package whose count reaches
     * zero is removed rather than stored.
     */
    public final HashMap<String, Integer> notificationCounts = new HashMap<>();

    /** Keys of the notifications counted in notificationCounts. */
    private final HashSet<String> activeKeys = new HashSet<>();

    /** The launcher asks for the counts when its home screen is built (LauncherActivity.BadgeNotifier). */
    public final BroadcastReceiver countRequestReceiver = new BroadcastReceiver() {
        // The request intent's extras are ignored, so any broadcast matching the filter gets the
        // full snapshot.
        @Override
        public void onReceive(Context context, Intent intent) {
            sendNotificationCounts(notificationCounts);
        }
    };

    @Override
    public final void onCreate() {
        super.onCreate();
        notificationCounts.clear();
        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent inside
        // this app reach it; onDestroy unregisters the same instance.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(countRequestReceiver,
                new IntentFilter("com.dortanix.ios17.ioslauncher.action_notification"));
    }
    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId) {
        // A null intent skips the request check and goes straight to the default handling.
        if(intent == null) return super.onStartCommand(null, flags, startId);
        final int id = intent.getIntExtra("data_id_notification",-1);
        if(id == 6){
            sendNotificationCounts(notificationCounts);
        }
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(countRequestReceiver);
        super.onDestroy();
    }
    /**
     * The map is saved under count_noti before the broadcast goes out. One package with two
     * notifications is stored as a JSON object mapping that name to 2, and the intent itself
     * carries only action_data 1, not the counts.
     */
    public final void sendNotificationCounts(HashMap<String, Integer> notificationCount) {
        Intent intent = new Intent("com.dortanix.ios17.ioslauncher.change_notification");
        intent.putExtra("action_data", 1);
        if(notificationCount != null){
            SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
            sharedpreferences.edit().putString("count_noti",new Gson().toJson(notificationCount)).apply();
        }
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Carries the new count for one package so that a single badge can change without a full
     * snapshot; a count of 0 means the package has none left.
     */
    public final void sendNotificationChange(int id, String packageName) {
        Intent intent = new Intent("com.dortanix.ios17.ioslauncher.change_notification");
        intent.putExtra("action_data", 3);
        intent.putExtra("data_id_notification", id);
        intent.putExtra("data_pkg", packageName);
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
    }
    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);

        String packageName = sbn.getPackageName();
        if (packageName == null) {
            return;
        }
        // A new notification raises the count by one; an update of one already showing does not.
        if (!activeKeys.add(sbn.getKey())) {
            return;
        }
        if (notificationCounts.containsKey(packageName)) {
            // Example: a package at 2 becomes 3, and the change broadcast carries 3.
            int count = notificationCounts.get(packageName);
            notificationCounts.put(packageName, count + 1);
            sendNotificationChange(count+1, packageName);
        } else {
            notificationCounts.put(packageName, 1);
            sendNotificationChange(1,packageName);
        }
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        // The key leaves activeKeys before any other check, so a later post with the same key
        // counts again.
        activeKeys.remove(sbn.getKey());

        String packageName = sbn.getPackageName();
        if (packageName == null) {
            return;
        }
        if (notificationCounts.containsKey(packageName)) {
            // At 0 or below, the package leaves the map and the broadcast sends 0. A package not
            // in the map sends nothing.
            int count = notificationCounts.get(packageName) - 1;
            if(count <= 0){
                notificationCounts.remove(packageName);
                count = 0;
            }  else {
                notificationCounts.put(packageName, count);
            }
            sendNotificationChange(count, packageName);
        }
    }

    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
        // Both collections are rebuilt from getActiveNotifications, so counts that changed while
        // disconnected are corrected here.
        notificationCounts.clear();
        activeKeys.clear();
        try {
            for (StatusBarNotification notification2 : getActiveNotifications()) {
                activeKeys.add(notification2.getKey());
                String packageName = notification2.getPackageName();
                if (notificationCounts.containsKey(packageName)) {
                    int count_pkg_noti = notificationCounts.get(packageName);
                    notificationCounts.put(packageName, count_pkg_noti + 1);
                } else {
                    notificationCounts.put(packageName, 1);
                }
            }
            // The snapshot is sent only when the ena_notification_badges preference is on. An
            // exception during the rebuild is dropped silently, leaving whatever had been counted
            // up to that point.
            if (getSharedPreferences("sharedpreferences", MODE_PRIVATE).getBoolean("ena_notification_badges",false))
                sendNotificationCounts(notificationCounts);
        }catch (Exception e){
        }
    }
    @Override
    public final void onListenerDisconnected() {
        super.onListenerDisconnected();
        // On disconnect the empty map is saved and broadcast, which stores the counts as an empty
        // JSON object.
        notificationCounts.clear();
        sendNotificationCounts(notificationCounts);
    }
}
