/*
 * Drives the launcher's folders through real touch events: opening one by tap, renaming it in edit
 * mode, paging one with more than nine apps, and removing one. Each test starts a fresh launcher
 * through Ui.start and finds the folder icon on the home screen. It then acts through Ui's tap,
 * long-press and drag helpers, which let the main looper run after each gesture so the assertions
 * see a settled screen. Layouts are read from the "Prefe" preferences, which the paging test seeds
 * before the launcher starts. tearDown ends the activities after every test.
 */
package com.dortanix.ios17.ioslauncher.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.core.HomeScreenLayout;
import app.core.ShapeStyle;
import app.folder.FolderOverlay;
import app.folder.FolderPager;
import app.home.widget.FolderView;
import app.launcher2.PageAppsView;
import app.model.AppFolder;
import app.model.AppItem;
import app.ui.menu.TransitionHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: folders (open, page, rename, remove). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class FolderTest {
    @After
    public void tearDown() {
        Ui.finish();
    }

    /**
     * The file the launcher keeps its page layouts in; page_0 holds a JSON array of the first
     * page's items, as the seeded and polled keys below show.
     */
    static SharedPreferences prefe() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Prefe", Context.MODE_PRIVATE);
    }

    static FolderView folderIcon(LauncherActivity a) {
        // Ui.find matches only shown views, so this is the first visible folder icon, depth first,
        // or null once the folder is gone; the removal test relies on that null.
        return Ui.find(a.homeScreen, FolderView.class, v -> v.getApps() instanceof AppFolder);
    }

    static boolean open(HomeScreenLayout home) {
        // The overlay counts as open only while it is a child of the home layout; closing is
        // checked by its absence, not by its visibility.
        return home.indexOfChild(home.folderView) != -1;
    }

    /** A point near the card's bottom edge, below its rows of apps. */
    static void onCardBottom(LauncherActivity a, FolderOverlay overlay, boolean longPress) {
        float[] c = Ui.centre(overlay.card);
        // 0.42 of the height below the centre lands 92% of the way down the card: a 1000 px card
        // centred at y 800 spans 300 to 1300, so y is 1220, under the rows and above the edge.
        float y = c[1] + overlay.card.getHeight() * 0.42f;
        if (longPress) {
            Ui.longPressAt(a, c[0], y);
        } else {
            Ui.tapAt(a, c[0], y);
        }
    }

    @Test
    public void tapOpensTheFolderAndEditModeRenamesItOnClose() {
        LauncherActivity a = Ui.start();
        HomeScreenLayout home = a.homeScreen;
        FolderView icon = folderIcon(a);
        // The default layout holds one folder titled "New Folder" whose apps fit on a single page.
        AppFolder folder = (AppFolder) icon.getApps();
        Ui.tap(a, icon.iconView);
        FolderOverlay overlay = home.folderView;
        assertTrue(open(home));
        assertEquals(1f, overlay.card.getAlpha(), 0.01f);
        assertEquals(1, overlay.pager.pages.size());
        // The pager shows the folder model's own item list, in the same order.
        assertEquals(folder.items, overlay.pager.getArrApp());
        assertEquals("New Folder", overlay.titleView.title.getText().toString());
        assertFalse(overlay.titleView.edtTitle.isShown());

        // A long press on the card's free space starts editing; the title becomes a field.
        onCardBottom(a, overlay, true);
        // RING is the home layout's edit-mode status.
        assertEquals(ShapeStyle.RING, home.status);
        assertTrue(overlay.titleView.edtTitle.isShown());
        overlay.titleView.edtTitle.setText("Google");
        // A tap in the bottom-left corner, outside the card, closes the overlay and applies the
        // typed title to both the model and the icon's label.
        Ui.tapAt(a, 20, home.getHeight() - 20);
        assertFalse(open(home));
        assertEquals("Google", folder.label);
        assertEquals("Google", icon.labelView.getText().toString());
        Ui.tap(a, home.doneButton);
        // The layout is only written after Done, so this polls the saved page_0 JSON for up to
        // 3000 ms until it holds the new label.
        assertTrue("saved", Device.idleUntil(() -> prefe().getString("page_0", "").contains("\"label\":\"Google\""), 3000));

        // Reopened in edit mode, an emptied title keeps the name.
        Ui.longPressAt(a, 540, home.getHeight() * 0.6f);
        assertEquals(ShapeStyle.RING, home.status);
        Ui.tap(a, icon.iconView);
        assertTrue(open(home));
        // lnDelete empties the field; on close the folder keeps its old label rather than taking
        // the empty title.
        Ui.tap(a, overlay.titleView.lnDelete);
        assertEquals("", overlay.titleView.getTitle());
        Ui.tapAt(a, 20, home.getHeight() - 20);
        assertEquals("Google", folder.label);

        // Outside edit mode, a tap on an app in the folder launches it.
        Ui.tap(a, home.doneButton);
        Ui.tap(a, icon.iconView);
        AppItem first = folder.items.get(0);
        // Taps the first page's first app view; outside edit mode this starts that app, which the
        // activity's shadow records as the next started intent.
        Ui.tap(a, overlay.pager.pages.get(0).items.get(0).iconView);
        assertEquals(first.getPackageName(), shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void moreThanNineAppsPageWithDotsAndSwipes() {
        // A layout saved earlier: one folder of twelve apps on the first page, an empty dock.
        StringBuilder apps = new StringBuilder();
        // Builds the array of twelve app entries from Device.APPS, with a comma before every entry
        // but the first.
        for (int i = 0; i < 12; i++) {
            apps.append(i == 0 ? "" : ",").append("{\"pkg\":\"").append(Device.APPS[i][0])
                    .append("\",\"className\":\"").append(Device.APPS[i][1]).append("\"}");
        }
        // One page, an empty dock, the folder as page 0's only item and its grid matrix, all
        // committed before Ui.start so the launcher loads them.
        prefe().edit().putInt("all_page", 1).putString("view_bot", "[]")
                .putString("page_0", "[{\"ItemDataFolder\":{\"label\":\"Work\",\"arrApp\":[" + apps + "]},\"x\":43.2,\"y\":79.92}]")
                .putString("matrix_0", "[[1,0,0,0,0,0,0],[0,0,0,0,0,0,0],[0,0,0,0,0,0,0],[0,0,0,0,0,0,0]]").commit();
        LauncherActivity a = Ui.start();
        HomeScreenLayout home = a.homeScreen;
        FolderView icon = folderIcon(a);
        assertEquals("Work", icon.getApps().label);
        Ui.tap(a, icon.iconView);
        FolderPager pager = home.folderView.pager;
        // Twelve apps at nine per page give two pages of 9 and 3.
        assertEquals(2, pager.pages.size());
        assertEquals(9, pager.pages.get(0).items.size());
        assertEquals(3, pager.pages.get(1).items.size());
        assertEquals(0, chosenDot(pager));

        float[] c = Ui.centre(home.folderView.card);
        // A 600 px right-to-left drag across the card's centre moves to the next page.
        Ui.drag(a, c[0] + 300, c[1], c[0] - 300, c[1]);
        assertEquals(1, pager.currentPage);
        assertEquals(0f, pager.pages.get(1).getTranslationX(), 1f);
        // The current page rests at translation 0 while the one before it is pushed more than half
        // the screen width to the left.
        assertTrue(pager.pages.get(0).getTranslationX() < -home.getWidth() / 2f);
        assertEquals(1, chosenDot(pager));
        // The last page keeps the folder there; a swipe the other way goes back.
        Ui.drag(a, c[0] + 300, c[1], c[0] - 300, c[1]);
        assertEquals(1, pager.currentPage);
        Ui.drag(a, c[0] - 300, c[1], c[0] + 300, c[1]);
        assertEquals(0, pager.currentPage);
        assertEquals(0f, pager.pages.get(0).getTranslationX(), 1f);

        // Editing adds an empty page to drag apps onto; leaving the edit drops it again.
        onCardBottom(a, home.folderView, true);
        assertEquals(3, pager.pages.size());
        assertEquals(3, pager.pageIndicator.dots.size());
        // A plain tap at the same spot leaves folder editing, dropping the empty page and its dot.
        onCardBottom(a, home.folderView, false);
        assertEquals(ShapeStyle.DEFAULT, pager.layoutMode);
        assertEquals(2, pager.pages.size());
        assertEquals(2, pager.pageIndicator.dots.size());
    }

    /**
     * Returns the index of the dot whose background was inflated from dot_choose, or -1 if none
     * was; it reads the resource id Robolectric's shadow records when a drawable is created.
     */
    static int chosenDot(FolderPager pager) {
        for (int i = 0; i < pager.pageIndicator.dots.size(); i++) {
            if (shadowOf(pager.pageIndicator.dots.get(i).getBackground()).getCreatedFromResId() == R.drawable.dot_choose) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void removeFolderPutsItsAppsOnTheLastAppPageAndSaves() {
        LauncherActivity a = Ui.start();
        HomeScreenLayout home = a.homeScreen;
        FolderView icon = folderIcon(a);
        // Copies the folder's apps before removal so they can still be checked once the folder is
        // gone.
        ArrayList<AppItem> apps = new ArrayList<>(((AppFolder) icon.getApps()).items);
        // The page before the final entry of home.pages is the last app page.
        PageAppsView last = (PageAppsView) home.pages.get(home.pages.size() - 2);
        int before = last.launchers.size();

        // Cancelled, the folder stays.
        chooseRemove(a);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel");
        assertNotNull(folderIcon(a));

        chooseRemove(a);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove from Home Screen");
        Ui.idle(500);
        assertNull(folderIcon(a));
        // Each app becomes its own launcher on that page, so the count grows by exactly the
        // folder's size.
        assertEquals(before + apps.size(), last.launchers.size());
        for (AppItem app : apps) {
            // Matches by identity: the very same AppItem objects must now sit on the page; the
            // package name is the failure message.
            assertNotNull(app.getPackageName(), Ui.find(last, FolderView.class, v -> v.getApps() == app));
        }
        // All saved preferences are flattened into one string: no folder entry may remain, and the
        // first app's class name must be stored.
        String saved = prefe().getAll().toString();
        assertFalse(saved.contains("ItemDataFolder"));
        assertTrue(saved.contains(apps.get(0).getClassName()));
    }

    static void chooseRemove(LauncherActivity a) {
        Ui.longPress(a, folderIcon(a).iconView);
        // The menu entry is searched for in the whole window, since the long-press menu is not
        // under the icon.
        Ui.tap(a, Ui.find(a.getWindow().getDecorView(), TransitionHost.class, t -> t.titleView.getText().toString().equals("Remove Folder")));
    }

    static void tapText(View root, String text) {
        // Clicks the first shown TextView with exactly that text, skipping touch dispatch, then
        // lets 300 ms pass so the dialog can act and close.
        Ui.find(root, TextView.class, t -> t.getText().toString().equals(text)).performClick();
        Ui.idle(300);
    }
}
