/*
 * Builds the photo shuffle panel. Below the shared close row it adds a container with a
 * sideways-scrolling list backed by WallpaperAdapter. The adapter is built from the item
 * background's path and the activity callback, and it is exposed as photoAdapter.
 */
package app.editor;

import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.EditActivity;
import com.dortanix.ios17.ioslauncher.screens.EditActivityCallback;

import app.model2.WidgetConfig;
import app.util.LockImageUtils;
import app.wallpaper.WallpaperAdapter;

public final class PhotoShuffleEditPanel extends EditPanel {
    public final WallpaperAdapter photoAdapter;

    public PhotoShuffleEditPanel(EditActivity activity, WidgetConfig set, EditActivity.EditLayout layout, EditActivityCallback editActivityListener) {
        super(activity, set, layout, R.string.photo_shuffle);

        final int width = LockImageUtils.minScreenDimension(activity);
        // 3% of the shorter side, 32 px at 1080, used as the list's top and bottom margin.
        final int padding = (width * 3) / 100;

        RelativeLayout gallery = new RelativeLayout(activity);
        // Id 96964 keeps EditPanel's background covering this container. The bottom padding, 172
        // px at 1080, leaves room under the list.
        gallery.setId(96964);
        gallery.setPadding(0, 0, 0, (width * 16) / 100);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, closeButtonId);
        content.addView(gallery, params);

        RecyclerView recyclerView = new RecyclerView(activity, null);
        photoAdapter = new WallpaperAdapter(set.getItemBackground().path, editActivityListener);
        recyclerView.setAdapter(photoAdapter);
        // Tells RecyclerView that adapter changes never change the list's own size, so item
        // updates need not trigger a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, padding, 0, padding);
        gallery.addView(recyclerView, params1);
    }
}
