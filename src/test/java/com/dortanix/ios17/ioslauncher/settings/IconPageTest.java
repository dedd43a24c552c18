/*
 * Exercises the change-icon page. A row's button opens a picker dialog with a grid of built-in
 * icons and a button that starts a gallery pick followed by a uCrop crop. Each change arrives as a
 * code-2 setting_change broadcast. It names the package, gives a data_icon_change value and, where
 * the icon is an image, the path of the file that holds it. Broadcasts are awaited with
 * Device.idleUntil because they may arrive after the tap returns.
 */
package com.dortanix.ios17.ioslauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.screens.SettingActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.iconpicker.IconPickerDialog;
import app.iconpicker.IconPickerLayout;
import app.launcher.ui.IconView;

/** Job: changing an app's icon: a built-in icon, a cropped gallery image, the reset. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class IconPageTest extends ScreenTest {

    @Test
    public void fromHomeBuiltInIconIsRenderedAndSent() {
        SettingActivity a = Screen.fromHome();
        IconPickerDialog page = Screen.page(a, R.string.change_icon, IconPickerDialog.class);
        RecyclerView grid = openPicker(page, "Chrome");
        // Grid child 2 is a plain built-in icon and must arrive with data_icon_change 0 and a file
        // path.
        Screen.tap(grid.getChildAt(2));
        Intent change = awaitChange();
        assertEquals("com.android.chrome", change.getStringExtra("data_pkg"));
        assertEquals(0, change.getIntExtra("data_icon_change", -1));
        File icon = new File(change.getStringExtra("data_show_app"));
        assertTrue(icon.isFile());
        assertFalse(page.iconChanged);
    }

    @Test
    public void clockIconHasNoFileAndResetRestoresTheAppsOwn() {
        SettingActivity a = Screen.start();
        IconPickerDialog page = Screen.page(a, R.string.change_icon, IconPickerDialog.class);
        Screen.tap(openPicker(page, "Chrome").getChildAt(0));
        Intent clock = awaitChange();
        // Grid child 0, the clock icon, sends data_icon_change 1 and no file path at all.
        assertEquals(1, clock.getIntExtra("data_icon_change", -1));
        assertNull(clock.getStringExtra("data_show_app"));

        // The row's reset button sends a second code-2 broadcast, so this waits for a count of 2.
        // awaitChange waits for exactly 1 and cannot be used for it.
        Screen.tap(Screen.row(page.recyclerView, "Chrome").findViewById(125));
        assertTrue(Device.idleUntil(() -> Screen.changes(2).size() == 2, 10000));
        Intent reset = Screen.changes(2).get(1);
        assertEquals(0, reset.getIntExtra("data_icon_change", -1));
        assertTrue(new File(reset.getStringExtra("data_show_app")).isFile());
    }

    @Test
    public void galleryImageIsCroppedSquareFromItsCentre() throws Exception {
        SettingActivity a = Screen.start();
        IconPickerDialog page = Screen.page(a, R.string.change_icon, IconPickerDialog.class);
        openPicker(page, "Chrome");
        // The dialog's gallery button must start a GET_CONTENT request for any image type, taken
        // from the activity's started-for-result queue.
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(12));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A wide photo: red sides, a blue square in the middle.
        Bitmap photo = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Canvas canvas = new Canvas(photo);
        // Clipping to x 150..450 paints a 300 by 300 blue square, which is exactly the centre
        // square of the 600 by 300 photo. A centred square crop is therefore all blue, and an
        // off-centre crop would show red.
        canvas.clipRect(150, 0, 450, 300);
        canvas.drawColor(Color.BLUE);
        File file = new File(a.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file is handed back as the gallery's result, and the settings screen answers by
        // starting the cropper.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Screen.idle(100);

        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // UCropActivity is built from the very intent the settings screen sent and left to finish
        // by itself. Its result code and intent are then fed back to the settings activity.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).create().get();
        assertTrue(Device.idleUntil(cropper::isFinishing, 10000));
        shadowOf(a).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        Intent change = awaitChange();
        assertEquals("com.android.chrome", change.getStringExtra("data_pkg"));
        // Decoding the path from the broadcast checks the file the home screen receives, not an
        // intermediate one.
        Bitmap icon = BitmapFactory.decodeFile(change.getStringExtra("data_show_app"));
        assertEquals(icon.getWidth(), icon.getHeight());
        assertBlue(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        assertEquals("rounded corners", 0, Color.alpha(icon.getPixel(0, 0)));
    }

    /** Taps the app row's pick button and returns the icon grid of the dialog it opens. */
    private static RecyclerView openPicker(IconPickerDialog page, String app) {
        View row = Screen.row(page.recyclerView, app);
        // A grid whose first child is an IconView shows the icons have loaded before the caller
        // taps one.
        Screen.tap(row.findViewById(123));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        IconPickerLayout picker = Screen.find(dialog.getWindow().getDecorView(), IconPickerLayout.class, 0);
        RecyclerView grid = Screen.find(picker, RecyclerView.class, 0);
        assertTrue(grid.getChildAt(0) instanceof IconView);
        return grid;
    }

    /** Blue, up to the JPEG's rounding. */
    private static void assertBlue(int pixel) {
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 240 && Color.red(pixel) < 16 && Color.green(pixel) < 16);
    }

    private static Intent awaitChange() {
        // Waits up to 10 seconds for exactly one code-2 broadcast, so this only suits the first
        // change of a test.
        assertTrue(Device.idleUntil(() -> Screen.changes(2).size() == 1, 10000));
        return Screen.changes(2).get(0);
    }
}
