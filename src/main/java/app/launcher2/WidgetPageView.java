/*
 * Builds a scrollable page of home-screen widget cards with a fixed search pill, an Edit pill and
 * Add/Done buttons, all sized from the screen width. loadWidgets reads saved ItemLayout entries,
 * turns each into a card through createWidgetView and places them with layoutWidgets, which also
 * rebuilds the widgets list; saveWidgetPages writes that list back. reset reads cornerRadius,
 * which stays 0 until onLayout sets it, and itemTouchResult is read as each card is created.
 * enterEditMode and exitEditMode switch status2 between RING and DEFAULT and animate the buttons
 * and cards to match.
 */
package app.launcher2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;
import com.dortanix.ios17.ioslauncher.custom.TextM;
import com.dortanix.ios17.ioslauncher.views.blur.RealtimeBlurView;

import app.adapters.ClickHandler;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import app.bitmap.BitmapLoader;
import app.core.DragFinishListener;
import app.core.HomeScreenLayout;
import app.core.ReorderDragListener;
import app.core.ShapeStyle;
import app.data.ItemLayout;
import app.dialog.ClickDispatcher;
import app.drag.DragResultHolder;
import app.drag.WidgetDragResult;
import app.home.widget.CalendarWidgetView;
import app.home.widget.ClockWidgetView;
import app.home.widget.ContactsWidgetView;
import app.home.widget.ItemTouchListener;
import app.home.widget.LiveView;
import app.home.widget.PredictionWidgetView;
import app.home.widget.WobbleCardView;
import app.model.AvatarItem;
import app.model.BackgroundItem;
import app.model.CalendarItem;
import app.model.ContactsItem;
import app.model.GridItem;
import app.model.PhotoSlideItem;
import app.model.SpacerItem;
import app.model.WorldClockItem;
import app.prefsstore.PrefsStore;
import app.scheduler.BackgroundLoader;
import app.util.AppPrefs;
import app.util.LockImageUtils;
import app.util.UiUtils;

import java.util.ArrayList;

public final class WidgetPageView extends BlurPageLayout {
    /**
     * Holds the cards; each card is placed by its own moveTo offsets rather than by RelativeLayout
     * rules, and its height is set explicitly by layoutWidgets.
     */
    public final RelativeLayout widgetContainer;
    public DragResultHolder dragController;
    /** The home screen's holder; search opened from this page reaches the layout through it. */
    public DragResultHolder dragResult;
    /** Set once the page is active; onAttach resumes widgets only after that. */
    public boolean activated;
    public HomeScreenLayout homeScreenLayout;
    /**
     * Container height last applied by layoutWidgets; new LayoutParams are built only when the
     * computed bottom differs from it.
     */
    public int lastHeight;

    /**
     * Read once, after super(); every size in onLayout and layoutWidgets scales from this value.
     */
    public int screenWidth = getResources().getDisplayMetrics().widthPixels;
    /**
     * Search pill height and radius; 0 until onLayout sets it to 12.8% of the width.
     */
    public int cornerRadius;
    /**
     * Top gap inside the scrolled column that starts the first card below the fixed search bar; 2
     * px until onLayout sizes it.
     */
    public final View spacer;


    // UI
    public final LinearLayout searchBar;
    public final TextB editButton;
    public final TextB doneButton;
    public final ImageView addButton;


    // Data
    public final ArrayList<WobbleCardView> widgets = new ArrayList<>();
    /**
     * RING while editing, DEFAULT otherwise; exposed through getStatus.
     */
    public ShapeStyle status2 = ShapeStyle.DEFAULT;

    /* ================= CONSTANTS ================= */
    public static final int DEFAULT_INDEX = 0;
    public WobbleCardView selectedWidget;
    /**
     * Handed to each card in createWidgetView, so it has to be assigned before loadWidgets builds
     * cards.
     */
    public ItemTouchListener itemTouchResult;

    /* ================= CONSTRUCTOR ================= */
    public WidgetPageView(Context context) {
        super(context);
        final int w = getResources().getDisplayMetrics().widthPixels;
        // 8% of the width, e.g. 86 px on a 1080 px screen; the Edit pill's margins and padding are
        // fractions of it.
        final int spacing = (w * 8) / 100;

        /* ===== ScrollView ===== */
        ScrollView scroll = new ScrollView(context);
        scroll.setVerticalScrollBarEnabled(false);
        OverScrollDecoratorHelper.setUpOverScroll(scroll);



        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        /* ===== Inner Layout ===== */
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        scroll.addView(container, new ScrollView.LayoutParams(
                ScrollView.LayoutParams.MATCH_PARENT,
                ScrollView.LayoutParams.WRAP_CONTENT
        ));

        /* ===== Spacer ===== */
        spacer = new View(context);
        container.addView(spacer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 2
        ));

        /* ===== Widget Container ===== */
        widgetContainer = new RelativeLayout(getContext());
        widgetContainer.setOnDragListener(new DragListener());
        container.addView(widgetContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        /* ===== Edit Button ===== */
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // For w = 1080 this gives 86 px above the Edit pill and 114 px below it.
        editParams.setMargins(0, spacing, 0, (spacing * 4) / 3);

        editButton = new TextB(context);
        editButton.setOnClickListener(new ClickListener(this,0));
        
        editButton.setText(R.string.edit);
        editButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (w * 3.8f) / 100);
        editButton.setPadding(spacing / 2, spacing / 10, spacing / 2, spacing / 10);

        Drawable pillBackground = LockImageUtils.createRoundedDrawable(getResources().getColor(R.color.bg_layout), w / 5);

        editButton.setBackground(pillBackground);
        container.addView(editButton, editParams);

        /* ===== Search Bar ===== */
        searchBar = new LinearLayout(context);
        searchBar.setOnClickListener(new ClickDispatcher(16,this));
        searchBar.setOrientation(LinearLayout.HORIZONTAL);
        searchBar.setGravity(Gravity.CENTER);
        // Icon Search
        ImageView searchIcon = new ImageView(context);
        searchIcon.setImageResource(R.drawable.ic_search);
        // 4.9% of the width, a 52 px square at 1080.
        int iconSize = (int)((w * 4.9f)/100);

        LinearLayout.LayoutParams iconLp =
                new LinearLayout.LayoutParams(iconSize, iconSize);
        searchBar.addView(searchIcon,iconLp);

        // Text Search
        TextM searchText = new TextM(context);
        searchText.setTextColor(Color.WHITE);
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (w * 4.3f)/100);
        searchText.setText(R.string.search);

        LinearLayout.LayoutParams textLp =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        textLp.setMargins(spacing/3,0,0,0);
        searchBar.addView(searchText,textLp);
        // Added to the page itself, not to the scrolled column, so it stays put while the cards
        // scroll; its size and margins come from onLayout.
        addView(searchBar);
        /* ===== Add Button ===== */
        addButton = new ImageView(context);
        addButton.setOnClickListener(new ClickHandler(18,this));

        addButton.setBackgroundResource(R.drawable.bg_done);
        addButton.setImageResource(R.drawable.ic_add);
        addButton.setVisibility(GONE);
        // The pivot (7.5%, 3.2% of width) is half of the 15% by 6.4% box onLayout gives this
        // button, so scaling grows from its centre; the Done button uses the same pivot.
        addButton.setPivotX((w * 7.5f) / 100);
        addButton.setPivotY((w * 3.2f) / 100);
        // Starts GONE and at zero scale; enterEditMode reveals it through
        // UiUtils.animateVisibility.
        addButton.setScaleX(0f);
        addButton.setScaleY(0f);

        /* ===== Done Button ===== */
        doneButton = new TextB(context);
        doneButton.setOnClickListener(new ClickListener(this,1));
        doneButton.setPivotX((w * 7.5f) / 100);
        doneButton.setPivotY((w * 3.2f) / 100);
        doneButton.setScaleX(0f);
        doneButton.setScaleY(0f);
        doneButton.setVisibility(GONE);
        doneButton.setText(R.string.done);
        doneButton.setGravity(Gravity.CENTER);
        doneButton.setTextColor(Color.parseColor("#90000000"));
        doneButton.setBackgroundResource(R.drawable.bg_done);
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (w * 3.2f) / 100);
        searchBar.setOnDragListener(new DragFinishListener(1,this));

    }

    /* ================= LIFECYCLE ================= */
    @Override
    public final void activate() {
        activated = true;
        // Each card gets onHighlightChanged(true), the same call createWidgetView makes on every
        // new card.
        for (WobbleCardView w : widgets)
            w.onHighlightChanged(true);
    }

    @Override
    public final void reset() {

        // The flag picks bg_layout or bg_layout_dark for the pill and is passed to every LiveView
        // card as well.
        final boolean launcherTheme =AppPrefs.isThemeLauncher(getContext());

        Drawable pillBackground = LockImageUtils.createRoundedDrawable(getResources().getColor(launcherTheme ? R.color.bg_layout : R.color.bg_layout_dark), cornerRadius);

        searchBar.setBackground(pillBackground);

        for (WobbleCardView w : widgets) {
            if (w instanceof LiveView)
                ((LiveView) w).setDarkMode(launcherTheme);
        }
    }
    @Override
    public final void onLayout(int top, int left, int right, int bottom) {
        super.onLayout(top, left, right, 1);

        /* ===== LẤY SCREEN SIZE ===== */
        int[] sizes = AppPrefs.getScreenSizes(getContext());

        // A stored height of 0 falls back to the display height, so the ratio below has a real
        // denominator.
        if (sizes[1] == 0) {
            sizes[1] = getResources().getDisplayMetrics().heightPixels;
        }

        // Width over height, e.g. 1080/2400 = 0.45, which is below 0.465 and so counts as a long
        // screen with ratio 8.4.
        float density = (float) sizes[0] / sizes[1];

        // density thấp = màn dài
        boolean isLongScreen = density < 0.465f;

        // tỷ lệ margin theo loại màn
        float ratio = isLongScreen ? 8.4f : 7.4f;

        // At screenWidth 1080 and ratio 8.4 this is 90 px (90.72 truncated); it serves as the side
        // margins and the search bar's offset below top.
        final int topMargin = (int) ((screenWidth * ratio) / 100);



        /* ===== CORNER RADIUS ===== */
        cornerRadius = (int) ((screenWidth * 12.8f) / 100);

        /* ===== SEARCH BAR ===== */
        RelativeLayout.LayoutParams searchParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        cornerRadius
                );

        searchParams.setMargins(
                topMargin,
                top + topMargin,
                topMargin,
                0
        );

        searchBar.setLayoutParams(searchParams);

        // Runs after cornerRadius is set, so the pill background is drawn with the new radius.
        reset();

        /* ===== BLUR ===== */
        blurOverlay = (RealtimeBlurView)
                LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_blur, null);

        blurOverlay.setGradient(true);
        blurOverlay.setOverlayColor(Color.TRANSPARENT);

        // Inserted at the search bar's index, which puts it before the bar in drawing order; at
        // 1080 with top 0 its height is 0 + 138 + 90*17/8 = 329 px.
        addView(
                blurOverlay,
                indexOfChild(searchBar),
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        top + cornerRadius + (topMargin * 17) / 8
                )
        );

        /* ===== SPACER ===== */
        spacer.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        top + cornerRadius + (topMargin * 16) / 9
                )
        );

        /* ===== BUTTONS ===== */
        final int btnW = (screenWidth * 3) / 20;
        final int btnH = (int) ((screenWidth * 6.4f) / 100);
        final int pad = screenWidth / 25;

        RelativeLayout.LayoutParams addParams =
                new RelativeLayout.LayoutParams(btnW, btnH);
        addParams.setMargins(pad, top, 0, 0);
        addView(addButton, addParams);

        RelativeLayout.LayoutParams doneParams =
                new RelativeLayout.LayoutParams(btnW, btnH);
        doneParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        doneParams.setMargins(0, top, pad, 0);
        addView(doneButton, doneParams);
    }
    @Override
    public final void onAttach() {
        // Before activate has run, attaching leaves the cards untouched.
        if (!activated) return;
        for (WobbleCardView w : widgets)
            w.onDragCancel();
    }

    @Override
    public final void onDetach() {
        // Only contacts cards drop their drag state on detach; onRefresh clears it on every card.
        for (WobbleCardView w : widgets)
            if (w instanceof ContactsWidgetView)
                w.clearDragState();
    }

    @Override
    public final void onRefresh() {
        for (WobbleCardView w : widgets)
            w.clearDragState();
    }

    /* ================= WIDGET MANAGEMENT ================= */

    public final void loadWidgets() {
        ArrayList<ItemLayout> list = PrefsStore.loadPageWidgets(getContext());
        if (list != null && !list.isEmpty()) {
            for (ItemLayout wi : list) {
                // Takes the first non-null field in the order photo, battery, weather, contact,
                // clock, calendar, suggestion; an entry with none of them is skipped.
                GridItem wData;
                if (wi.photo != null) {
                    wData = wi.photo;
                }
                else if (wi.battery != null) {
                    wData = wi.battery;
                }
                else if (wi.weather != null) {
                    wData = wi.weather;
                }
                else if (wi.contact != null) {
                    wData = wi.contact;
                }
                else if (wi.clock != null) {
                    wData = wi.clock;
                }
                else if (wi.calendar != null) {
                    wData = wi.calendar;
                }
                else if (wi.suggestion != null) {
                    wData = wi.suggestion;
                }
                else {
                    wData = null;
                }

                // createWidgetView returns null for types it does not map, and those entries are
                // skipped too.
                WobbleCardView widget = createWidgetView(wData);
                if (wData != null && widget != null) {
                    widgets.add(widget);

                    widget.setOnDragListener(new ReorderDragListener(1,widget));
                }
            }
            // false applies the container height immediately instead of after the animated delay.
            if (widgets.size() > 0) layoutWidgets(false);
        } else if(getContext().getSharedPreferences("Prefe", Context.MODE_PRIVATE).getBoolean("first_setup_widget",true)){

            // First launch with no saved widgets: add the suggestion widget once
            getContext().getSharedPreferences("Prefe", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("first_setup_widget", false)
                    .apply();
            // Reached only when nothing was saved and first_setup_widget is still true (its
            // default); the flag is cleared before the card is built, so this branch does not run
            // again even if creation yields null.
            WobbleCardView widget = createWidgetView(new BackgroundItem(getContext().getString(R.string.suggestion)));
            if(widget!=null){
                widgets.add(widget);
                widget.setOnDragListener(new ReorderDragListener(1,widget));
            }
            if (widgets.size() > 0) layoutWidgets(false);
            saveWidgetPages();
        }
    }

    public final void saveWidgetPages() {
        Context context = getContext();

        // An empty list is written directly as an empty page_widget string; a non-empty one is
        // handed to a new background thread together with the live widgets list.
        if (widgets.size() == 0) {
            context.getSharedPreferences("Prefe", Context.MODE_PRIVATE).edit().putString("page_widget", "").apply();
        }else {
           new Thread(new BackgroundLoader(7, widgets,
                    context)).start();
        }


    }

    /**
     * Lays cards out top to bottom: a card of area 8 or 16 takes a whole row, while other cards
     * fill rows in pairs, the second shifted right by two cell widths and aligned to the first
     * card's getTranY(). At screenWidth 1000 (startLeft 40, cell 230, spacing 10), two such cards
     * with spanY 2 sit at x 40 and 500 and push top to 470; a following big card with spanY 2
     * lands at (40, 470), top becomes 940 and the container height is 960.
     */
    public final void layoutWidgets(boolean animate) {

        float startLeft = screenWidth * 4f / 100;

        float smallW = screenWidth * 23f / 100;
        float smallH = screenWidth * 23f / 100;

        int top = 0;
        float left = startLeft;

        // 1% of the width, e.g. 10 px at 1000, added below each row.
        int spacing = (int) (screenWidth / 100f);

        // ===== danh sách big widget =====
        ArrayList<WobbleCardView> bigList = new ArrayList<>();
        int activeBig = -1;

        for (WobbleCardView widget : widgets) {

            int area = widget.getApps().getArea();
            int wx = widget.getApps().spanX;
            int wy = widget.getApps().spanY;

            // add view nếu chưa có
            if (widgetContainer.indexOfChild(widget) == -1) {

                RelativeLayout.LayoutParams p;

                // Size is set only when a card is first added: spanX by spanY cells, each 23% of
                // the width.
                p = new RelativeLayout.LayoutParams((int) (wx*smallW), (int) (wy * smallH));

                widgetContainer.addView(widget, p);
            }

            /*  BIG WIDGET */
            if (area == 8 || area == 16) {

                // xuống dòng mới
                left = startLeft;

                widget.moveTo(left, top, animate);

                bigList.add(widget);

                top = (int) (wy * smallH + top) + spacing;
                continue;
            }

            /* SMALL WIDGET */

            // chưa có small chờ ghép
            if (activeBig == -1) {

                widget.moveTo(left, top, animate);

                bigList.add(widget);

                activeBig = bigList.size(); // index +1
                top += (int) (wy * smallH + spacing);
                continue;
            }

            //  đã có small chờ
            activeBig--;

            // After the decrement above, activeBig is the pending card's index in bigList.
            WobbleCardView lastBig = bigList.get(activeBig);

            // left is always startLeft here, so the second card starts two cell widths right of
            // the first, e.g. 40 + 460 = 500 at 1000.
            float bigX = left + smallW * 2;

            widget.moveTo(
                    bigX,
                    lastBig.getTranY(),
                    animate
            );

            bigList.add(widget);

            activeBig = -1; // reset
        }

        // 2% of the width of padding below the last row.
        int bottom = screenWidth / 50 + top;

        // Rebuilds widgets from bigList, which collected every card in iteration order.
        widgets.clear();
        widgets.addAll(bigList);

        /* ===== update container height ===== */
        if (lastHeight != bottom) {
            lastHeight = bottom;

            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            bottom
                    );

            // Without animation the height is applied at once; with it, a runnable built from
            // these params is posted 350 ms later on a new Handler.
            if (!animate)
                widgetContainer.setLayoutParams(lp);
            else
                new Handler().postDelayed(new BitmapLoader(5,this,lp),350);
        }
    }








    /**
     * Maps a model type to a card: calendar, avatar and photo-slide items share
     * CalendarWidgetView, WorldClockItem gives ClockWidgetView, SpacerItem LiveView, ContactsItem
     * ContactsWidgetView and BackgroundItem PredictionWidgetView; any other type, or null, returns
     * null.
     */
    public final WobbleCardView createWidgetView(GridItem wi) {
        WobbleCardView widget = null;

        if (wi instanceof CalendarItem || wi instanceof AvatarItem || wi instanceof PhotoSlideItem) {
            widget = new CalendarWidgetView(getContext());
        } else if (wi instanceof WorldClockItem) {
            widget = new ClockWidgetView(getContext());
        } else if (wi instanceof SpacerItem) {
            widget = new LiveView(getContext());
        } else if (wi instanceof ContactsItem) {
            widget = new ContactsWidgetView(getContext());
        } else if (wi instanceof BackgroundItem) {
            widget = new PredictionWidgetView(getContext());
        }

        // setApps runs after the listeners are set, and onHighlightChanged runs last.
        if (widget != null) {
            widget.setItemTouchResult(itemTouchResult);
            widget.setItemWidgetDragResult(itemWidgetDragResult);
            widget.setApps(wi);
            widget.onHighlightChanged(true);
        }

        return widget;
    }

    /* ================= EDIT MODE ================= */

    public final void exitEditMode() {
        // Mirror of enterEditMode: the status goes back to DEFAULT and each card gets reset()
        // instead of startRingAnimation().
        status2 = ShapeStyle.DEFAULT;

        // Made VISIBLE first because enterEditMode leaves it INVISIBLE at zero scale.
        editButton.setVisibility(VISIBLE);
        editButton.animate().scaleX(1).scaleY(1).setDuration(200).start();

        UiUtils.animateVisibility(addButton, false);
        UiUtils.animateVisibility(doneButton, false);

        for (WobbleCardView w : widgets)
            w.reset();
    }

    public final void enterEditMode() {
        status2 = ShapeStyle.RING;

        // INVISIBLE is set only after the 200 ms shrink ends, and it keeps the pill's space in the
        // column, so the content below does not shift.
        editButton.animate().scaleX(0).scaleY(0).setDuration(200)
                .withEndAction(() -> editButton.setVisibility(INVISIBLE))
                .start();

        UiUtils.animateVisibility(addButton, true);
        UiUtils.animateVisibility(doneButton, true);

        for (WobbleCardView w : widgets)
            w.startRingAnimation();
    }

    /* ================= RESULTS ================= */
    public final WidgetDragResult itemWidgetDragResult = new ResultListener() {

    };

    /** The cards' link back to this page, which ReorderDragListener reorders. */
    public abstract class ResultListener implements WidgetDragResult {
        /**
         * Explicit handle on the enclosing page, reachable from code that only holds the
         * WidgetDragResult.
         */
        public final WidgetPageView page = WidgetPageView.this;
    }

    /* ================= GETTERS ================= */

    public ArrayList<WobbleCardView> getArrWidget() {
        // Returns the live list, not a copy, so callers see the order layoutWidgets rebuilt and
        // any change they make affects this page.
        return widgets;
    }

    public ShapeStyle getStatus() {
        return status2;
    }

}
