/*
 * One click listener serves several screens and picks its action from the type code given at
 * construction. Code 0 handles a cross-promotion banner row, 1 the add-avatar button, 2 a folder
 * tile in the app grid, and any other value a search result row. What owner and item must be
 * depends on that code. Each branch casts them, so a mismatched pair throws ClassCastException on
 * click.
 */
package app.banner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dortanix.ios17.ioslauncher.R;

import app.core.HomeScreenLayout;
import app.core.HomeScreenLayout.ShowLibraryAction;
import app.core.HomeScreenLayout.SearchResultListener;
import app.dialog.CrossDialog;
import app.dialog.DialogButtonListener;
import app.dialog.ClickDispatcher;
import app.grid.AppGridView;
import app.grid.AppLibraryView;
import app.adapters.AvatarAdapter;
import app.model.AppItem;
import app.home.widget.FolderView;
import app.settings.SettingsView.ItemClickCallback;
import result.AppResultsView;
import app.resultitems.ResultItemView;
import app.bannerdata.Banner;
import app.crosspromo.AppLauncher;
import app.crosspromo.ItemCallback;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the onClick branch; codes other than 0, 1 and 2 fall through to the search-result
     * case.
     */
    public final int type;
    public final Object owner;
    public final Object item;

    public ClickHandler(int type, Object owner, Object item) {
        this.type = type;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0: {
                final BannerItemView b = (BannerItemView) owner;
                final Banner s = (Banner) item;
                // A banner without a package id does nothing: no launch, no dialog and no
                // analytics.
                if (s.id != null) {
                    // An installed app is opened directly. Otherwise a dialog shows the banner
                    // name and image with continue and cancel buttons, and continue is handled by
                    // DialogButtonListener using the row's callback.
                    if (AppLauncher.isInstalled(b.getContext(), s.id)) {
                        AppLauncher.launch(b.getContext(), s.id);
                    } else {
                        final CrossDialog crossDialog = new CrossDialog(b.getContext());
                        ItemCallback dialogCallback = b.callback;
                        ((TextView) crossDialog.findViewById(R.id.title))
                                .setText(crossDialog.getContext().getString(R.string.dialog_title, s.name));
                        Glide.with(crossDialog.getContext()).load(s.imageUrl)
                                .into((ImageView) crossDialog.findViewById(R.id.bannerImage));
                        crossDialog.findViewById(R.id.continue_button)
                                .setOnClickListener(new DialogButtonListener(crossDialog, s, dialogCallback));
                        crossDialog.findViewById(R.id.cancel_button)
                                .setOnClickListener(new ClickDispatcher(0, crossDialog));
                        crossDialog.show();
                    }
                    // The click is logged whether the app was launched or the dialog shown, but
                    // only when the row has a callback.
                    ItemCallback callback = b.callback;
                    if (callback != null) {
                        String packageId = s.id;
                        // The callback must be an ItemClickCallback, and its this$0 view supplies
                        // the context for analytics. This cast sits outside the try, so a
                        // different callback type throws here.
                        Context context = ((ItemClickCallback) callback).this$0.getContext();
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("item_click", packageId);
                            // Logs an item_click event whose item_click parameter is the package
                            // id. Any exception is swallowed, so the click still completes.
                            FirebaseAnalytics.getInstance(context).logEvent("item_click", bundle);
                        } catch (Exception e) {
                            // Analytics failures are ignored.
                        }
                    }
                }
                return;
            }
            case 1: {
                AvatarAdapter.AddAvatarHolder holder = (AvatarAdapter.AddAvatarHolder) owner;
                AvatarAdapter adapter = (AvatarAdapter) holder.getBindingAdapter();
                View view = (RelativeLayout) item;
                // At most three photos can be added.
                if (adapter.avatarPaths.size() < 3) {
                    adapter.listener.onAddClick();
                } else {
                    Toast.makeText(view.getContext(), R.string.warning_add_photo, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 2: {
                AppGridView grid = (AppGridView) owner;
                FolderView folder = (FolderView) item;
                AppGridView.AppClickListener listener = grid.itemClickListener;
                AppItem apps = (AppItem) folder.getApps();
                // Reaches the home screen through the grid's click listener, which must be an
                // AppLibraryView whose own listener is a ShowLibraryAction.
                HomeScreenLayout home = ((ShowLibraryAction) ((AppLibraryView) listener).listener).outer;
                // The mode is set before launchApp so that call already sees home mode 1.
                home.homeMode = 1;
                home.launchApp(apps);
                return;
            }
            default: {
                AppResultsView results = (AppResultsView) owner;
                ResultItemView resultItem = (ResultItemView) item;
                AppItem app = resultItem.getApp();
                // A result row with no app ignores the click.
                if (app != null) {
                    ((SearchResultListener) results.listener).outer.launchApp(app);
                }
                return;
            }
        }
    }
}
