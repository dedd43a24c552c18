/*
 * A panel for choosing a new wallpaper. It has a close button at the top end, a centered title and
 * a scrolling vertical list below them. The list starts with a horizontal row of categories.
 * addSection appends more rows, each a title followed by a horizontal list of the configs in
 * wallpapers that have a given type. Clicks on the close button, category events and a task posted
 * 700 ms after construction are all routed back to this instance through small listener objects
 * keyed by numeric codes. The constructor's Handler binds to the calling thread's Looper, so it
 * must be built on a thread that has one.
 */
package app.callback;

import app.adapters.ActionClickListener;
import app.model2.WidgetConfig;
import app.tasks.DelayedRunnable;
import app.util.AppPrefs;
import app.util.LockImageUtils;
import app.wallpaper.CategoryAdapter;
import app.wallpaper.ItemSettingsAdapter;
import app.wallpaper.PickerItemHost;
import input.commit.CallbackDispatcher;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import java.util.ArrayList;

public final class WallpaperPicker extends RelativeLayout
        implements PickerItemHost {

    public final LinearLayout listContainer;
    public ArrayList<WidgetConfig> wallpapers;
    /**
     * The selection callback set by setChooseWallpaperResult. No other code in this class reads
     * it.
     */
    public ChooseWallpaperResult chooseListener;

    public WallpaperPicker(Context context) {
        super(context);
        setBackgroundResource(AppPrefs.isThemeLauncher(context) ? R.drawable.bg_choose_wallpaper_main : R.drawable.bg_choose_wallpaper_dark);
        int min = LockImageUtils.minScreenDimension(context);
        // The close button is an h-by-h square. Example: with min = 1080, h = 151 px and its
        // padding is 36 px.
        int h = (min * 14 / 100);

        ImageView btnClose = new ImageView(context);
        // A fixed id lets the title and scroll view be placed relative to the button with
        // ALIGN_TOP, ALIGN_BOTTOM and BELOW.
        btnClose.setId(550);
        btnClose.setPadding(min / 30,min / 30,min / 30,min / 30);
        btnClose.setImageResource(R.drawable.ic_close_wallpaper);
        btnClose.setOnClickListener(new ActionClickListener(9,this));
        LayoutParams params = new LayoutParams(h, h);
        params.addRule(ALIGN_PARENT_END);
        addView(btnClose,params);

        TextM title = new TextM(context);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,min * 4.2f/100f);
        title.setText(R.string.add_new_wallpaper);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_TOP,btnClose.getId());
        params.addRule(ALIGN_BOTTOM,btnClose.getId());
        // Aligning to the button's top and bottom gives the title the header's height, and
        // CENTER_VERTICAL then lines its text up with the button icon.
        params.addRule(CENTER_HORIZONTAL);
        addView(title,params);

        ScrollView scrollView = new ScrollView(context);
        // fillViewport stretches the list to at least the visible height when its content is
        // short.
        scrollView.setFillViewport(true);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(BELOW,btnClose.getId());
        addView(scrollView,params);

        listContainer = new LinearLayout(context);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Here and below, rows take the full width
        // and their own height.
        scrollView.addView(listContainer,-1,-2);

        RecyclerView recyclerView = new RecyclerView(context, null);
        recyclerView.setAdapter(new CategoryAdapter(new CallbackDispatcher(13, this)));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        listContainer.addView(recyclerView, -1, -2);

        // The delayed task runs about 700 ms after construction and is bound to this picker with
        // code 6.
        new Handler().postDelayed(new DelayedRunnable(6,this),700);
    }

    public void setChooseWallpaperResult(ChooseWallpaperResult chooseWallpaperResult) {
        this.chooseListener = chooseWallpaperResult;
    }

    /**
     * wallpapers must be set before this is called, since iterating a null list throws. Sections
     * appear in the order of the calls, below the category row. A type with no matching configs
     * still gets its title and an empty row.
     */
    public final void addSection(int titleRes, int type, WallpaperPicker listener) {
        ArrayList<WidgetConfig> configs = new ArrayList<>();
        for (WidgetConfig item : wallpapers) {
            if (item.getType() == type) {
                configs.add(item);
            }
        }
        int min = LockImageUtils.minScreenDimension(getContext());
        // Example: with min = 1080, gap = 32, so the title padding is 64 left, 16 top and 32
        // right.
        int gap = min * 3 / 100;
        TextB title = new TextB(getContext());
        title.setText(titleRes);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, min * 4.9f / 100f);
        title.setTextColor(Color.parseColor("#222222"));
        title.setPadding(gap * 2, gap / 2, gap, 0);
        listContainer.addView(title, -1, -2);
        // Type 2 alone gets a second heading line with the same padding in a smaller text size.
        if (type == 2) {
            TextView t2 = new TextView(getContext());
            t2.setText("Weather");
            t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, min * 3.9f / 100f);
            t2.setTextColor(Color.parseColor("#222222"));
            t2.setPadding(gap * 2, gap / 2, gap, 0);
            listContainer.addView(t2, -1, -2);
        }

        RecyclerView recyclerView = new RecyclerView(getContext(), null);
        recyclerView.setAdapter(new ItemSettingsAdapter(type, configs, listener));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        listContainer.addView(recyclerView, -1, -2);
    }
}
