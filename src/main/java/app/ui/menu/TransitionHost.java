/*
 * Horizontal row built in code. bind fills the title, icon, colours and click listener from a
 * PopupAction, and returns false before any styling when there is no title. A click passes the
 * bound action to the HostCallback that was given to bind.
 */
package app.ui.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.model2.PopupAction;
import app.util.AppPrefs;

/**
 * One row of the long-press menu: the action's title on the left and its icon on the right. A tap
 * hands the action to the menu.
 */
public final class TransitionHost extends LinearLayout {
    public final TextM titleView;
    public final ImageView iconView;
    public PopupAction action;

    public TransitionHost(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int width = getResources().getDisplayMetrics().widthPixels;
        // Side padding 4.5% of the width, text 4.2%, icon 5.5%: 49, 45 and 59 px at 1080 px.
        int pad = (int) (width * 4.5f / 100.0f);
        setPadding(pad, 0, pad, 0);
        titleView = new TextM(context);
        titleView.setSingleLine();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.2f / 100.0f);
        // Width 0 with weight 1: the title takes all the space left over, which pushes the icon to
        // the right end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        iconView = new ImageView(context);
        int icon = (int) (width * 5.5f / 100.0f);
        // Square icon, the same size both ways.
        addView(iconView, icon, icon);
    }

    /**
     * Fills the row from the action; false when the action has neither a title resource nor a
     * title text, and the row is then left out.
     */
    public final boolean bind(final PopupAction action, final HostCallback host) {
        // Stored before the title check, so the field holds the action even when bind returns
        // false.
        this.action = action;
        // A title resource wins over title text.
        if (action.titleRes != 0) {
            titleView.setText(action.titleRes);
        } else if (action.title != null && !action.title.isEmpty()) {
            titleView.setText(action.title);
        } else {
            return false;
        }
        if (action.iconRes != 0) {
            iconView.setImageResource(action.iconRes);
        } else {
            // Without an icon resource the drawable is used as it is; a null one shows no icon.
            iconView.setImageDrawable(action.icon);
        }
        // The light theme gives black text and tint, otherwise white; red overrides both.
        boolean light = AppPrefs.isThemeLauncher(getContext());
        // Rows that remove something are red, as in the system menus.
        boolean destructive = action.titleRes == R.string.remove_app || action.titleRes == R.string.remove_folder
                || action.titleRes == R.string.remove_widget;
        titleView.setTextColor(destructive ? Color.parseColor("#ff3b30") : (light ? Color.BLACK : Color.WHITE));
        // Only resource icons are tinted; a drawable icon keeps its own colours.
        if (action.iconRes != 0) {
            iconView.setColorFilter(destructive ? Color.parseColor("#ff3b30") : (light ? Color.BLACK : Color.WHITE));
        }
        // Set on every bind, replacing any earlier listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                host.onActionSelected(action);
            }
        });
        return true;
    }

    /**
     * The menu that owns the rows; it runs the chosen action.
     */
    public interface HostCallback {
        void onActionSelected(PopupAction action);
    }
}
