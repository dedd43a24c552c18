/*
 * Checks page turning on the launcher's home screen: flings and slow drags change the current
 * page, move the pages' horizontal offsets and pick the page indicator's dot. Every test starts
 * the launcher through Home.start(), drives it with Home.swipe() or Home.longPress(), and reads
 * the HomeScreenLayout's fields directly. The screen is 360dp at xxhdpi (density 3), so it is 1080
 * px wide and half its width is 540 px. tearDown ends each test's activities so that none outlives
 * its test.
 */
package com.dortanix.ios17.ioslauncher.home;

import android.view.View;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.HomeScreenLayout;
import app.core.ShapeStyle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job: swiping pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi", shadows = Home.DeviceLauncherApps.class)
public class SwipePagesTest {
    @After
    public void tearDown() {
        // Ends the activities this test started, so the next test begins with none of them.
        Home.finishAll();
    }

    /**
     * A stroke across the screen at height 1300: toward the next page it runs leftward from x 900
     * to 200, toward the previous one rightward from 200 to 900. The final true is the argument
     * the slow-drag test sets to false.
     */
    static void fling(LauncherActivity a, boolean toNext) {
        Home.swipe(a, toNext ? 900 : 200, toNext ? 200 : 900, 1300, true);
    }

    /** The indicator's chosen dot; dots stand for pages 1 to size - 2. */
    static int chosenDot(HomeScreenLayout h) {
        // Dot i stands for page i + 1, so a chosen dot 0 means page 1; -1 means no dot was created
        // from dot_choose.
        for (int i = 0; i < h.pageIndicator.dots.size(); i++) {
            if (shadowOf(h.pageIndicator.dots.get(i).getBackground()).getCreatedFromResId() == R.drawable.dot_choose) {
                return i + 1;
            }
        }
        return -1;
    }

    @Test
    public void flingsTurnThePagesAndTheIndicatorFollows() {
        LauncherActivity a = Home.start().get();
        HomeScreenLayout h = a.homeScreen;
        fling(a, true);
        assertEquals(2, h.currentPage);
        assertEquals(2, chosenDot(h));
        // The page turned to sits at offset 0 and the page left behind sits one screen width (1080
        // px) to its left; 1f is the tolerance in pixels.
        assertEquals(0f, h.pages.get(2).getTranslationX(), 1f);
        assertEquals(-h.getWidth(), h.pages.get(1).getTranslationX(), 1f);
        fling(a, true);
        assertEquals(3, h.currentPage);
        // From page 3 the flings go 3→2→1→0, and the fourth finds page 0 already first and stays
        // there.
        for (int i = 0; i < 4; i++) {
            fling(a, false);
        }
        // The widget page is the first; a further fling keeps it.
        assertEquals(0, h.currentPage);
        fling(a, true);
        assertEquals(1, h.currentPage);
        assertEquals(1, chosenDot(h));
        // The dots give way to the search label a second later.
        Home.idle(1500);
        assertEquals(View.GONE, h.pageIndicator.dotsLayout.getVisibility());
    }

    @Test
    public void aSlowDragTurnsThePageOnlyPastHalfTheWidth() {
        LauncherActivity a = Home.start().get();
        // A 300 px drag (800→500) is short of half of 1080 px, so the page stays at 1 and settles
        // back to offset 0.
        Home.swipe(a, 800, 500, 1300, false);
        assertEquals(1, a.homeScreen.currentPage);
        assertEquals(0f, a.homeScreen.pages.get(1).getTranslationX(), 1f);
        // A 700 px drag (1000→300) passes 540 px, so the page turns to 2.
        Home.swipe(a, 1000, 300, 1300, false);
        assertEquals(2, a.homeScreen.currentPage);
    }

    @Test
    public void inEditModeSwipesStayOnTheAppPages() {
        LauncherActivity a = Home.start().get();
        HomeScreenLayout h = a.homeScreen;
        // A long press in the middle of the screen (x 540 of 1080) puts the home screen into the
        // RING status, which is edit mode.
        Home.longPress(a, 540, 1500);
        assertEquals(ShapeStyle.RING, h.status);
        // Edit mode adds a blank page before the App Library.
        assertEquals(5, h.pages.size());
        // In edit mode a fling back from page 1 stays on 1, and three flings forward stop at 3:
        // two of them reach it and the third is held, so neither page 0 nor page 4 is reached.
        fling(a, false);
        assertEquals(1, h.currentPage);
        for (int i = 0; i < 3; i++) {
            fling(a, true);
        }
        assertEquals(3, h.currentPage);
    }
}
