/*
 * Runs one action against its target, chosen by kind, when run() is called. The kind fixes how
 * target is cast, so a wrong pairing only fails, with a ClassCastException, at run time and not at
 * construction. Every kind not listed in the switch, including 15, falls through to
 * locationFallback. That method is public and static so it can be called without an instance.
 */
package androidx.appcompat.widget;

import android.app.Activity;
import android.view.View;

import app.callback.ActivityRef;
import app.dialog2.ActionDialog;
import app.dialog2.RateDialog;
import app.home.widget.CalendarWidgetView;
import app.home.widget.FolderView;
import app.launcher2.AppLibraryLayout;
import app.launcher2.BlurPageLayout;
import app.launcher2.WidgetPageView;
import app.location.prompt.LocationChecker;
import app.location.prompt.LocationSettingsListener;

import com.dortanix.ios17.ioslauncher.R;

import java.io.File;

import widget.WidgetCard;

/**
 * The launcher's deferred and end-of-animation actions; kind picks the action and the type of
 * target.
 */
public final class DeferredAction implements Runnable {
    /**
     * Selects the branch of run. Any value other than 5, 7 to 11, 13 or 14 is treated as the
     * location fallback.
     */
    public final int kind;
    /**
     * Cast according to kind: RateDialog, BlurPageLayout, AppLibraryLayout, WidgetPageView,
     * FolderView, CalendarWidgetView, a file path String, WidgetCard or LocationChecker.
     */
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                // The rate dialog is closed: the screen that opened it finishes.
                ((Activity) ((ActivityRef) ((RateDialog) target).callback).target).finish();
                return;
            case 7:
                // The blur has faded out on a middle page.
                ((BlurPageLayout) target).blurView.setVisibility(View.GONE);
                return;
            case 8:
                // The library tiles have faded out behind the search list.
                ((AppLibraryLayout) target).scrollView.setVisibility(View.GONE);
                return;
            case 9: {
                // After a widget drag on the widget page, the new order is kept.
                WidgetPageView page = (WidgetPageView) target;
                // Cleared before saving, so no widget stays selected once the order is written.
                page.selectedWidget = null;
                page.saveWidgetPages();
                return;
            }
            case 10:
                // The folder's background has shrunk away.
                ((FolderView) target).backgroundView.setVisibility(View.GONE);
                return;
            case 11:
                // The calendar changed.
                ((CalendarWidgetView) target).refreshPreview();
                return;
            case 13:
                // A photo taken out of a widget: its copy is deleted.
                new File((String) target).delete();
                return;
            case 14: {
                // The widget sheet is open: its preview cards start to tilt.
                WidgetCard card = (WidgetCard) target;
                // Only leftCard is tested, so the centre and right cards are started whenever the
                // left one exists.
                if (card.leftCard != null) {
                    card.leftCard.startAnimation();
                    card.centerCard.startAnimation();
                    card.rightCard.startAnimation();
                }
                return;
            }
            default:
                // 15: no location could be had.
                locationFallback((LocationChecker) target);
        }
    }

    /**
     * Without a location or fresh weather: the weather saved earlier is shown if there is one,
     * otherwise a dialog asks to turn location on and opens its settings.
     */
    public static void locationFallback(LocationChecker checker) {
        Activity activity = checker.activity;
        // A screen that is going away gets neither the saved weather nor a dialog, so nothing is
        // attached to a window that is closing.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // A non-null locator counts as weather saved earlier. The navigator is told it has loaded,
        // and no prompt is shown.
        if (checker.locator != null) {
            checker.navigator.onLoaded();
            return;
        }
        // The listener gets the same checker, so the settings button acts on this same location
        // request.
        new ActionDialog(activity, activity.getString(R.string.turn_on_location), activity.getString(R.string.message_set_permission),
                activity.getString(R.string.setting), new LocationSettingsListener(checker)).show();
    }
}
