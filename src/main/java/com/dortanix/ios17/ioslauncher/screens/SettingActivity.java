/*
 * Hosts a stack of settings pages in the activity's content frame. onCreate places the root page,
 * showPage pushes another page onto the back stack, refresh swaps the open page for a fresh
 * instance, and onBackPressed pops pages until only the root is left. Every page object comes from
 * newPage, so callers' page numbers are resolved in one place.
 */
package com.dortanix.ios17.ioslauncher.screens;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.callback.ActivityRef;
import app.dialog2.RateDialog;
import app.launcher.settings.ThemeActivity;
import app.onboarding.DefaultAppFragment;
import app.onboarding.LayoutResultFragment;
import app.onboarding.PhotoPickerFragment;
import app.onboarding.ProgressFragment;
import app.onboarding.ThemeFragment;
import app.onboarding.WidgetPreviewFragment;

/**
 * The launcher's settings screen, opened from this app's own icon. The main list (page 1) is the
 * root; every other page is pushed over it and closed with back. Pages: 0 general, 1 main list,
 * 2 app icons, 3 app labels, 4 App Library categories, 5 hidden apps.
 */
public class SettingActivity extends ThemeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the pages itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, newPage(1))
                    .commit();
        }
    }

    /**
     * Maps a page number to a new fragment instance. Any number not listed, including 1 and
     * negative values, falls to the default branch, so the root built in onCreate by newPage(1) is
     * a DefaultAppFragment.
     */
    public static Fragment newPage(int page) {
        switch (page) {
            case 0:
                return new LayoutResultFragment();
            case 2:
                return new PhotoPickerFragment();
            case 3:
                return new ThemeFragment();
            case 4:
                return new WidgetPreviewFragment();
            case 5:
                return new ProgressFragment();
            default:
                return new DefaultAppFragment();
        }
    }

    /** Opens a page over the current one; the fragments' own transitions play. */
    public final void showPage(int page) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, newPage(page))
                .addToBackStack(null)
                .commit();
    }

    /** Builds the open page again, e.g. after the light mode changed the colours. */
    public final void refresh(int page) {
        FragmentManager manager = getSupportFragmentManager();
        // With one page open over the root the count is 1: that page is popped at once, then
        // showPage pushes the new instance, so the stack stays at one entry and back still reaches
        // the root. At the root (count 0) nothing is popped and the page is simply pushed over it.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
        }
        showPage(page);
    }

    /**
     * Back closes the open page. On the main list it leaves, first asking for a rating while the
     * user has not rated: the dialog's buttons finish this activity.
     */
    @Override
    public void onBackPressed() {
        // Any pushed page is closed by the default handling, which pops the back stack; the rating
        // check runs only at the root.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        // The flag is read on every press, so once it is set the next back press at the root
        // finishes straight away.
        if (!getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("is_rate_app", false)) {
            new RateDialog(this, new ActivityRef(19, this)).show();
        } else {
            finish();
        }
    }
}
