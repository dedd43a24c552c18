/*
 * Builds the background editor on top of the shared EditPanel card. It adds a three-row sideways
 * grid of backgrounds from BackgroundAdapter, a color slider under the grid, and a round
 * color-picker button at the top start corner. Chosen colors are stored as a color array on the
 * widget config's item background. After each change the activity preview is refreshed and
 * updatePickerVisibility decides whether the slider is shown. pickColor opens a color dialog when
 * given null and applies a ColorResult otherwise, and PanelColorListener and PickerColorListener
 * write colors back through this panel's settings, activity and slider.
 */
package app.editor;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ActionClickListener;
import app.callback.ColorSlider;
import app.colorwheel.ColorRenderer;
import app.model2.WidgetConfig;
import app.util.LockImageUtils;
import app.wallpaper.BackgroundAdapter;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.EditActivity;

import app.colors.ColorResult;
import app.colorpicker.ColorDialogOkListener;
import app.colorpicker.ColorPickerDialogBuilder;
import app.attr.AttrResolver;

public final class BackgroundEditPanel extends EditPanel implements BackgroundAdapter.BackgroundListener {
    public final ColorSlider colorPicker;

    public BackgroundEditPanel(EditActivity activity, WidgetConfig set, RelativeLayout layout) {
        super(activity, set, layout, R.string.bg);
        // Sizes follow the shorter screen side. At 1080 px the margin is 36, the grid's side
        // margins are 15, the slider is 108 tall with a 10 px gap, and the picker button is 129
        // square.
        final int width = LockImageUtils.minScreenDimension(activity);

        final int margin = width / 30;

        RelativeLayout colors = new RelativeLayout(activity);
        // EditPanel's background view aligns its bottom to id 96964, so this id makes the shared
        // backdrop reach down over this container.
        colors.setId(96964);
        colors.setPadding(0, 0, 0, (width * 16) / 100);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, closeButtonId);
        content.addView(colors, params);

        final LayoutTransition transition = new LayoutTransition();
        // Turns on the CHANGING animation type, which LayoutTransition leaves off by default, and
        // gives it 550 ms for this container.
        transition.enableTransitionType(LayoutTransition.CHANGING);
        transition.setDuration(550);
        colors.setLayoutTransition(transition);

        RecyclerView recyclerView = new RecyclerView(activity, null);
        recyclerView.setId(98999);
        recyclerView.setAdapter(new BackgroundAdapter(activity, BackgroundEditPanel.this));
        // With a horizontal GridLayoutManager the span count sets rows, not columns, so this gives
        // three rows that scroll sideways.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.HORIZONTAL, false));
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final int m = margin - (width / 50);
        params.setMargins(m, margin, m, 0);
        colors.addView(recyclerView, params);

        colorPicker = new ColorSlider(activity);
        colorPicker.setResultWhenTouchUp(true);
        colorPicker.setColorResult(new PanelColorListener(this));
        colorPicker.setColor(set.getColor());
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, width / 10);
        params.addRule(RelativeLayout.BELOW, recyclerView.getId());
        params.setMargins(0, width / 100, 0, 0);
        colors.addView(colorPicker, params);

        // This must run after colorPicker is assigned, because it sets that view's visibility. The
        // slider starts hidden unless the background already has exactly one color.
        updatePickerVisibility();

        int image = (width * 12) / 100;
        ImageView imageView = new ImageView(activity);
        imageView.setId(5555);
        imageView.setImageResource(R.drawable.ic_color_picker);
        imageView.setOnClickListener(new ActionClickListener(11, this));

        CardView cardView = new CardView(activity, null);
        // Half the side length makes the card round: at 1080 px, 129 / 2 gives 64 px by integer
        // division.
        cardView.setRadius(image / 2);
        cardView.setCardElevation(width / 100f);
        cardView.addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        params = new RelativeLayout.LayoutParams(image, image);
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        params.setMargins(margin, margin, margin, margin);
        content.addView(cardView, params);
    }

    public final void pickColor(ColorResult result) {
        if (result == null) {
            // The dialog has alpha turned off. Each color the picker reports to its listeners goes
            // through PickerColorListener, which applies it to the background and the slider.
            ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(activity);
            builder.builder.setTitle(activity.getString(R.string.choose_color));
            ColorRenderer renderer = AttrResolver.createRenderer(1);
            builder.picker.setRenderer(renderer);
            builder.picker.setDensity(12);
            builder.alphaEnabled = false;
            builder.picker.colorListeners.add(new PickerColorListener(this));
            String okText = activity.getString(R.string.ok_pre);
            PanelColorListener okListener = new PanelColorListener(BackgroundEditPanel.this);
            AlertDialog.Builder dialogBuilder = builder.builder;
            // OK is handled by a ColorDialogOkListener that gets the builder and a
            // PanelColorListener for this panel. Cancel only dismisses the dialog.
            ColorDialogOkListener positiveListener = new ColorDialogOkListener(builder, okListener);
            dialogBuilder.setPositiveButton(okText, positiveListener);
            String cancelText = activity.getString(R.string.cancel);
            DismissClickListener negativeListener = new DismissClickListener(0);
            builder.builder.setNegativeButton(cancelText, negativeListener);
            builder.build().show();
        } else {
            // The colors are stored before updatePickerVisibility runs, so visibility follows the
            // new count; for example, a two-color result hides the slider.
            settings.getItemBackground().setColors(result.colors);
            activity.refreshPreview();
            updatePickerVisibility();
            // The slider is moved only for a single color, which is the one case where it is
            // visible.
            if (result.colors.length == 1) {
                colorPicker.setColor(result.colors[0]);
            }
        }
    }

    public final void updatePickerVisibility() {
        // The slider is shown only for exactly one color. Zero or several colors give GONE, which
        // also frees its space in the layout.
        colorPicker.setVisibility(settings.getItemBackground().colors.size() == 1 ? View.VISIBLE : View.GONE);
    }
}
