/*
 * Robolectric tests of adding photos through the photo widget's sheet. The test gives the gallery
 * chooser's answer itself, then runs the real UCropActivity on the crop intent the launcher
 * started and hands its result back, so the cropped file on disk is checked for its real size and
 * aspect ratio. Helpers write a half red, half blue PNG into the cache, tap the sheet's add tile,
 * and chain chooser, crop and result in order. The tests also check that an empty sheet refuses to
 * add, that a failed crop adds nothing, and that the added widget draws and saves the photo.
 */
package com.dortanix.ios17.ioslauncher.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.host.Device;
import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.home.widget.CalendarWidgetView;
import app.model.PhotoSlideItem;
import app.photo.PhotoPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job: the photo widget's pick and crop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class PhotoCropTest {
    @After
    public void tearDown() {
        // Closes the activities after each test so that late background work doesn't redraw into
        // the next test.
        Home.closeAll();
    }

    /** A picture in the gallery: left half red, right half blue. */
    static Uri galleryImage(int width, int height) throws Exception {
        // Red on the left and blue on the right, so that checks on the widget's pixels can find
        // blue in the cropped picture.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        canvas.drawRect(width / 2f, 0, width, height, blue);
        // The width is in the file name, so pictures of different sizes get different files.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM_" + width + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The sheet's add tile: the photo list's last tile. */
    static void tapAddTile(PhotoPage sheet) {
        RecyclerView list = Home.find(sheet.panel, RecyclerView.class);
        // The last laid-out child of the list is the add tile; getChildAt counts only the children
        // currently laid out.
        ViewGroup tile = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        // The tap goes to the card's first child, which takes the tap.
        Home.tap(Home.find(tile, androidx.cardview.widget.CardView.class).getChildAt(0));
    }

    /** The gallery returns the picture; the crop screen (uCrop stand-in) crops it for real. */
    static int pickAndCrop(LauncherActivity a, Uri picture) {
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        // The chooser must have been started for result with request code 3, as the launcher asks;
        // the picture URI is then returned as data, as a gallery would return it.
        assertEquals(3, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // Receiving the picture makes the launcher start the crop, so a second result request must
        // follow with UCrop.REQUEST_CROP.
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // setup runs the crop activity through resume on the launcher's own intent, so the crop
        // really runs.
        ActivityController<UCropActivity> screen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup();
        // The crop screen finishes itself when done; the assert fails if it hasn't finished within
        // 10000 ms.
        assertTrue(Device.idleUntil(() -> screen.get().isFinishing(), 10000));
        int code = shadowOf(screen.get()).getResultCode();
        // The crop's code and result intent go back to the launcher on the crop request, as
        // onActivityResult would get them.
        shadowOf(a).receiveResult(crop.intent, code, shadowOf(screen.get()).getResultIntent());
        Home.idle(500);
        // The code is returned so tests can tell RESULT_OK from UCrop.RESULT_ERROR.
        return code;
    }

    @Test
    public void widePhotoPickedCroppedAndAdded() throws Exception {
        LauncherActivity a = Home.start();
        PhotoPage sheet = (PhotoPage) AddWidgetTest.openSheet(a, 131);
        // Without a photo there is nothing to add.
        Home.tap(sheet.addButton);
        // The refusal is a toast, so the latest toast's text is compared with the string resource.
        assertEquals(a.getString(R.string.check_empty_photo), ShadowToast.getTextOfLatestToast());
        // The wide size (4 x 2), then a photo from the gallery.
        Home.swipe(sheet, 900, 1400, 200, 1400);
        assertEquals(8, sheet.pageOptions.getArea());
        tapAddTile(sheet);
        assertEquals(Activity.RESULT_OK, pickAndCrop(a, galleryImage(1200, 600)));
        assertEquals(1, sheet.imageList.size());
        File cropped = new File(sheet.imageList.get(0));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getPath(), size);
        assertEquals(900, size.outWidth);
        // 1107/512 is about 2.162, so with width 900 the height is about 416 px; the 0.02 allows
        // for rounding to whole pixels.
        assertEquals(1107f / 512f, (float) size.outWidth / size.outHeight, 0.02f);

        CalendarWidgetView widget = (CalendarWidgetView) AddWidgetTest.add(a, sheet);
        assertEquals(cropped.getPath(), ((PhotoSlideItem) widget.getApps()).getPhotos().get(0));
        // Blue within 8 on each channel has to appear in the widget's image within 5 s, so the
        // drawn image comes from the cropped file.
        assertTrue(Device.idleUntil(() -> WidgetDataTest.count(widget.iconView, Color.BLUE, 8) > 0, 5000));
        // The second of two saved layouts holds the new photo item, and its first photo is the
        // same cropped file.
        assertEquals(cropped.getPath(), AddWidgetTest.saved(a, 2).get(1).photo.getPhotos().get(0));
    }

    @Test
    public void squareCropAndAFailedOne() throws Exception {
        LauncherActivity a = Home.start();
        PhotoPage sheet = (PhotoPage) AddWidgetTest.openSheet(a, 131);
        tapAddTile(sheet);
        // The sheet keeps its first size here, and an 800 by 400 source comes back as 400 by 400:
        // a square the height of the picture.
        assertEquals(Activity.RESULT_OK, pickAndCrop(a, galleryImage(800, 400)));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sheet.imageList.get(0), size);
        assertEquals(400, size.outWidth);
        assertEquals(400, size.outHeight);
        // A file that is no picture: the crop fails and nothing is added.
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.png");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        tapAddTile(sheet);
        assertEquals(UCrop.RESULT_ERROR, pickAndCrop(a, Uri.fromFile(text)));
        // The failed crop leaves the list as it was, with the square photo only.
        assertEquals(1, sheet.imageList.size());
    }
}
