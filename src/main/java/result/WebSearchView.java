/*
 * Offers three actions that pass the current query to another app: a map search, a store search
 * and a web search, stacked with thin dividers between them. Each listener reads query at tap
 * time, URL-encodes it and starts an ACTION_VIEW intent. If anything throws, such as encoding a
 * null query or finding no app for the intent, a short error toast appears instead.
 */
package result;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dortanix.ios17.ioslauncher.R;

import item.SearchLinkButton;
import app.util.AppPrefs;
import app.util.BitmapUtils;

import java.net.URLEncoder;

public final class WebSearchView extends LinearLayout {

    public String query;

    public WebSearchView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        applyTheme(AppPrefs.isThemeLauncher(context));

        SearchLinkButton maps = new SearchLinkButton(context);
        maps.setOnClickListener(view -> {
            boolean handled = false;
            // Read at tap time, so the button uses whatever query was last assigned to the field.
            String query = this.query;
            try {
                // UTF-8 form encoding turns "coffee shop" into "coffee+shop" before it goes into
                // the URI.
                String qstr = URLEncoder.encode(query, "UTF-8");
                // A geo URI at 0,0 with q asks the map app to search for the text instead of
                // showing a point.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + qstr));
                // The intent is limited to the Maps package, so without that app installed
                // startActivity throws and the toast appears.
                intent.setPackage("com.google.android.apps.maps");
                this.getContext().startActivity(intent);
                handled = true;
            } catch (Exception ignored) {
            }
            if (!handled) {
                Toast.makeText(this.getContext(), R.string.search_error, Toast.LENGTH_SHORT).show();
            }
        });
        addView(maps, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addDivider();

        SearchLinkButton appsView = new SearchLinkButton(context);
        appsView.setOnClickListener(view -> {
            boolean handled = false;
            String query = this.query;
            try {
                String qstr = URLEncoder.encode(query, "UTF-8");
                // Any app that handles the market scheme may open this; with none, startActivity
                // throws and the toast shows.
                this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + qstr + "&c=apps")));
                handled = true;
            } catch (Exception ignored) {
            }
            if (!handled) {
                Toast.makeText(this.getContext(), R.string.search_error, Toast.LENGTH_SHORT).show();
            }
        });
        addView(appsView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addDivider();

        SearchLinkButton webView = new SearchLinkButton(context);
        webView.setOnClickListener(view -> {
            boolean handled = false;
            String query = this.query;
            try {
                String qstr = URLEncoder.encode(query, "UTF-8");
                // Opens the search URL in whatever app handles it.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/search?q=" + qstr)));
                handled = true;
            } catch (Exception ignored) {
            }
            if (!handled) {
                Toast.makeText(getContext(), R.string.search_error, Toast.LENGTH_SHORT).show();
            }
        });
        addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        maps.setData(R.drawable.ic_search_maps);
        appsView.setData(R.drawable.ic_search_store);
        webView.setData(R.drawable.ic_search_safari);
        appsView.setTextSearch(context.getString(R.string.search_on_store));
        maps.setTextSearch(context.getString(R.string.search_on_maps));
        webView.setTextSearch(context.getString(R.string.search_on_web));

    }

    /**
     * Adds a 1 px line indented by 12.8% of screen width, 138 px on a 1080 px screen.
     */
    public final void addDivider() {
        final View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.divider));
        final RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        dividerParams.setMargins((int) (getResources().getDisplayMetrics().widthPixels * 12.8f / 100.0f), 0, 0, 0);
        addView(divider, dividerParams);
    }

    /**
     * Picks the light or dark search color and sets it as the background of this whole view, with
     * corners 17% of screen width round.
     */
    public final void applyTheme(final boolean launcherTheme) {
        final Drawable drawable;
        if (launcherTheme) {
            drawable = BitmapUtils.createRoundedDrawable(getResources().getColor(R.color.bg_search), getResources().getDisplayMetrics().widthPixels * 17 / 100);
        } else {
            drawable = BitmapUtils.createRoundedDrawable(getResources().getColor(R.color.bg_search_dark), getResources().getDisplayMetrics().widthPixels * 17 / 100);
        }
        setBackground(drawable);
    }
}
