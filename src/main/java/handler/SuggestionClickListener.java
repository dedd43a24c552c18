/*
 * Handles a tap on one suggested app icon. onClick reads the item behind the icon view and ignores
 * anything that is not a single app. It launches the app through the home screen's launchApp when
 * the owner's context is a LauncherActivity that has a home screen. Otherwise it starts the app's
 * launcher activity with an explicit intent.
 */
package handler;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.home.widget.FolderView;
import app.model.AppItem;

import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import result.SiriSuggestionsView;

/**
 * Kind 1: a tap on a suggested app launches it through the home screen, which also records it
 * among the recent apps.
 */
public final class SuggestionClickListener implements View.OnClickListener {
    public final int kind;
    public final SiriSuggestionsView owner;
    public final FolderView appView;

    public SuggestionClickListener(int kind, SiriSuggestionsView owner, FolderView appView) {
        this.kind = kind;
        this.owner = owner;
        this.appView = appView;
    }

    @Override
    public final void onClick(View v) {
        // Folders, other item types and a null item all fail the instanceof test, so the tap does
        // nothing.
        if (!(appView.getApps() instanceof AppItem)) {
            return;
        }
        AppItem app = (AppItem) appView.getApps();
        Context context = owner.getContext();
        // The fallback below is taken when the context is not the launcher or its home screen is
        // not built yet.
        if (context instanceof LauncherActivity && ((LauncherActivity) context).homeScreen != null) {
            ((LauncherActivity) context).homeScreen.launchApp(app);
            return;
        }
        // The intent targets the app's exact package and class. FLAG_ACTIVITY_NEW_TASK is required
        // when the context is not an Activity, and it also makes the app open in its own task.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app.getPackageName(), app.getClassName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
