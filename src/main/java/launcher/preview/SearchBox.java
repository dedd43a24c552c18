/*
 * Lays out a search header: a small centered bar drawn from a drawable at the top, a SearchBarView
 * restyled with fixed colors below it, and a one-pixel line along the bottom edge. All sizes come
 * from the display width, and setSearchResult passes the caller's listener straight to the search
 * field.
 */
package launcher.preview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortanix.ios17.ioslauncher.R;

import app.switchwidget.SearchBarView;

import app.util.LockImageUtils;

public final class SearchBox extends RelativeLayout {

    public final SearchBarView searchField;

    public SearchBox(Context context) {
        super(context);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        View divider = new View(context);
        divider.setBackgroundResource(R.drawable.bg_view_close);
        // Example at 1080 pixels: the bar is 103 by 14 pixels with a 25-pixel top margin, so it
        // ends well above the search field's 64-pixel top margin.
        LayoutParams dividerParams = new LayoutParams(
                (int) (screenWidth * 9.6f / 100),
                (int) (screenWidth * 1.30f / 100)
        );
        dividerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dividerParams.setMargins(0, (int) (screenWidth * 2.40f / 100), 0, 0);
        addView(divider, dividerParams);

        searchField = new SearchBarView(context);
        int actionButtonColor = getResources().getColor(R.color.tv_cancel);
        int inactiveTextColor = 0xFF7E7E81;
        int searchContainerColor = 0xFFe1e1de;
        int searchInputColor = 0xFF7E7E81;
        int searchIconColor = 0xFF7E7E81;
        searchField.cancelButton.setTextColor(actionButtonColor);
        // The rounded background takes 17 percent of the search field's own display width as its
        // radius argument, which is 183 at 1080 pixels.
        searchField.searchBox.setBackground(LockImageUtils.createRoundedDrawable(searchContainerColor,
                (int) (searchField.getResources().getDisplayMetrics().widthPixels * 17.0f / 100)));
        searchField.searchIcon.setColorFilter(searchIconColor);
        searchField.clearButton.setColorFilter(inactiveTextColor);
        searchField.searchInput.setHintTextColor(searchInputColor);
        searchField.searchInput.setTextColor(Color.BLACK);

        LayoutParams searchParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The field has no BELOW rule, so it clears the bar only through this top margin.
        searchParams.setMargins(0, screenWidth * 3 / 50, 0, 0);
        addView(searchField, searchParams);

        View topLine = new View(context);
        topLine.setBackgroundColor(0xE0ADADAD);
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(topLine, lineParams);
    }

    public final void setSearchResult(SearchBarView.SearchListener listener) {
        searchField.setSearchResult(listener);
    }
}
