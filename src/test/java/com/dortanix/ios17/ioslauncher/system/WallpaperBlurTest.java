/*
 * Checks that the home screen loads the saved wallpaper config into its wallpaper view and hands
 * the same bitmap to the dock bar's blur as its source. It also checks that the screen reloads
 * when told of a new config. The test writes JSON into the setting_theme preference, sends
 * ACTION_SET_WALLPAPER to the launcher's own package, and waits until wallpaperBitmap becomes a
 * new object. It then checks pixels of the shown drawable, of the kept bitmap and of a rendering
 * of the blur bar. A later ACTION_WALLPAPER_CHANGED that points at an unreadable image must leave
 * the earlier bitmap in place.
 */
package com.dortanix.ios17.ioslauncher.system;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.dortanix.ios17.ioslauncher.host.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.HomeScreenLayout;
import app.home.widget.FolderView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The wallpaper of the saved config behind the home screen, its blurred copy in the dock bar, and reloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class WallpaperBlurTest {
    @After
    public void finish() {
        Home.finish();
    }

    private static void setTheme(String json) {
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit()
                .putString("setting_theme", json).commit();
    }

    private static Bitmap shown(HomeScreenLayout home) {
        return ((BitmapDrawable) home.wallpaperView.getDrawable()).getBitmap();
    }

    /**
     * Reads the middle pixel using integer division, e.g. (540, 1170) for a 1080 x 2340 bitmap;
     * with a flat colour config this pixel equals the config colour.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void wallpaperLoadsAndItsBlurReachesTheDockBarAndReloadsOnSetWallpaper() {
        HomeScreenLayout home = Home.start().get().homeScreen;
        // Polls up to 10 s for the bitmap rather than assuming it is set when start returns.
        assertTrue(Device.idleUntil(() -> home.wallpaperBitmap != null, 10000));
        assertEquals(View.VISIBLE, home.wallpaperView.getVisibility());
        assertSame(home.wallpaperBitmap, home.blurBar.source);
        // The kept bitmap is narrower than the displayed one, so the blur works on a smaller
        // bitmap than the drawable shown full screen.
        assertTrue(home.wallpaperBitmap.getWidth() < shown(home).getWidth());

        // The wallpaper screen saves a red config and tells the launcher.
        Bitmap before = home.wallpaperBitmap;
        setTheme("{\"type\":2,\"itemBackground\":{\"arrColor\":[-65536,-65536]}}");
        // setPackage limits delivery to this app's own receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SET_WALLPAPER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // The check is on identity with the bitmap captured before, so any reload ends the wait,
        // even one that yields the same pixels.
        assertTrue(Device.idleUntil(() -> home.wallpaperBitmap != before, 10000));
        assertEquals(Color.RED, centre(shown(home)));
        assertEquals(Color.RED, centre(home.wallpaperBitmap));
        Bitmap bar = Bitmap.createBitmap(home.blurBar.getWidth(), home.blurBar.getHeight(), Bitmap.Config.ARGB_8888);
        home.blurBar.draw(new Canvas(bar));
        int pixel = centre(bar);
        // The bar draws a tint over the blurred red, so only a mostly red pixel is required; the
        // hex value is the failure message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 120 && Color.blue(pixel) < 120);
        // The folders on the pages take their tint from it.
        assertEquals(Color.argb(100, 255, 0, 0), ((FolderView) Home.cellOf(home, "com.google.android.gm")).tintColor);

        // A system wallpaper change with an image that can't be read keeps what is shown.
        Bitmap red = home.wallpaperBitmap;
        setTheme("{\"type\":0,\"itemBackground\":{\"path\":[\"/sdcard/missing.jpg\"]}}");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // There is no new bitmap to wait for here, so a fixed 1.5 s idle lets any load attempt
        // finish before the checks.
        Home.idle(1500);
        assertSame(red, home.wallpaperBitmap);
        assertEquals(Color.RED, centre(shown(home)));
    }
}
