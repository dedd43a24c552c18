/*
 * Builds the photo widget's edit card: a horizontal strip of the widget's photos with a
 * description above it. photoPaths is the one list shared by the adapter, the delete callback and
 * commitChanges. setViewWidget fills it from the PhotoSlideItem, deletions remove entries from it
 * while keeping at least one, and commitChanges hands it back to the item and refreshes the
 * CalendarWidgetView preview.
 */
package app.widgets;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AvatarAdapter;
import app.tasks.DelayedRunnable;
import app.model.PhotoSlideItem;
import app.home.widget.CalendarWidgetView;
import app.home.widget.WobbleCardView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import java.util.ArrayList;

public final class PhotosWidgetCard extends WidgetEditor {
    public final AvatarAdapter photoAdapter;
    public final RecyclerView photoList;
    /**
     * Starts empty and only gains entries in setViewWidget, which appends the item's photos.
     */
    public final ArrayList<String> photoPaths;

    public PhotosWidgetCard(Context context) {
        super(context);
        this.photoPaths = new ArrayList<>();
        this.setCardBackgroundColor(Color.WHITE);
        titleText.setTextColor(Color.BLACK);
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        int width = outMetrics.widthPixels;
        int margin = (int)(3.7f * width / 100f);

        photoList = new RecyclerView(context,null);
        photoList.setHasFixedSize(true);
        photoList.setId(332);
        // Integer math: 48 * 1080 / 100 gives a 518px strip on a 1080px-wide screen.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, 48 * width / 100);
        layoutParams.setMargins(margin, 0, margin, margin);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(photoList, layoutParams);


        // Selection and add taps are ignored; only deletion changes the list.
        AvatarAdapter.AvatarListener action = new AvatarAdapter.AvatarListener() {
            @Override
            public void onSelect(int position) {}

            @Override
            public final void onAddClick() {
            }

            @Override
            public final void onDelete(int position) {
                // At least one photo has to stay in the widget
                if (photoPaths.size() > 1) {
                    // The path is read before removal and passed with code 11 to a DelayedRunnable
                    // on a new thread, so that work runs off the calling thread.
                    String photoPath = photoPaths.get(position);
                    new Thread(new DelayedRunnable(11,photoPath)).start();
                    // Removing first, then notifying, keeps the adapter's count in step with the
                    // list it reads.
                    photoPaths.remove(position);
                    photoAdapter.notifyItemRemoved(position);
                } else {
                    Toast.makeText(context, R.string.warning_remove_photo, Toast.LENGTH_SHORT).show();
                }
            }


        };
        photoAdapter = new AvatarAdapter(photoPaths,action);
        // The add tile is hidden, matching the empty onAddClick.
        photoAdapter.hideAddTile = true;
        photoAdapter.notifyDataSetChanged();
        photoList.setAdapter(photoAdapter);
        photoList.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL, false));

        TextView calendarText = new TextM(context);
        calendarText.setGravity(Gravity.CENTER_VERTICAL);
        calendarText.setText(R.string.content_setting_photo);
        calendarText.setId(122);
        calendarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.8f * width / 100f);
        calendarText.setTextColor(Color.parseColor("#8e8e8f"));
        RelativeLayout.LayoutParams calendarParam = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        calendarParam.addRule(RelativeLayout.BELOW, 121);
        // The description fills the gap between the view with id 121 and the photo strip.
        calendarParam.addRule(RelativeLayout.ABOVE, photoList.getId());
        calendarParam.setMargins(margin, 0, margin, 0);
        contentLayout.addView(calendarText, calendarParam);
    }

    @Override
    public final void setViewWidget(WobbleCardView widgetView) {
        super.setViewWidget(widgetView);
        this.loadIcon(widgetView.getApps().label, R.drawable.ic_photos, R.string.photo);
        photoPaths.addAll(((PhotoSlideItem)widgetView.getApps()).getPhotos());
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public final void commitChanges() {
        ((PhotoSlideItem)widget.getApps()).setPhotos(photoPaths);
        ((CalendarWidgetView)widget).refreshPreview();
    }
}
