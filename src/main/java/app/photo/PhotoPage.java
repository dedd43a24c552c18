package app.photo;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.b_2;
import androidx.appcompat.widget.j1_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AvatarAdapter;
import compat.PermissionHelper;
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
 * Page for the photo widget. selectedPaths is the list handed to the adapter, so every change to
 * it is followed by an adapter call for the changed range.
 */
public final class PhotoPage extends WidgetCard implements View.OnClickListener, AvatarAdapter.AvatarListener {
    public static final int ZERO;
    public final AvatarAdapter adapter;
    public final ImageView firstPreview;
    public final ArrayList<String> pathsTypeA = new ArrayList<>();
    public final ArrayList<String> pathsTypeB = new ArrayList<>();
    public final ArrayList<String> selectedPaths = new ArrayList<>();
    public final ImageView secondPreview;

    static {
        ZERO = 0;
    }

    /**
     * An empty list never starts a thread.
     */
    public static void cleanUpPaths(ArrayList arrayList) {
        if (arrayList.size() > 0) {
            new Thread(new b_2(18, arrayList)).start();
        }
    }

    @Override
    public final void applyPageState(boolean reload) {
        super.applyPageState(reload);
        if (reload) {
            // The size is read before clearing so the following call gets the old item count.
            int count = this.selectedPaths.size();
            if (count > 0) {
                this.selectedPaths.clear();
                this.adapter.a.f(0, count);
            }
            // Area 8 loads from pathsTypeA and shows its preview in secondPreview; every other
            // area uses pathsTypeB and firstPreview.
            if (this.pageOptions.getArea() == 8) {
                // With no stored paths the method returns before adapter.d(), leaving the list
                // empty.
                if (this.pathsTypeA.size() <= 0) {
                    return;
                }
                this.selectedPaths.addAll(this.pathsTypeA);
            } else if (this.pathsTypeB.size() <= 0) {
                return;
            } else {
                this.selectedPaths.addAll(this.pathsTypeB);
            }
            this.adapter.d();
        }
    }

    @Override
    public final void attachPageState() {
        // A page with no photos is never attached; the user gets a toast instead.
        if (this.selectedPaths.size() == 0) {
            Toast.makeText(getContext(), R.string.check_empty_photo, 0).show();
            return;
        }
        ((PhotoSlideItem) this.pageOptions).setPhotos(this.selectedPaths);
        // The list for the area not in use is the one passed for clean-up; area 8 keeps
        // pathsTypeA, so pathsTypeB goes.
        cleanUpPaths(this.pageOptions.getArea() == 8 ? this.pathsTypeB : this.pathsTypeA);
        super.attachPageState();
    }

    public final void checkPermissions() {
        // A result of 0 is taken as granted. From API 33 this legacy storage permission is not
        // checked at all.
        if ((PermissionHelper.checkPermission(getContext(), "android.permission.READ_EXTERNAL_STORAGE") == 0) || (Build.VERSION.SDK_INT >= 33)) {
            this.container.pickPhotos(this.pageOptions.getArea());
            return;
        }
        // Below API 33 the storage permissions have to be requested first
        Dexter.withContext(getContext())
                .withPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
                    @Override
                    public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> list,
                            PermissionToken token) {
                        // Goes on to the system dialog without showing a rationale first.
                        token.continuePermissionRequest();
                    }

                    @Override
                    public final void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            PhotoPage.this.container.pickPhotos(PhotoPage.this.pageOptions.getArea());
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
        // The path is read before removal, since removal shifts later indices down.
        String path = this.selectedPaths.get(i);
        new Thread(new j1_2(13, path)).start();
        this.selectedPaths.remove(i);
        this.adapter.a.f(i, 1);
        (this.pageOptions.getArea() == 8 ? this.pathsTypeA : this.pathsTypeB).remove(i);
        // The preview falls back to the first remaining photo, or to the add icon once the list is
        // empty.
        if (this.selectedPaths.size() != 0) {
            if (this.pageOptions.getArea() == 8) {
                Glide.with(getContext()).load(this.selectedPaths.get(0)).into(this.secondPreview);
            } else {
                Glide.with(getContext()).load(this.selectedPaths.get(0)).into(this.firstPreview);
            }
        } else if (this.pageOptions.getArea() == 8) {
            this.secondPreview.setImageResource(R.drawable.ic_add_avatar);
        } else {
            this.firstPreview.setImageResource(R.drawable.ic_add_avatar);
        }
    }

    @Override
    public final void onSelect(int i) {
        // Only areas 8 and 4 update a preview; any other area ignores the selection.
        if (this.pageOptions.getArea() == 8) {
            Glide.with(getContext()).load(this.selectedPaths.get(i)).into(this.secondPreview);
        } else if (this.pageOptions.getArea() != 4) {
        } else {
            Glide.with(getContext()).load(this.selectedPaths.get(i)).into(this.firstPreview);
        }
    }

    public PhotoPage(Context context) {
        super(context);
        setAddButtonStyle(R.drawable.bg_button_blue, getResources().getString(R.string.photo));
        setLabels(new int[]{R.string.title_photo}, new int[]{R.string.content_photo});
        this.appIcon.setImageResource(R.drawable.ic_photos);
        this.pageOptions = new PhotoSlideItem(getContext().getString(R.string.photo));
        // Only cards 0 and 1 hold previews; card 2 is hidden (8 is View.GONE).
        setMaxPage(1);
        ImageView imageView = new ImageView(context);
        this.firstPreview = imageView;
        getCardAt(0).addView(imageView, -1, -1);
        ImageView secondImageView = new ImageView(context);
        this.secondPreview = secondImageView;
        getCardAt(1).addView(secondImageView, -1, -1);
        getCardAt(2).setVisibility(8);
        this.pathsTypeB.clear();
        this.pathsTypeA.clear();
        this.selectedPaths.clear();
        // Example: width 1080 gives margin 43 and listHeight 4320/25 = 172 plus 86, so 258 px.
        int width = getResources().getDisplayMetrics().widthPixels;
        int margin = width / 25;
        int listHeight = ((width * 4) / 25) + (margin * 2) + 0;
        RecyclerView recyclerView = new RecyclerView(context, null);
        recyclerView.setHasFixedSize(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, listHeight);
        // Rule 3 is RelativeLayout.BELOW, placing the list under the subtitle.
        layoutParams.addRule(3, this.subtitleLabel.getId());
        layoutParams.setMargins(0, margin, 0, 0);
        this.panel.addView(recyclerView, layoutParams);
        AvatarAdapter avatarAdapter = new AvatarAdapter(this.selectedPaths, this);
        this.adapter = avatarAdapter;
        recyclerView.setAdapter(avatarAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(0));
        this.settingsButton.setVisibility(8);
    }
}
