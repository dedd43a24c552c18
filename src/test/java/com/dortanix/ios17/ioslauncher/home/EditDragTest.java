/*
 * Robolectric tests of the home screen's edit mode on a 360 x 780 dp xxhdpi portrait screen, which
 * is 1080 x 2340 px, with Home's LauncherApps shadow. Each test starts the launcher through Home,
 * waits for the first save and long-presses empty space to enter edit mode. It then moves icons
 * with Home.dragTo. The assertions check icon translations, which page or dock holds an icon, and
 * the JSON saved in the Prefe preferences.
 */
package com.dortanix.ios17.ioslauncher.home;

import android.view.View;

import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.function.Supplier;

import app.core.HomeScreenLayout;
import app.core.ShapeStyle;
import app.home.widget.AppIconView;
import app.model.AppFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job: edit mode and dragging icons to reorder them, into the dock and into folders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi", shadows = Home.DeviceLauncherApps.class)
public class EditDragTest {
    @After
    public void tearDown() {
        // Finishes the launchers and clears the shared app order, so the next test does not
        // inherit either.
        Home.finishAll();
    }

    static LauncherActivity startEditing() {
        LauncherActivity a = Home.start().get();
        // Waiting for a non-empty page_0 ensures the pages are built and saved once before the
        // long press looks for empty space.
        Home.waitSaved(a, s -> !s.isEmpty());
        // A long press on empty space starts edit mode.
        Home.longPress(a, 540, 1500);
        // RING is the edit-mode status. Leaving edit mode returns it to DEFAULT.
        assertEquals(ShapeStyle.RING, a.homeScreen.status);
        return a;
    }

    /** The drop target strip of a cell (index in reading order); the cells' left edges. */
    static Supplier<float[]> cell(HomeScreenLayout h, int index) {
        // The lookup is deferred because drag views exist only once a drag is under way. Their
        // centre is measured at that moment.
        return () -> Home.center(h.dragController.dragViews.get(index));
    }

    @Test
    public void iconsMoveWithinAPageAndOnToTheNextAndTheLayoutIsSaved() {
        LauncherActivity a = startEditing();
        HomeScreenLayout h = a.homeScreen;
        AppIconView last = Home.page(a, 1).launchers.get(7);
        AppIconView second = Home.page(a, 1).launchers.get(1);
        // Drops the eighth icon of page 1 onto cell 1, the second cell in reading order.
        Home.dragTo(a, last, cell(h, 1));
        assertEquals(View.VISIBLE, last.getVisibility());
        // The icon now sits at cell 1's position, 291.6 px across and 79.92 px down.
        assertEquals(291.6f, last.getTranX(), 0.1f);
        assertEquals(79.92f, last.getTranY(), 0.1f);
        // The icon that held the cell moves one on.
        assertEquals(540f, second.getTranX(), 0.1f);
        // Resting on the right edge turns the page; the icon goes with it.
        AppIconView moved = Home.page(a, 1).launchers.get(3);
        String pkg = Home.pkg(moved.getApps());
        // hintZone is the right-edge strip. Dropping there moves to page 2 and carries the icon
        // along.
        Home.dragTo(a, moved, () -> Home.center(h.dragController.hintZone));
        assertEquals(2, h.currentPage);
        assertFalse(Home.pkgs(Home.page(a, 1).launchers).contains(pkg));
        assertTrue(Home.pkgs(Home.page(a, 2).launchers).contains(pkg));
        // Leaving edit mode saves the pages.
        Home.tap(a, 540, 1800);
        assertEquals(ShapeStyle.DEFAULT, h.status);
        // In the saved data, pages 1 and 2 are stored under page_0 and page_1. The test waits
        // until the moved package has left page_0.
        Home.waitSaved(a, s -> !s.contains(pkg));
        assertTrue(Home.prefe(a).getString("page_1", "").contains(pkg));
        // The saved record for the icon now in cell 1 carries the x of 291.6 it was given.
        assertTrue(Home.prefe(a).getString("page_0", "").contains("\"pkg\":\"" + Home.pkg(last.getApps()) + "\"},\"x\":291.6"));
    }

    @Test
    public void theLeftEdgeTurnsBackOnlyFromALaterAppPage() {
        LauncherActivity a = startEditing();
        HomeScreenLayout h = a.homeScreen;
        // On page 1 there is no app page before: the icon stays in its cell.
        AppIconView icon = Home.page(a, 1).launchers.get(2);
        float x = icon.getTranX();
        float y = icon.getTranY();
        // dropZone is the left-edge strip. On the first app page the drop changes neither the page
        // nor the icon's position.
        Home.dragTo(a, icon, () -> Home.center(h.dragController.dropZone));
        assertEquals(1, h.currentPage);
        assertSame(Home.page(a, 1), icon.getParent());
        assertEquals(x, icon.getTranX(), 0.1f);
        assertEquals(y, icon.getTranY(), 0.1f);
        // A fling from x 900 to x 200 turns to page 2.
        Home.swipe(a, 900, 200, 1300, true);
        AppIconView back = Home.page(a, 2).launchers.get(0);
        String pkg = Home.pkg(back.getApps());
        // From page 2 the left edge turns back to page 1 and moves the icon onto it.
        Home.dragTo(a, back, () -> Home.center(h.dragController.dropZone));
        assertEquals(1, h.currentPage);
        assertTrue(Home.pkgs(Home.page(a, 1).launchers).contains(pkg));
    }

    @Test
    public void droppingAnAppOnAnotherMakesAFolderThatTakesMore() {
        LauncherActivity a = startEditing();
        AppIconView target = Home.page(a, 1).launchers.get(4);
        String first = Home.pkg(target.getApps());
        String second = Home.pkg(Home.page(a, 1).launchers.get(6).getApps());
        String third = Home.pkg(Home.page(a, 1).launchers.get(7).getApps());
        // Dropping onto the centre of the target's image makes a folder from the target app and
        // the dragged one.
        Home.dragTo(a, Home.page(a, 1).launchers.get(6), Home.center(target.iconView));
        assertTrue(target.getApps() instanceof AppFolder);
        assertEquals(Arrays.asList(first, second).toString(), Home.pkg(target.getApps()));
        // Page 1 goes from 8 icons to 7, so index 6 now holds the app that was at 7. The next drag
        // at index 6 moves the third app into the folder.
        assertEquals(7, Home.page(a, 1).launchers.size());
        Home.dragTo(a, Home.page(a, 1).launchers.get(6), Home.center(target.iconView));
        assertEquals(Arrays.asList(first, second, third).toString(), Home.pkg(target.getApps()));
        assertEquals(6, Home.page(a, 1).launchers.size());
        a.homeScreen.doneButton.performClick();
        // The saved folder must hold the third app, recorded with appIconChange 0.
        Home.waitSaved(a, s -> s.contains("{\"appIconChange\":0,\"className\":\"" + ((AppFolder) target.getApps()).items.get(2).getClassName()));
    }

    @Test
    public void theDockTakesAnIconOnlyWhileItHasRoom() {
        LauncherActivity a = startEditing();
        HomeScreenLayout h = a.homeScreen;
        float[] dock = Home.center(h.dock);
        AppIconView icon = Home.page(a, 1).launchers.get(2);
        // The dock is full at 4, so the drop is refused and the icon stays on page 1.
        Home.dragTo(a, icon, dock);
        assertEquals(4, h.dock.items.size());
        assertSame(Home.page(a, 1), icon.getParent());
        // A dock icon dragged out lands on the page; then the dock has room.
        String out = Home.pkg(h.dock.items.get(0).getApps());
        // The dock's first icon is dropped on cell 21 of the page, which leaves room in the dock.
        Home.dragTo(a, h.dock.items.get(0), cell(h, 21));
        assertEquals(3, h.dock.items.size());
        assertTrue(Home.pkgs(Home.page(a, 1).launchers).contains(out));
        Home.dragTo(a, icon, dock);
        assertEquals(4, h.dock.items.size());
        assertSame(h.dock, icon.getParent());
        // Icons in the dock hide their label.
        assertTrue(icon.isLabelHidden());
        h.doneButton.performClick();
        Home.waitSaved(a, s -> s.contains(out));
        // The dock's icons are saved under view_bot.
        assertTrue(Home.prefe(a).getString("view_bot", "").contains(Home.pkg(icon.getApps())));
    }
}
