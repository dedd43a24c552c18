/*
 * appIcons is the one shared store. putApp replaces or appends entries keyed by package and class
 * name, and getAppData returns a filtered copy of it. Both methods create the list on first use,
 * so neither of them sees null.
 */
package com.dortanix.ios17.ioslauncher;

import android.app.Application;

import app.model.AppItem;
import app.model2.WidgetState;
import app.reflect.ClassRef;
import app.util.AppPrefs;

import java.util.ArrayList;

/**
 * The application object. It carries the home screen's apps to the settings pages: the home screen
 * copies them into appIcons just before it opens this app's own entry, the settings screen.
 */
public class MyApplication extends Application {

    public ArrayList<WidgetState> appIcons;

    /**
     * The saved states of the apps the home screen shows, without those hidden from it; the
     * settings pages restore their apps from these.
     */
    public ArrayList<WidgetState> getAppData() {
        if (appIcons == null) {
            appIcons = new ArrayList<>();
        }
        // A new list, so removing hidden apps never changes appIcons; the WidgetState objects in
        // it are still the same ones.
        ArrayList<WidgetState> data = new ArrayList<>(appIcons);
        ArrayList<ClassRef> hidden = AppPrefs.getHiddenApps(this);
        // With no hidden list, every stored state is returned.
        if (hidden != null) {
            for (ClassRef ref : hidden) {
                // Walking down from the end keeps indexes valid while removing, and every match is
                // removed, not only the first.
                for (int i = data.size() - 1; i >= 0; i--) {
                    WidgetState state = data.get(i);
                    if (state.packageName.equals(ref.packageName) && state.className.equals(ref.className)) {
                        data.remove(i);
                    }
                }
            }
        }
        return data;
    }

    /**
     * Stores an app's changed state (label, icon, category, shown again), so a settings page opened
     * later in the same session starts from it.
     */
    public void putApp(AppItem app) {
        if (appIcons == null) {
            appIcons = new ArrayList<>();
        }
        WidgetState state = new WidgetState(app);
        for (int i = 0; i < appIcons.size(); i++) {
            WidgetState old = appIcons.get(i);
            // A state with the same package and class replaces the old one at its position; only
            // the first match is replaced.
            if (old.packageName.equals(state.packageName) && old.className.equals(state.className)) {
                appIcons.set(i, state);
                return;
            }
        }
        appIcons.add(state);
    }
}
