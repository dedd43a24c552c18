/*
 * Draws one launcher screen as a PNG and prints a text dump of it, for a person to look at rather
 * than to assert on. The start system property names a class in the screens package, defaulting to
 * LauncherActivity. The test installs the apps, starts the weather server and places the device in
 * Paris before it builds that activity. It lets the activity load, describes the home screen if it
 * is the launcher, then draws the window to a file. tearDown stops the weather server whether the
 * test passes or fails.
 */
package com.dortanix.ios17.ioslauncher.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import app.core.HomeScreenLayout;
import app.home.widget.AppIconView;
import app.launcher2.PageLayout;
import app.model.AppFolder;
import app.model.AppItem;
import app.model.BaseItem;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start: plays the host's part (installed apps, default apps, the weather stand-in), starts an
 * activity as the device would (LauncherActivity through its MAIN/HOME intent), lets it load, writes
 * a PNG of its window to target/start/ and prints what the screen holds.
 * {@code mvn test -Dtest=Start [-Dstart=LauncherActivity|SettingActivity|WallpaperActivity|EditActivity|WeatherActivity]}
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi", shadows = Device.Geocoding.class)
public class Start {
    @After
    public void tearDown() {
        // Frees the weather server's port even when an assertion above has failed.
        Device.stopWeatherServer();
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start", "LauncherActivity");
        Device.installApps();
        Device.startWeatherServer();
        Device.locate(48.85, 2.35, "Paris");
        // Class.forName fails for an unknown name, and asSubclass throws if the class is not an
        // Activity.
        Class<? extends Activity> type = Class.forName("com.dortanix.ios17.ioslauncher.screens." + name).asSubclass(Activity.class);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Only the launcher gets the HOME and DEFAULT categories that a device's home intent
        // carries; other screens get a plain MAIN intent.
        if (type == LauncherActivity.class) {
            intent.addCategory(Intent.CATEGORY_HOME).addCategory(Intent.CATEGORY_DEFAULT);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        if (activity instanceof LauncherActivity) {
            HomeScreenLayout home = ((LauncherActivity) activity).homeScreen;
            assertTrue("the app list loads", Device.idleUntil(() -> !home.locked, 20000));
            // The condition is always false, so this just keeps draining the main looper for 1500
            // ms of real time. That lets late background results land before the dump and the
            // screenshot.
            Device.idleUntil(() -> false, 1500);
            System.out.println(describe(home));
        } else {
            Device.idleUntil(() -> false, 1500);
        }
        File png = screenshot(activity, name);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        assertFalse(activity.isFinishing());
    }

    /** Draws the activity's window into a PNG under target/start/. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out window still gets a
        // 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        // The directory is relative to the working directory. The result of mkdirs() is ignored,
        // and FileOutputStream truncates, so an earlier PNG of the same screen is overwritten.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Pages, dock and folders of the home screen, as text. */
    public static String describe(HomeScreenLayout home) {
        // Prints a header with the page count, then one line per page with its index, its class's
        // simple name and its icons, and a last line for the dock.
        StringBuilder text = new StringBuilder("Home screen: ").append(home.pages.size()).append(" pages\n");
        for (int i = 0; i < home.pages.size(); i++) {
            PageLayout page = home.pages.get(i);
            text.append("  page ").append(i).append(" (").append(page.getClass().getSimpleName()).append("):");
            appendIcons(text, page);
            text.append('\n');
        }
        text.append("  dock:");
        for (AppIconView icon : home.dock.items) {
            text.append(' ').append(describe(icon.getApps()));
        }
        return text.append('\n').toString();
    }

    /**
     * Walks the view tree depth first, in child order. An icon view with an item prints that item
     * and is not entered. Any other ViewGroup, including an icon view with no item, is searched
     * for nested icons.
     */
    private static void appendIcons(StringBuilder text, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AppIconView && ((AppIconView) child).getApps() != null) {
                text.append(' ').append(describe(((AppIconView) child).getApps()));
            } else if (child instanceof ViewGroup) {
                appendIcons(text, (ViewGroup) child);
            }
        }
    }

    private static String describe(BaseItem item) {
        // A folder prints as [folder "Name": A B], with its members' labels in order; any other
        // item prints as its quoted label.
        if (item instanceof AppFolder) {
            StringBuilder folder = new StringBuilder("[folder \"" + item.label + "\":");
            for (AppItem app : ((AppFolder) item).items) {
                folder.append(' ').append(app.label);
            }
            return folder.append(']').toString();
        }
        return "\"" + item.label + "\"";
    }
}
