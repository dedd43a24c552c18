/*
 * Builds the custom view for each tab whenever a TabLayoutMediator asks, one tab per emoji page.
 * The position picks a page array from PAGES, wrapping by modulo. The tab shows that page's first
 * label as black centred text, sized from padding.
 */
package app.editor;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.pages.ColorPage;
import app.pages.DefaultPage;
import app.pages.EmojiPage;
import app.pages.GalleryPage;
import app.pages.ShufflePage;
import app.pages.StylePage;
import app.pages.TextPage;
import app.pages.WallpaperCategory;

/**
 * Gives each tab of the emoji pager its icon: the first emoji of that page, in a 70 px square that
 * TabScaleListener highlights when selected.
 */
public final class SwitchRow implements TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Order here is tab order; position 7 wraps back to the gallery page. Each array needs at
     * least one item, since onConfigureTab reads index 0.
     */
    private static final WallpaperCategory[][] PAGES = {GalleryPage.items, ShufflePage.items, EmojiPage.items,
            ColorPage.items, TextPage.items, StylePage.items, DefaultPage.items};
    public final int padding;
    public final EmojiEditPanel panel;

    public SwitchRow(int padding, EmojiEditPanel panel) {
        this.padding = padding;
        this.panel = panel;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // The panel's activity supplies the context, so the panel must hold one before any tab is
        // configured.
        TextView icon = new TextView(panel.activity);
        icon.setGravity(Gravity.CENTER);
        icon.setTextColor(Color.BLACK);
        // Sizes are in pixels: a padding of 20 gives 60 px text inside the 70 px square.
        icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, 70 - padding / 2f);
        // Without font padding the glyph sits in the middle of the square.
        icon.setIncludeFontPadding(false);
        icon.setText(PAGES[position % PAGES.length][0].label);
        // TabScaleListener resizes the custom view, so it gets layout params from the start.
        icon.setLayoutParams(new LinearLayout.LayoutParams(70, 70));
        tab.setCustomView(icon);
    }
}
