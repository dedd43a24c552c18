/*
 * Lets the user build a list of photos for a widget and saves it into the page's PhotoSlideItem.
 * The constructor puts a preview ImageView on each of the first two cards and a horizontal list
 * under the subtitle, fed from imageList by an AvatarAdapter that has this page as its listener.
 * Tapping add or the page checks storage permission, then asks the host to pick an image for the
 * current area. applyPageState refills imageList from the area's stored paths, onDelete and
 * onSelect update the preview, and attachPageState saves imageList and hands the other area's
 * paths to a background clean-up.
 */
package app.photo;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.DispatchRunnable;
import androidx.appcompat.widget.DeferredAction;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AvatarAdapter;
import app.model.PhotoSlideItem;
import widget.WidgetCard;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.dortanix.ios17.ioslauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Page for the photo widget. imageList is the list handed to the adapter, so every change to
 * it is followed by an adapter call for the changed range.
 */
public final class PhotoPage extends WidgetCard implements View.OnClickListener, AvatarAdapter.AvatarListener {
    public static final int ZERO;
    public final AvatarAdapter imagesAdapter;
    public final ImageView imageView;
    public final ArrayList<String> imagePaths2 = new ArrayList<>();
    /**
     * onDelete removes the same index from this list as from imageList, which assumes both hold
     * the same order, as the copy in applyPageState makes them.
     */
    public final ArrayList<String> imagePaths = new ArrayList<>();
    public final ArrayList<String> imageList = new ArrayList<>();
    public final ImageView crossView;

    static {
        ZERO = 0;
    }

    /**
     * A thread is started only for a non-empty list; the work on the list runs in the
     * DispatchRunnable on that thread.
     */
    public static void cleanUpPaths(ArrayList arrayList) {
        if (arrayList.size() > 0) {
            new Thread(new DispatchRunnable(18, arrayList)).start();
        }
    }

    @Override
    public final void applyPageState(boolean reload) {
        super.applyPageState(reload);
        if (reload) {
            // The count is read before clearing because notifyItemRangeRemoved needs the old size;
            // with 3 items it removes positions 0 through 2.
            int count = this.imageList.size();
            if (count > 0) {
                this.imageList.clear();
                this.imagesAdapter.notifyItemRangeRemoved(0, count);
            }
            // Area 8 loads from imagePaths2 and shows its preview in crossView; every other
            // area uses imagePaths and imageView.
            if (this.pageOptions.getArea() == 8) {
                // With no stored paths the method returns before the adapter refresh, leaving the
                // list empty.
                if (this.imagePaths2.size() <= 0) {
                    return;
                }
                this.imageList.addAll(this.imagePaths2);
            } else if (this.imagePaths.size() <= 0) {
                return;
            } else {
                this.imageList.addAll(this.imagePaths);
            }
            // A full refresh is used because the whole list was replaced.
            this.imagesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void attachPageState() {
        // Saving is blocked for an empty selection; a short toast is shown and the parent state is
        // not attached.
        if (this.imageList.size() == 0) {
            Toast.makeText(getContext(), R.string.check_empty_photo, 0).show();
            return;
        }
        ((PhotoSlideItem) this.pageOptions).setPhotos(this.imageList);
        // The list for the area not in use is the one passed for clean-up; area 8 keeps
        // imagePaths2, so imagePaths goes.
        cleanUpPaths(this.pageOptions.getArea() == 8 ? this.imagePaths : this.imagePaths2);
        // The parent is attached only after the photos have been stored on the options.
        super.attachPageState();
    }

    public final void checkPermissions() {
        // A result of 0 means the permission is granted; either condition skips the request and
        // opens the picker for the current area.
        if ((ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_EXTERNAL_STORAGE") == 0) || (Build.VERSION.SDK_INT >= 33)) {
            this.host.pickImage(this.pageOptions.getArea());
            return;
        }
        // Below API 33 the storage permissions have to be requested first
        Dexter.withContext(getContext())
                .withPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
                    @Override
                    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> list,
                            PermissionToken token) {
                        // Continuing without a rationale lets the system request go ahead.
                        token.continuePermissionRequest();
                    }

                    @Override
                    public final void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The picker opens only if both permissions are granted; otherwise a
                        // message is shown and nothing is picked.
                        if (report.areAllPermissionsGranted()) {
                            PhotoPage.this.host.pickImage(PhotoPage.this.pageOptions.getArea());
                        } else {
                            Toast.makeText(PhotoPage.this.getContext(), R.string.permission_denied, 0).show();
                        }
                    }
                }).check();
    }

    @Override
    public final void onAddClick() {
        checkPermissions();
    }

    @Override
    public final void onClick(View view) {
        checkPermissions();
    }

    @Override
    public final void onDelete(int i) {
        // The path is read before removal so the background DeferredAction still gets it.
        String path = this.imageList.get(i);
        new Thread(new DeferredAction(13, path)).start();
        // imageList, the adapter and the area's stored list all drop index i, keeping the three in
        // step.
        this.imageList.remove(i);
        this.imagesAdapter.notifyItemRemoved(i);
        (this.pageOptions.getArea() == 8 ? this.imagePaths2 : this.imagePaths).remove(i);
        // The preview falls back to the new first image, or to the add icon once the list is
        // empty.
        if (this.imageList.size() != 0) {
            if (this.pageOptions.getArea() == 8) {
                Glide.with(getContext()).load(this.imageList.get(0)).into(this.crossView);
            } else {
                Glide.with(getContext()).load(this.imageList.get(0)).into(this.imageView);
            }
        } else if (this.pageOptions.getArea() == 8) {
            this.crossView.setImageResource(R.drawable.ic_add_avatar);
        } else {
            this.imageView.setImageResource(R.drawable.ic_add_avatar);
        }
    }

    @Override
    public final void onSelect(int i) {
        // Only areas 8 and 4 update a preview; any other area ignores the selection.
        if (this.pageOptions.getArea() == 8) {
            Glide.with(getContext()).load(this.imageList.get(i)).into(this.crossView);
        } else if (this.pageOptions.getArea() != 4) {
        } else {
            Glide.with(getContext()).load(this.imageList.get(i)).into(this.imageView);
        }
    }

    public PhotoPage(Context context) {
        super(context);
        setAddButtonStyle(R.drawable.bg_button_blue, getResources().getString(R.string.photo));
        setLabels(new int[]{R.string.title_photo}, new int[]{R.string.content_photo});
        this.appIcon.setImageResource(R.drawable.ic_photos);
        this.pageOptions = new PhotoSlideItem(getContext().getString(R.string.photo));
        setMaxPage(1);
        ImageView imageView = new ImageView(context);
        this.imageView = imageView;
        getCardAt(0).addView(imageView, -1, -1);
        ImageView secondImageView = new ImageView(context);
        this.crossView = secondImageView;
        getCardAt(1).addView(secondImageView, -1, -1);
        // Only cards 0 and 1 carry preview views, so the third card is hidden.
        getCardAt(2).setVisibility(8);
        this.imagePaths.clear();
        this.imagePaths2.clear();
        this.imageList.clear();
        // The list height is 4/25 of the screen width plus twice the margin of width/25; on a 1000
        // px wide screen that is 160 + 80 = 240 px.
        int width = getResources().getDisplayMetrics().widthPixels;
        int margin = width / 25;
        int listHeight = ((width * 4) / 25) + (margin * 2) + 0;
        RecyclerView recyclerView = new RecyclerView(context, null);
        recyclerView.setHasFixedSize(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, listHeight);
        // Rule 3 is RelativeLayout.BELOW, placing the list under the subtitle with a top margin.
        layoutParams.addRule(3, this.subtitleLabel.getId());
        layoutParams.setMargins(0, margin, 0, 0);
        this.panel.addView(recyclerView, layoutParams);
        // The adapter gets this page as its listener, which is how onAddClick, onDelete and
        // onSelect are reached from the list.
        AvatarAdapter avatarAdapter = new AvatarAdapter(this.imageList, this);
        this.imagesAdapter = avatarAdapter;
        recyclerView.setAdapter(avatarAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        this.settingsButton.setVisibility(8);
    }
}
