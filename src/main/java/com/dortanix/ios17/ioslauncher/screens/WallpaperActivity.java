/*
 * Runs the wallpaper settings screen as views built in code. WallpaperHolder builds the layout and
 * stores the previews adapter, the add-tile position and the picker sheet back on the activity,
 * and later methods use those fields directly. addMode is the shared state: the add tile and back
 * press set or clear it, updateViews slides the sheet to match, and the tile is rebound to change
 * its dimming. Choosing a wallpaper or tapping the preview goes through edit to the editor, and
 * handleActivityResult stores the returned config and refreshes position 0.
 */
package com.dortanix.ios17.ioslauncher.screens;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.DispatchRunnable;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.ui.wallpaper.ViewHome;
import com.dortanix.ios17.ioslauncher.ui.wallpaper.ViewItem;
import com.google.gson.Gson;

import app.adapters.ActionClickListener;
import app.adapters.ClickHandler;
import app.callback.ChooseWallpaperResult;
import app.callback.WallpaperPicker;
import app.model2.WidgetConfig;
import app.util.AppPrefs;
import app.util.LockImageUtils;
import input.commit.CallbackDispatcher;

/**
 * Wallpaper settings: the wallpaper in use (pref setting_theme) as a lock-screen and a home-screen
 * preview, and an "add new" tile that opens the picker sheet. A preview or a picked wallpaper goes
 * to EditActivity; the config it returns is saved, shown and applied to the launcher.
 */
public class WallpaperActivity extends AppCompatActivity {
    /**
     * True while the picker sheet is open; every change must be followed by updateViews and a
     * rebind of newIndex, as onBackPressed and WallpaperChooseListener do.
     */
    public boolean addMode;
    /** Position of the "add new" tile in the previews row. */
    public int newIndex;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> pageAdapter;
    /** The same previews adapter, as the picker's close button refreshes it. */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> pickerAdapter;
    public WallpaperHolder holder;
    public WallpaperPicker picker;
    public ActivityResultLauncher<Intent> editLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CallbackDispatcher(11, this));
        // The holder constructor assigns pageAdapter, pickerAdapter, newIndex and picker on this
        // activity, so it must run before updateViews, which dereferences picker.
        holder = new WallpaperHolder(this, AppPrefs.getSettingTheme(this));
        setContentView(holder);
        // addMode is still false here, so this only reaches the last branch and keeps the sheet
        // GONE.
        updateViews();
    }

    /** Shows the picker sheet in add mode and hides it otherwise. */
    public final void updateViews() {
        // In onCreate the holder has not been laid out yet and reports height 0, so the screen
        // height is the floor: on a 2000 px tall screen the sheet starts 2000 px down, below the
        // bottom edge.
        int height = Math.max(holder.getHeight(), getResources().getDisplayMetrics().heightPixels);
        // Cancelling first stops a half-run slide-out from later firing its end action and hiding
        // a sheet that is sliding in again, since ViewPropertyAnimator skips the end action of a
        // cancelled animation.
        picker.animate().cancel();
        if (addMode) {
            picker.setVisibility(View.VISIBLE);
            picker.setTranslationY(height);
            picker.animate().translationY(0).setDuration(350).withEndAction(null).start();
        } else if (picker.getVisibility() == View.VISIBLE) {
            picker.animate().translationY(height).setDuration(300).withEndAction(() -> picker.setVisibility(View.GONE)).start();
        } else {
            picker.setVisibility(View.GONE);
        }
    }

    /** Opens the editor on a config; its result comes back to handleActivityResult. */
    public final void edit(WidgetConfig config) {
        Intent intent = new Intent(this, EditActivity.class);
        // The config travels as Gson JSON under data_service, the same key handleActivityResult
        // reads back.
        intent.putExtra("data_service", new Gson().toJson(config));
        editLauncher.launch(intent);
    }

    /**
     * The editor's result: the config becomes the wallpaper in use, files no longer used go, and
     * the launcher reloads its wallpaper.
     */
    public final void handleActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // A cancelled editor, or one that returned no config, leaves the saved wallpaper and the
        // previews unchanged.
        if (result.getResultCode() != RESULT_OK || data == null || data.getStringExtra("data_service") == null) {
            return;
        }
        String json = data.getStringExtra("data_service");
        // apply writes asynchronously; the in-memory item set next is what the previews use right
        // away.
        getSharedPreferences("sharedpreferences", MODE_PRIVATE).edit().putString("setting_theme", json).apply();
        holder.item = new Gson().fromJson(json, WidgetConfig.class);
        // Only position 0 shows the wallpaper in use; the add tile needs no rebind.
        pageAdapter.notifyItemChanged(0);
        // Runs on its own thread so this work does not hold up the main thread.
        new Thread(new DispatchRunnable(10, holder)).start();
        // The launcher reloads its wallpaper on this action (LauncherActivity's receiver).
        sendBroadcast(new Intent(Intent.ACTION_SET_WALLPAPER).setPackage(getPackageName()));
    }

    @Override
    public void onBackPressed() {
        // In add mode back only closes the sheet and undims the add tile; the activity stays open.
        if (addMode) {
            addMode = false;
            updateViews();
            pageAdapter.notifyItemChanged(newIndex);
            return;
        }
        super.onBackPressed();
    }

    /** Told the wallpaper chosen in the picker sheet. */
    public interface WallpaperCallback extends ChooseWallpaperResult {
        void onWallpaperSelected(WidgetConfig config);
    }

    /** Leaves add mode and opens the editor on the chosen wallpaper. */
    public static final class WallpaperChooseListener implements WallpaperCallback {
        public final WallpaperActivity activity;

        public WallpaperChooseListener(WallpaperActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onWallpaperSelected(WidgetConfig config) {
            // addMode is cleared before updateViews reads it, so the sheet slides away and the
            // rebound tile returns to full opacity before the editor opens.
            activity.addMode = false;
            activity.updateViews();
            activity.pageAdapter.notifyItemChanged(activity.newIndex);
            activity.edit(config);
        }
    }

    /**
     * The screen: a back button, the title, the previews row and the picker sheet. item is the
     * wallpaper in use.
     */
    public static final class WallpaperHolder extends RelativeLayout {
        public final WallpaperActivity activity;
        public WidgetConfig item;

        public WallpaperHolder(WallpaperActivity activity, WidgetConfig item) {
            super(activity);
            this.activity = activity;
            this.item = item;
            boolean light = AppPrefs.isThemeLauncher(activity);
            setBackgroundColor(light ? Color.parseColor("#F2F2F7") : Color.BLACK);
            // All sizes are fractions of this value: with 1080 the margin is 1080 / 25 = 43 px,
            // the back text 48.6 px and the title 86.4 px.
            int width = LockImageUtils.minScreenDimension(activity);
            int margin = width / 25;

            TextView back = new TextView(activity);
            // Generated ids let the RelativeLayout BELOW rules that follow refer to these views.
            back.setId(View.generateViewId());
            back.setText("\u2039 " + activity.getString(R.string.setting));
            back.setTextColor(Color.parseColor("#007AFF"));
            back.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.5f / 100f);
            back.setPadding(margin, margin * 2, margin, margin);
            back.setOnClickListener(new ClickHandler(9, this));
            addView(back, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            TextView title = new TextView(activity);
            title.setId(View.generateViewId());
            title.setText(R.string.wallpapers);
            title.setTextColor(light ? Color.BLACK : Color.WHITE);
            title.setTypeface(title.getTypeface(), Typeface.BOLD);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 8f / 100f);
            title.setPadding(margin, 0, margin, margin);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(BELOW, back.getId());
            addView(title, params);

            RecyclerView previews = new RecyclerView(activity);
            previews.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            // One adapter serves both fields. newIndex comes from its fixed count of 2, so the add
            // tile sits at position 1.
            PreviewAdapter adapter = new PreviewAdapter(activity);
            activity.pageAdapter = adapter;
            activity.pickerAdapter = adapter;
            activity.newIndex = adapter.getItemCount() - 1;
            previews.setAdapter(adapter);
            params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(BELOW, title.getId());
            addView(previews, params);

            // The sheet is added last, so it draws over the title and the previews when it slides
            // in.
            WallpaperPicker picker = new WallpaperPicker(activity);
            picker.setChooseWallpaperResult(new WallpaperChooseListener(activity));
            picker.setVisibility(GONE);
            activity.picker = picker;
            // Three quarters of the screen height, pinned to the bottom: 1500 px on a 2000 px
            // screen.
            params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().heightPixels * 3 / 4);
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView(picker, params);
        }
    }

    /**
     * The previews row: position 0 is the wallpaper in use (lock screen and home screen, tap to
     * customize), the last position (newIndex) is the "add new" tile, dimmed while in add mode.
     */
    static final class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final WallpaperActivity activity;

        PreviewAdapter(WallpaperActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            // Fixed at two positions; newIndex (count - 1 = 1) is derived from this when the
            // holder is built.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // AddTile takes the activity itself because it reads the theme and activity.holder;
            // CurrentView needs only a context.
            View view = viewType == 0 ? new CurrentView(context) : new AddTile(activity);
            view.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding branches on the view class rather than the position, matching the types
            // chosen in onCreateViewHolder.
            if (holder.itemView instanceof CurrentView) {
                CurrentView view = (CurrentView) holder.itemView;
                view.lock.setItemSetting(activity.holder.item);
                view.home.setItemSetting(activity.holder.item);
                // The listener reads holder.item when tapped, not when bound, so it opens
                // whichever wallpaper was stored last.
                view.setOnClickListener(v -> activity.edit(activity.holder.item));
            } else {
                // 0.4 while the sheet is open, so rebinding newIndex after addMode changes is what
                // updates the tile.
                holder.itemView.setAlpha(activity.addMode ? 0.4f : 1f);
            }
        }
    }

    /** The wallpaper in use, as the lock screen (with its content) and the home screen show it. */
    static final class CurrentView extends LinearLayout {
        final ViewItem lock;
        final ViewHome home;

        CurrentView(Context context) {
            super(context);
            // LinearLayout's default orientation is horizontal, so the lock preview and the home
            // preview sit side by side.
            lock = new ViewItem(context, null);
            addView(lock, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            home = new ViewHome(context, null);
            addView(home, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }

    /** A card the size of a preview with a plus and "Add New Wallpaper"; it starts add mode. */
    static final class AddTile extends RelativeLayout {
        AddTile(WallpaperActivity activity) {
            super(activity);
            // With a value of 1080: side 360, margin 32 px, corner radius 360 / 7 ≈ 51.4 px and
            // elevation 14.4 px.
            int width = LockImageUtils.minScreenDimension(activity);
            int side = width / 3;
            int margin = (width * 3) / 100;
            CardView card = new CardView(activity, null);
            card.setRadius(side / 7f);
            card.setCardElevation(side / 25f);
            card.setCardBackgroundColor(AppPrefs.isThemeLauncher(activity) ? Color.WHITE : Color.parseColor("#1C1C1E"));
            LinearLayout column = new LinearLayout(activity);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER);
            TextView plus = new TextView(activity);
            plus.setText("+");
            plus.setGravity(Gravity.CENTER);
            plus.setTextColor(Color.parseColor("#007AFF"));
            plus.setTextSize(TypedValue.COMPLEX_UNIT_PX, side / 3f);
            column.addView(plus, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            TextView label = new TextView(activity);
            label.setText(R.string.add_new_wallpaper);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.parseColor("#007AFF"));
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.5f / 100f);
            label.setPadding(margin, 0, margin, 0);
            column.addView(label, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            card.addView(column, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Height is side * 195 / 96 in integer arithmetic: 360 * 195 / 96 = 731 px for a 360
            // px wide card.
            MarginLayoutParams params = new LayoutParams(side, side * 195 / 96);
            params.setMargins(margin, margin, margin, margin);
            addView(card, params);
            // activity.holder is assigned only after the WallpaperHolder constructor returns; this
            // tile is built later, when the previews are laid out and onCreateViewHolder runs, so
            // the reference is set by then.
            setOnClickListener(new ActionClickListener(6, activity.holder));
        }
    }
}
