/*
 * Builds a full-width page holding a vertically centred, over-scrolling column, with a white title
 * above an AppGridView. A tap on the page itself reaches onClick, which forwards it to the
 * listener set through setOnShowLibraryResult. The view also registers itself as the grid's item
 * listener. Nothing here sets the title text or the grid's apps, so callers reach them through the
 * public final fields.
 */
package app.grid;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;


import com.dortanix.ios17.ioslauncher.custom.TextB;

import app.core.PageCallback;
import app.dialog.ClickDispatcher;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public final class AppLibraryView extends RelativeLayout implements View.OnClickListener, AppGridView.AppClickListener {

    public  ShowLibraryListener listener;
    public  final AppGridView appGrid;
    public  final TextB    titleText;

    public AppLibraryView(Context context) {
        super(context);
        setOnClickListener(this);

        /* Setup scrollable container */
        ScrollView scrollWrapper = new ScrollView(context);
        scrollWrapper.setVerticalScrollBarEnabled(false);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The scroll area spans the width and, being
        // centred vertically, sits in the middle when its content is short.
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -2);
        scrollParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(scrollWrapper, scrollParams);
        // The bounce effect comes from the overscroll library helper attached to this ScrollView.
        OverScrollDecoratorHelper.setUpOverScroll(scrollWrapper);

        /* Root Linear Container */
        LinearLayout rootColumn = new LinearLayout(context);
        rootColumn.setOrientation(LinearLayout.VERTICAL);
        scrollWrapper.addView(rootColumn, -1, -2);

        /* Title label */
        titleText = new TextB(context);
        titleText.setOnClickListener(new ClickDispatcher(15, this));
        int appsPadding = getResources().getDisplayMetrics().widthPixels * 8 / 100;
        // Padding scales with the screen width. On 1080 pixels the title gets 86 at each side, 194
        // above and 43 below, and its text size is width / 15, which is 72.
        titleText.setPadding(appsPadding, (getResources().getDisplayMetrics().widthPixels * 18) / 100, appsPadding, (getResources().getDisplayMetrics().widthPixels * 4) / 100);
        titleText.setTextSize(0, (float) (getResources().getDisplayMetrics().widthPixels / 15));
        titleText.setTextColor(Color.WHITE);
        rootColumn.addView(titleText, -1, -2);

        /* Apps grid */
        appGrid = new AppGridView(context);
        appGrid.setItemAppClick(this);
        rootColumn.addView(appGrid, -1, -2);
    }

    /**
     * Notifies the listener when this view is tapped.
     */
    @Override
    public final void onClick(View v) {
        ((PageCallback) this.listener).onLibraryClick();
    }

    /**
     * The listener stored here must also implement PageCallback, because onClick casts it to that
     * type. It must be set before the page is tapped, since onClick uses it without a null check.
     */
    public void setOnShowLibraryResult(ShowLibraryListener listener) {
        this.listener = listener;
    }
}
