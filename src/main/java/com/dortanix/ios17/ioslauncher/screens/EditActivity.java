/*
 * The activity holds the one WidgetConfig being edited. The layout, its panels and the click
 * listeners read and change that same object, and every change ends in refreshPreview. onCreate
 * must set config before it builds EditLayout, whose constructor reads its type. Crop results come
 * back through onActivityResult, which edits the config's background item and redraws.
 * onSaveInstanceState keeps config and the crop path so a recreated activity resumes the same
 * edit.
 */
package com.dortanix.ios17.ioslauncher.screens;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.ui.wallpaper.custom.ViewContent;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;

import app.adapters.ActionClickListener;
import app.adapters.ClickHandler;
import app.dispatch.MultiDispatcher;
import app.editor.BackgroundEditPanel;
import app.editor.EditPanel;
import app.editor.EmojiEditPanel;
import app.editor.PhotoShuffleEditPanel;
import app.launcher.settings.EditClickListener;
import app.model2.ItemConfig;
import app.model2.WidgetConfig;
import app.util.AppPrefs;
import app.util.LockImageUtils;

/**
 * Wallpaper editor. It takes a WidgetConfig as JSON in the data_service extra and shows it full
 * screen. Customize opens the editor of the config's type (gallery crop, colours, emoji, photo
 * shuffle); Done then Save returns RESULT_OK with the edited config in data_service while
 * BackgroundLoader 8 saves the rendered bitmap.
 */
public class EditActivity extends AppCompatActivity {
    /** Request code of the crop that MultiDispatcher starts for a picked image. */
    public static final int REQUEST_CROP = 3;

    /**
     * The object that every part of the editor reads and changes in place.
     */
    public WidgetConfig config;
    /** The same config, under the name the Customize button reads it by. */
    public WidgetConfig modeSource;
    /** Image picker; MultiDispatcher crops the picked image into cropOutputPath. */
    public ActivityResultLauncher<Intent> hostActivity;
    /**
     * Crop destination, used when the crop result carries no output Uri; it is saved across
     * recreation.
     */
    public String cropOutputPath;
    public EditLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent, so after recreation the edited config comes back and
        // not the one first passed in.
        String json = savedInstanceState != null ? savedInstanceState.getString("data_service")
                : getIntent().getStringExtra("data_service");
        config = json == null ? null : new Gson().fromJson(json, WidgetConfig.class);
        if (config == null) {
            // Without an extra the editor starts from the stored theme.
            config = AppPrefs.getSettingTheme(this);
        }
        // Points to the same object, so an edit made through either name is seen by both.
        modeSource = config;
        if (savedInstanceState != null) {
            cropOutputPath = savedInstanceState.getString("crop_output");
        }
        // Registered in onCreate because androidx requires result launchers to be registered
        // before the activity starts.
        hostActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiDispatcher(3, this));
        // Built after config is set, since the constructor picks the Customize icon from
        // config.getType().
        layout = new EditLayout(this);
        setContentView(layout);
        refreshPreview();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key the intent uses, so onCreate reads both sources the same way.
        outState.putString("data_service", new Gson().toJson(config));
        outState.putString("crop_output", cropOutputPath);
    }

    public final void refreshPreview() {
        layout.refreshPreview();
    }

    /** The emoji keys' name for refreshPreview. */
    public final void refresh() {
        refreshPreview();
    }

    /** Back closes the Save card, then an open panel, and only then the editor. */
    @Override
    public void onBackPressed() {
        if (layout.confirmVisible) {
            layout.hideConfirm();
            return;
        }
        EditPanel panel = layout.activePanel;
        // A panel that has already hidden itself counts as closed, so Back falls through to the
        // next step.
        if (panel != null && !panel.hidden) {
            panel.hide();
            // Cleared so that Done and Back stop treating it as open.
            layout.activePanel = null;
            return;
        }
        super.onBackPressed();
    }

    /**
     * A finished crop replaces the gallery image, or joins the photo-shuffle list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop is handled; cancelled crops and other requests change nothing.
        if (requestCode != REQUEST_CROP || resultCode != RESULT_OK) {
            return;
        }
        Uri output = UCrop.getOutput(data);
        // The path from the crop result is preferred; cropOutputPath covers a result without one.
        String path = output != null ? output.getPath() : cropOutputPath;
        ItemConfig background = config.getItemBackground();
        // Without a path or a background item there is nowhere to put the image.
        if (path == null || background == null) {
            return;
        }
        if (config.getType() == WidgetConfig.WidgetTypeImageRandom) {
            // Shuffle keeps every cropped photo, so the new path is appended.
            background.addPath(path);
            // The panel may not be created yet; then only the preview is refreshed.
            if (layout.photoPanel != null) {
                layout.photoPanel.photoAdapter.notifyDataSetChanged();
            }
        } else {
            // Single-image kinds keep one path. Clearing first makes the new image path.get(0),
            // which is the one refreshPreview loads.
            if (background.path != null) {
                background.path.clear();
            }
            background.addPath(path);
        }
        refreshPreview();
    }

    /**
     * The editor screen: the wallpaper preview (content), a top bar with Cancel and Done, the
     * Customize button, and the Save card that Done shows. The editing panels slide up over it.
     */
    public static final class EditLayout extends RelativeLayout {
        public final EditActivity activity;
        /** The same activity, under the names the Customize button uses. */
        public final EditActivity editActivity, panelContainer;
        public EmojiEditPanel emojiPanel;
        public PhotoShuffleEditPanel photoPanel;
        public BackgroundEditPanel colorPanel;
        /**
         * The panel on screen, or null; Back and Done hide it and clear this field.
         */
        public EditPanel activePanel;
        /** What is saved: the background image under the emoji and sticker content. */
        public final RelativeLayout content;
        public final ImageView background;
        public final ViewContent bitmapSource;
        public final View topBar, customize, confirm;
        /**
         * Mirrors whether the Save card is shown; onBackPressed checks it first.
         */
        public boolean confirmVisible;
        /**
         * Fixed in the constructor from the config's type; hideConfirm uses it to decide whether
         * Customize comes back.
         */
        private final boolean customizable;

        public EditLayout(EditActivity activity) {
            super(activity);
            this.activity = activity;
            this.editActivity = activity;
            this.panelContainer = activity;
            setBackgroundColor(Color.BLACK);
            // All sizes below are fractions of this one value; margin is 54 at a width of 1080.
            int width = LockImageUtils.minScreenDimension(activity);
            int margin = width / 20;

            content = new RelativeLayout(activity);
            background = new ImageView(activity);
            background.setScaleType(ImageView.ScaleType.CENTER_CROP);
            content.addView(background, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            bitmapSource = new ViewContent(activity, null);
            content.addView(bitmapSource, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Added first, so the bar, Customize and the Save card draw over the preview.
            addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            LinearLayout bar = new LinearLayout(activity);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            // Top padding is twice the margin: 108 at 1080.
            bar.setPadding(margin, margin * 2, margin, margin);
            TextView cancel = barButton(R.string.cancel, width);
            cancel.setOnClickListener(new EditClickListener(this, 0));
            // Equal weights split the bar in half, and Done's END gravity puts its text at the
            // right edge.
            bar.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            TextView done = barButton(R.string.done, width);
            done.setGravity(Gravity.END);
            done.setOnClickListener(new EditClickListener(this, 1));
            bar.addView(done, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            topBar = bar;
            addView(bar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            // Customize: a round button showing the icon of the config's kind
            int size = (width * 16) / 100;
            ImageView icon = new ImageView(activity);
            icon.setPadding(size / 5, size / 5, size / 5, size / 5);
            int type = activity.config.getType();
            // Any other type gives 0, which hides the button below.
            int iconRes = type == WidgetConfig.WidgetTypeGallery ? R.drawable.ic_category_photo
                    : type == WidgetConfig.WidgetTypeGradientShader ? R.drawable.ic_category_color
                    : type == WidgetConfig.WidgetTypeExclude ? R.drawable.ic_category_emoji
                    : type == WidgetConfig.WidgetTypeImageRandom ? R.drawable.ic_category_shuffle : 0;
            icon.setImageResource(iconRes);
            CardView button = new CardView(activity, null);
            // Half the side makes the card a circle.
            button.setRadius(size / 2f);
            button.setCardElevation(width / 100f);
            button.addView(icon, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            button.setOnClickListener(new ActionClickListener(5, this));
            // Kinds without an editor (the bundled images) have nothing to customize.
            customizable = iconRes != 0;
            button.setVisibility(customizable ? VISIBLE : GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.addRule(CENTER_HORIZONTAL);
            // Raised by an eighth of the width, 135 at 1080. The Save card uses the same bottom
            // margin, so it appears where Customize was.
            params.setMargins(0, 0, 0, width / 8);
            customize = button;
            addView(button, params);

            // The Save card: Save returns the config (ClickHandler 8), Cancel goes back to editing.
            CardView card = new CardView(activity, null);
            card.setRadius(width / 20f);
            card.setCardBackgroundColor(Color.WHITE);
            LinearLayout column = new LinearLayout(activity);
            column.setOrientation(LinearLayout.VERTICAL);
            TextView save = cardButton(R.string.save, width, true);
            save.setOnClickListener(new ClickHandler(8, this));
            column.addView(save, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            View divider = new View(activity);
            divider.setBackgroundColor(Color.parseColor("#D1D1D6"));
            // Width / 400, but at least 1 px: 2 at 1080, and 1 on screens narrower than 800.
            column.addView(divider, LayoutParams.MATCH_PARENT, Math.max(1, width / 400));
            TextView back = cardButton(R.string.cancel, width, false);
            back.setOnClickListener(view -> hideConfirm());
            column.addView(back, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            card.addView(column, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Hidden until Done calls applyChanges.
            card.setVisibility(GONE);
            params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.setMargins(margin, 0, margin, width / 8);
            confirm = card;
            addView(card, params);
        }

        private TextView barButton(int text, int width) {
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setTextColor(Color.WHITE);
            // The shadow radius is width / 200, 5.4 at 1080, and keeps the white text visible on
            // light wallpapers.
            view.setShadowLayer(width / 200f, 0, 0, Color.BLACK);
            // 4.5% of the width, 48.6 px at 1080; cardButton uses the same size.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.5f / 100f);
            return view;
        }

        private TextView cardButton(int text, int width, boolean bold) {
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.parseColor("#007AFF"));
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.5f / 100f);
            if (bold) {
                // Keeps the current typeface and adds the bold style.
                view.setTypeface(view.getTypeface(), Typeface.BOLD);
            }
            // Padding of width / 25: 43 at 1080.
            int padding = width / 25;
            view.setPadding(padding, padding, padding, padding);
            return view;
        }

        /** Shows the config as it stands: its image or colours, and its emoji and sticker content. */
        public final void refreshPreview() {
            WidgetConfig config = activity.config;
            ItemConfig item = config.getItemBackground();
            // Cancels any pending load into this view, so an older image request cannot land after
            // the background has switched to colours or to none.
            Glide.with(activity).clear(background);
            // An image path takes priority over colours. Only the first path is shown, for the
            // shuffle kind too.
            if (item != null && item.path != null && item.path.size() > 0) {
                background.setVisibility(VISIBLE);
                Glide.with(activity).load(item.path.get(0)).into(background);
            } else if (item != null && item.colors != null && item.colors.size() > 0) {
                background.setVisibility(VISIBLE);
                background.setImageDrawable(LockImageUtils.createColorGradient(item.colors, item.radian, item.angle));
            } else {
                // With neither, the layout's black background shows through.
                background.setVisibility(GONE);
            }
            // The content layer is refreshed from the same config on every call, whichever
            // background case applied.
            bitmapSource.setItemSetting(config);
            bitmapSource.refreshBackground();
        }

        /** The colour panel: preset gradients, the slider and the colour wheel. */
        public final void showColorPicker() {
            // Built once and reused, so it keeps its state between openings; it edits the same
            // config object through modeSource.
            if (colorPanel == null) {
                colorPanel = new BackgroundEditPanel(panelContainer, editActivity.modeSource, this);
            }
            activePanel = colorPanel;
            activePanel.show();
        }

        /** Done: closes an open panel and asks to save, on the Save card. */
        public final void applyChanges() {
            // A panel still open is closed first, so it does not cover the Save card.
            if (activePanel != null && !activePanel.hidden) {
                activePanel.hide();
                activePanel = null;
            }
            topBar.setVisibility(GONE);
            customize.setVisibility(GONE);
            confirm.setVisibility(VISIBLE);
            // Starts a third of the layout's height lower and slides up over 300 ms.
            confirm.setTranslationY(getHeight() / 3f);
            confirm.animate().translationY(0).setDuration(300).start();
            confirmVisible = true;
        }

        /**
         * Shown and hidden without animation; Customize comes back only for kinds that have an
         * editor.
         */
        public final void hideConfirm() {
            confirm.setVisibility(GONE);
            topBar.setVisibility(VISIBLE);
            customize.setVisibility(customizable ? VISIBLE : GONE);
            confirmVisible = false;
        }

        /** A photo left the shuffle list. */
        public final void onWallpaperRemoved() {
            // Redraws the preview, since the first path it shows may have changed.
            activity.refreshPreview();
        }
    }
}
