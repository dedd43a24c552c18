/*
 * Base class for the slide-up edit panels. It builds a rounded, transparent CardView holding a
 * content layout with a shared background, a close button at the end and a centered title.
 * Subclasses call this constructor, then add their views to content below closeButtonId. Their
 * main container must have id 96964, because the background view stretches to that id's bottom.
 * show adds the card to the bottom of the container and slides it up from off screen; hide slides
 * it back down and leaves the rest to its end action.
 */
package app.editor;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.DispatchRunnable;
import androidx.cardview.widget.CardView;

import app.adapters.ActionClickListener;
import app.adapters.ClickHandler;
import app.model2.WidgetConfig;
import app.util.LockImageUtils;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.EditActivity;

public class EditPanel{
    public final CardView card;
    public final RelativeLayout container;
    public final int radius;
    public final EditActivity activity;
    public final RelativeLayout content;
    public final int closeButtonId;
    public boolean hidden;
    public final WidgetConfig settings;

    public EditPanel(EditActivity context, WidgetConfig set, RelativeLayout layout, int titleId) {
        this.activity = context;
        this.settings = set;
        container = layout;

        // At 1080 px the close button is 151 px square with 36 px padding, and both the corner
        // radius and the elevation depend on this width: 108 and 36.
        int width = LockImageUtils.minScreenDimension(activity);
        int size = (width * 14) / 100;
        radius = (width / 10);

        card = new CardView(context, null);
        card.setCardBackgroundColor(Color.TRANSPARENT);
        card.setRadius(radius);
        card.setCardElevation(width / 30f);

        content = new RelativeLayout(context);
        content.setOnClickListener(new ClickHandler(14, this));
        // show leaves the card pushed down by radius, so this bottom padding keeps the content
        // above the strip that ends up below the container edge.
        content.setPadding(0, 0, 0, radius);
        card.addView(content, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        ImageView close = new ImageView(context);
        close.setId(550);

        // Background spans from the close button down to the subclass content (id 96964)
        View bg = new View(context);
        bg.setId(9864);
        bg.setBackgroundResource(R.drawable.bg_main);
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bgParams.addRule(RelativeLayout.ALIGN_TOP, close.getId());
        bgParams.addRule(RelativeLayout.ALIGN_BOTTOM, 96964);
        content.addView(bg, bgParams);

        int p = width / 30;
        close.setPadding(p, p, p, p);
        close.setImageResource(R.drawable.ic_close_wallpaper);
        close.setOnClickListener(new ActionClickListener(10, this));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(size, size);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        content.addView(close, closeParams);

        TextView title = new TextView(context);
        title.setText(titleId);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width * 4.2f) / 100f);
        // Both sizes are MATCH_PARENT, but the right and bottom edges are aligned to the close
        // button. The title therefore spans from the start edge to the button's right edge, and
        // its centered text sits level with the button.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.ALIGN_RIGHT, close.getId());
        titleParams.addRule(RelativeLayout.ALIGN_BOTTOM, close.getId());
        content.addView(title, titleParams);

        // Assigned last, once the close view exists. Subclasses read it after super returns to
        // place their content below the button.
        closeButtonId = close.getId();
    }

    public final void show() {
        hidden = false;
        // The card is added only when it is not already a child, so repeated show calls reuse it.
        // addView rejects a view that already has a parent.
        if (container.indexOfChild(card) == -1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            container.addView(card, params);
        }
        // Starting at the larger screen dimension puts the card fully below the screen before the
        // 500 ms slide up to radius.
        card.setTranslationY(Math.max(card.getContext().getResources().getDisplayMetrics().widthPixels, card.getContext().getResources().getDisplayMetrics().heightPixels));
        card.animate().translationY(radius).setDuration(500).start();
    }

    /**
     * Slides the card back down; DispatchRunnable 12 then removes it and marks the panel hidden.
     */
    public final void hide() {
        // Uses the same off-screen offset that show starts from, so a later show repeats the same
        // slide.
        card.animate().translationY(Math.max(card.getContext().getResources().getDisplayMetrics().widthPixels, card.getContext().getResources().getDisplayMetrics().heightPixels))
                .setDuration(400).withEndAction(new DispatchRunnable(12, this)).start();
    }
}
