/*
 * Shows the long-press menu for a home-screen item: an icon-sized thumbnail, plus a vertical list
 * of action rows that starts transparent and scaled to 0.2. animateOut brings back the home
 * screen's widget page and open folder, shrinks and fades the list, and scales the thumbnail back
 * to scaleFactor before it runs a completion action. onActionSelected closes the menu and runs the
 * chosen row on pageController, picking the branch from the row's title resource or its shortcut.
 * Both methods cast actionResult to HomeActionListener, so setActionResult must be given one
 * before either method runs.
 */
package app.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.adapters.ActionClickListener;
import app.adapters.ClickHandler;

import app.switchwidget.FolderContainer;

import app.core.AppRemoveTask;
import app.core.HomeScreenLayout;
import app.core.HomeScreenLayout.HomeActionListener;
import app.core.RenameTask;
import app.core.ShapeStyle;
import app.dialog2.ActionDialog;
import app.dialog2.RenameDialog;
import app.folder.FolderTitleView;
import app.home.widget.FolderView;
import app.home.widget.WobbleCardView;
import app.model.AppFolder;
import app.model.AppItem;
import app.model.GridItem;
import app.model2.PopupAction;
import app.util.UiUtils;

import com.dortanix.ios17.ioslauncher.R;

import app.ui.menu.TransitionHost;

import app.home.widget.AppIconView;

public final class PopupAnimationView extends RelativeLayout implements TransitionHost.HostCallback {

    /**
     * Told once the menu has closed.
     */
    public interface ResultCallback {
        void onAction();
    }

    /**
     * Holds the action rows; it stays transparent at 0.2 scale until something outside this class
     * animates it open.
     */
    public final LinearLayout contentLayout;
    public final ImageView thumbnailView;
    public static final int INITIAL_STATE = 0;

    /**
     * Must be a HomeActionListener in practice, because both animateOut and onActionSelected cast
     * it to that type.
     */
    public ResultCallback actionResult;
    public FolderContainer overlayView;
    /**
     * The item the menu was opened on; when it is null, choosing a row only closes the menu.
     */
    public AppIconView pageController;

    public boolean expanded = true;
    /**
     * A non-zero value makes animateOut fade overlayView out; with 0 the overlay is left as it is.
     */
    public int selectedIndex;
    /**
     * The scale the thumbnail returns to while the menu closes.
     */
    public float scaleFactor;
    /** The thumbnail has the square size of an app icon, not a widget preview's. */
    public boolean squareIcon;

    public PopupAnimationView(Context context) {
        super(context);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The thumbnail is 17% of the width, 183px on 1080px. Its pivot is 17/200 of the width
        // (91.8px), half of that size, so any scaling keeps its centre still.
        int iconSize = screenWidth * 17 / 100;

        thumbnailView = new ImageView(context);
        thumbnailView.setPivotX((float) screenWidth * 17 / 200);
        thumbnailView.setPivotY((float) screenWidth * 17 / 200);

        addView(thumbnailView, iconSize, iconSize);

        contentLayout = new LinearLayout(context);
        contentLayout.setAlpha(0);
        contentLayout.setScaleX(0.2f);
        contentLayout.setScaleY(0.2f);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // The list is two thirds of the screen width (720px on 1080px), and its height wraps its
        // rows.
        addView(contentLayout, (int)((float) screenWidth * 66.7f / 100), ViewGroup.LayoutParams.WRAP_CONTENT);

        setOnClickListener(new ClickHandler(17, this));

        thumbnailView.setOnClickListener(new ActionClickListener(14, this));
    }

    public void animateOut(final Runnable onComplete) {
        // the callback belongs to the home screen that shows this popup
        final HomeActionListener homeScreen = (HomeActionListener) actionResult;
        final HomeScreenLayout home = homeScreen.layout;

        // On page 0 the widget page is made visible and fades to full opacity over the same 300 ms
        // as the menu's close.
        if (home.currentPage == 0) {
            home.widgetPage.setVisibility(VISIBLE);
            home.widgetPage.animate().alpha(1).setDuration(300).start();
        }

        // The folder view fades back in only while it is still a child of the home layout.
        if (home.indexOfChild(home.folderView) != -1) {
            home.folderView.animate().alpha(1).setDuration(300).start();
        }

        View container = contentLayout;
        float finalScale = scaleFactor;

        if (overlayView != null && selectedIndex != 0) {
            overlayView.animate().alpha(0).setDuration(300).start();
        }

        container.animate()
                .scaleX(0.1f)
                .scaleY(0.1f)
                .alpha(0)
                .setInterpolator(null)
                .setDuration(300)
                .start();

        // onComplete is attached only to the thumbnail's animation. That animation lasts the same
        // 300 ms as the list's, so onComplete runs when the whole close ends.
        thumbnailView.animate()
                .scaleY(finalScale)
                .scaleX(finalScale)
                .setDuration(300)
                .setInterpolator(null)
                .withEndAction(onComplete)
                .start();
    }

    public void setActionResult(ResultCallback callback) {
        actionResult = callback;
    }

    /**
     * Runs the chosen row for the item the menu was opened on, and closes the menu.
     */
    @Override
    public void onActionSelected(PopupAction action) {
        HomeActionListener listener = (HomeActionListener) actionResult;
        HomeScreenLayout home = listener.layout;
        AppIconView item = pageController;
        Context context = getContext();
        // Only a folder takes this branch; renaming a widget falls through to the dialog below.
        if (item != null && action.titleRes == R.string.rename && item.getApps() instanceof AppFolder) {
            // A folder is renamed in its own title, as in edit mode: the folder's close renames
            // draggedItem. The menu's closing callback clears draggedItem, so the folder opens after it.
            animateOut(new Runnable() {
                @Override
                public void run() {
                    listener.onAction();
                    home.draggedItem = item;
                    home.openFolder((FolderView) item);
                    FolderTitleView titleView = home.folderView.titleView;
                    titleView.setStatus(true);
                    // The title field is focused before the keyboard is shown, so typing goes into
                    // it.
                    titleView.edtTitle.requestFocus();
                    UiUtils.showKeyboard(context, titleView.edtTitle);
                }
            });
            return;
        }
        // For every other row the close starts now and runs alongside the action below; the folder
        // rename instead waits for the close to finish.
        animateOut(new androidx.activity.DispatchRunnable(13, this));
        if (item == null) {
            return;
        }
        int title = action.titleRes;
        // A row that carries shortcutInfo launches that shortcut before any title is checked, and
        // it expects the item's data to be an AppItem.
        if (action.shortcutInfo != null) {
            AppItem app = (AppItem) item.getApps();
            UiUtils.startShortcut2(context, app.getPackageName(), action.shortcutInfo, app.user);
        } else if (title == R.string.hidden_app) {
            // Asks for confirmation with the title 'hidden_app "label"?' and passes an
            // AppRemoveTask for this listener and item to the dialog.
            new ActionDialog(context, context.getString(R.string.hidden_app) + " \"" + item.labelView.getText() + "\"?",
                    context.getString(R.string.content_hide_app), context.getString(R.string.hidden_app),
                    new AppRemoveTask(listener, item)).show();
        } else if (title == R.string.app_info) {
            AppItem app = (AppItem) item.getApps();
            try {
                // With a user handle, the details page is opened through LauncherApps for that
                // profile; otherwise the standard settings intent opens by package URI, and it
                // needs FLAG_ACTIVITY_NEW_TASK when started from a non-activity context.
                if (app.user != null) {
                    ((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE))
                            .startAppDetailsActivity(app.getComponentName(), app.user, null, null);
                } else {
                    context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.getPackageName()))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } catch (Exception e) {
                // Any exception from either start, such as a missing component, ends in a short
                // app_not_found toast.
                android.widget.Toast.makeText(context, R.string.app_not_found, android.widget.Toast.LENGTH_SHORT).show();
            }
        } else if (title == R.string.edit_home_screen) {
            // On page 0 edit mode goes to the widget page; on any other page the home layout
            // switches to ShapeStyle.RING.
            if (home.currentPage == 0) {
                home.widgetPage.enterEditMode();
            } else {
                home.setStatusView(ShapeStyle.RING);
            }
        } else if (title == R.string.remove_app) {
            home.uninstallApp((AppItem) item.getApps());
        } else if (title == R.string.rename) {
            // A widget is renamed in the dialog; a folder was opened above.
            new RenameDialog(context, item.getApps().label, new RenameTask(listener, item)).show();
        } else if (title == R.string.remove_folder) {
            home.removeFolder(item);
        } else if (title == R.string.edit_widget) {
            // The item must be a WobbleCardView whose data is a GridItem, or these casts throw.
            home.editWidget((WobbleCardView) item, (GridItem) item.getApps());
        } else if (title == R.string.remove_widget) {
            home.removeWidget(item.getApps());
        }
    }
}
