/*
 * Drives the wallpaper editor under Robolectric on a 360 x 780 dp portrait screen. The launcher is
 * started in setUp. Each test then calls edit, which opens the manager, adds a new wallpaper, taps
 * one picker category and builds EditActivity from the intent the manager started for a result.
 * edit keeps the manager and that request in fields, so a test can later hand the editor's result
 * back to the manager, as the gradient test does. save, pickAndCrop and touch play the user's Done
 * and Save, the gallery and crop round trip, and raw touches. The tests then check the editor's
 * config, its result extra parsed with Gson, and the rendered wallpapers.
 */
package com.dortanix.ios17.ioslauncher.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.host.Device;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import app.model2.WidgetConfig;
import app.wallpaper.BackgroundAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job: the wallpaper editor, opened from the manager's picker, returning and applying its config. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class WallpaperEditorTest {
    /**
     * The launcher started in setUp; the gradient test compares its wallpaper view's bitmap before
     * and after the manager receives the editor's result.
     */
    LauncherActivity home;
    /**
     * Set by edit to the manager that started the editor, so a test can deliver the editor's
     * result to it later.
     */
    WallpaperActivity manager;
    /**
     * The manager's request, kept so that receiveResult can answer it with the same intent the
     * editor was built from.
     */
    ShadowActivity.IntentForResult request;

    /** The home screen has run (it records the screen size the editor renders at). */
    @Before
    public void setUp() {
        Device.installApps();
        home = User.launcher();
    }

    /** Opens the editor through the manager's picker category of that label. */
    EditActivity edit(int category) {
        manager = WallpaperManagerTest.open();
        WallpaperManagerTest.addNew(manager);
        // getString turns the category resource id passed in into its label text, and the click
        // goes to the view with that text inside the picker's first child.
        User.click(manager.picker.listContainer.getChildAt(0), manager.getString(category));
        // The picker starts the editor for a result. The recorded intent both builds the editor
        // here and is kept for the manager's reply.
        request = shadowOf(manager).getNextStartedActivityForResult();
        // setup runs the editor through create, start and resume, so its layout exists before
        // customize is clicked.
        EditActivity e = Robolectric.buildActivity(EditActivity.class, request.intent).setup().get();
        User.idle(500);
        // Customize opens the panel for the chosen category; each test reads that panel's card
        // afterwards.
        e.layout.customize.performClick();
        User.idle(800);
        return e;
    }

    /** Done, then Save on the card: the editor finishes with its config. */
    static WidgetConfig save(EditActivity e) {
        // Done shows the Save card and Save finishes the editor with RESULT_OK. The config travels
        // as JSON in the data_service extra and is parsed back here for the test to compare.
        User.click(e.layout, e.getString(R.string.done));
        User.click(e.layout, e.getString(R.string.save));
        assertTrue(e.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        return new Gson().fromJson(shadowOf(e).getResultIntent().getStringExtra("data_service"), WidgetConfig.class);
    }

    /**
     * Writes a solid red PNG of the given size into the app's cache and returns its file Uri, so
     * the gallery answer points at a real image. The 400 x 600 size lets the crop test check the
     * cropped height.
     */
    static Uri image(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Plays the gallery (returning picked, or cancelling on null) and the crop screen; true if a crop ran. */
    static boolean pickAndCrop(EditActivity e, Uri picked) {
        // The editor's pending request is a chooser wrapping the real pick intent as EXTRA_INTENT;
        // the assert checks that inner intent is ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult pick = shadowOf(e).getNextStartedActivityForResult();
        Intent chooser = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // A null pick answers RESULT_CANCELED with no data; otherwise the answer is RESULT_OK with
        // the Uri as the intent's data.
        shadowOf(e).receiveResult(pick.intent, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                picked == null ? null : new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(e).getNextStartedActivityForResult();
        // No new request after the pick means no crop was started, which is the cancelled case and
        // returns false.
        if (crop == null) {
            return false;
        }
        assertEquals(EditActivity.REQUEST_CROP, crop.requestCode);
        // The crop activity runs for real and finishes by itself, on success or failure. The test
        // waits up to 10 seconds for isFinishing, then relays its result code and intent unchanged
        // to the editor.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        assertTrue(User.waitFor(cropper::isFinishing, 10000));
        shadowOf(e).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        User.idle(500);
        return true;
    }

    /**
     * Compares only the red, green and blue channels, each within 3 steps, and ignores alpha, so
     * small rendering differences still pass. On failure the message is the actual colour in hex.
     */
    static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 4
                && Math.abs(Color.green(expected) - Color.green(actual)) < 4 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 4);
    }

    @Test
    public void colourGradientIsReturnedRenderedAndAppliedToTheHomeScreen() throws InterruptedException {
        // Kept to detect the change: the later wait compares bitmap identity, not pixels.
        Bitmap before = ((BitmapDrawable) home.homeScreen.wallpaperView.getDrawable()).getBitmap();

        EditActivity e = edit(R.string.color);
        RecyclerView swatches = e.layout.colorPanel.card.findViewById(98999);
        // The asset's 20 colours join the 8 built-in swatches on the main thread, not while the list lays out.
        BackgroundAdapter loading = new BackgroundAdapter(e, e.layout.colorPanel);
        // A fresh adapter starts with the 8 built-in gradients. Polling up to 50 times, 20 ms
        // apart, while the size stays 8 shows the asset's colours are not added during that time.
        // The next wait then sees them arrive, 8 + 20 = 28.
        for (int i = 0; i < 50 && loading.gradients.size() == 8; i++) {
            Thread.sleep(20);
        }
        assertEquals(8, loading.gradients.size());
        assertTrue(User.waitFor(() -> loading.gradients.size() == 28, 5000));
        // The list on screen has its own adapter, which must also reach 28 items.
        assertEquals(28, swatches.getAdapter().getItemCount());
        // Clicking the first swatch's image picks the first gradient, whose three stops are listed
        // next.
        User.first(swatches.getChildAt(0), android.widget.ImageView.class).performClick();
        int[] picked = {Color.parseColor("#fcfa67"), Color.parseColor("#8cfc6b"), Color.parseColor("#54d169")};
        // The three stops in order; picked[1] is the middle one, checked at the image centres
        // below.
        assertEquals(Arrays.asList(picked[0], picked[1], picked[2]), e.config.getItemBackground().colors);
        WidgetConfig result = save(e);
        assertEquals(e.config.getItemBackground().colors, result.getItemBackground().colors);

        // The rendered screen becomes the lock wallpaper: a linear gradient has its middle stop at the centre.
        WallpaperManager wallpapers = WallpaperManager.getInstance(e);
        // Saving renders the screen and sets it as the lock wallpaper, so the test polls up to 3
        // seconds for the lock bitmap to exist.
        assertTrue(User.waitFor(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK) != null, 3000));
        Bitmap lock = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK);
        // In a three-stop linear gradient the middle stop lies halfway, so the pixel at width / 2,
        // height / 2 should be picked[1] within assertColor's tolerance.
        assertColor(picked[1], lock.getPixel(lock.getWidth() / 2, lock.getHeight() / 2));

        // The manager keeps it and the home screen shows it.
        shadowOf(manager).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(e).getResultIntent());
        // The home wallpaper view must get a new bitmap object within 5 seconds, whose centre then
        // shows the middle stop too.
        assertTrue(User.waitFor(() -> ((BitmapDrawable) home.homeScreen.wallpaperView.getDrawable()).getBitmap() != before, 5000));
        Bitmap shown = ((BitmapDrawable) home.homeScreen.wallpaperView.getDrawable()).getBitmap();
        assertColor(picked[1], shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void galleryImageIsCroppedToTheScreenShape() throws Exception {
        EditActivity e = edit(R.string.gallery);
        // The editor starts with a bundled image as its first path; that path must survive the
        // failed attempts below.
        String bundled = e.config.getItemBackground().path.get(0);
        // A cancelled pick starts no crop; a file that is no image fails to crop: the image stays.
        assertFalse(pickAndCrop(e, null));
        // Each pick needs customize pressed again so the editor starts a new gallery request.
        e.layout.customize.performClick();
        File text = new File(e.getCacheDir(), "notes.txt");
        new FileOutputStream(text).close();
        // An empty text file is a valid Uri but no image. The crop activity still starts and
        // returns, so pickAndCrop is true, yet the path stays the bundled one.
        assertTrue(pickAndCrop(e, Uri.fromFile(text)));
        assertEquals(Arrays.asList(bundled), e.config.getItemBackground().path);

        e.layout.customize.performClick();
        assertTrue(pickAndCrop(e, image("photo.png", 400, 600)));
        String cropped = e.config.getItemBackground().path.get(0);
        // The config now points at the editor's crop output file.
        assertEquals(e.cropOutputPath, cropped);
        Bitmap bitmap = BitmapFactory.decodeFile(cropped);
        int[] screen = app.util.AppPrefs.getScreenSizes(e);
        assertEquals(600, bitmap.getHeight());
        // The crop keeps the full 600 px height and cuts the width to the screen's width-to-height
        // ratio, with 1 px allowed for rounding. For example, a 1080 x 2340 screen gives 600 *
        // 1080 / 2340 = 276 in integer division.
        assertEquals(600 * screen[0] / screen[1], bitmap.getWidth(), 1);
        assertEquals(Arrays.asList(cropped), save(e).getItemBackground().path);
    }

    @Test
    public void emojiKeysFromEveryPageAddUpToSixAndBackspaceRemoves() {
        EditActivity e = edit(R.string.emoji);
        View panel = e.layout.emojiPanel.card;
        // The emoji background starts with three emojis, the first three of the string checked
        // below.
        assertEquals(3, e.config.getItemBackground().emojis.size());
        // This emoji is on the first page; selecting tab 2 then moves the pager to the page with
        // the fruit.
        User.click(panel, "😃");
        ((TabLayout) panel.findViewById(R.id.tab_layout)).getTabAt(2).select();
        User.idle(800);
        assertEquals(2, ((ViewPager2) panel.findViewById(R.id.vp)).getCurrentItem());
        User.click(panel, "🍎");
        User.click(panel, "🍐");
        // The preview text, found by its view id, shows all six emojis in the order they were
        // added.
        assertEquals("😀🌈⭐😃🍎🍐", ((android.widget.TextView) panel.findViewById(8864)).getText().toString());
        // A seventh is refused with the emoji_full toast, and the list stays at six.
        User.click(panel, "🍊");
        assertEquals(e.getString(R.string.emoji_full), ShadowToast.getTextOfLatestToast());
        assertEquals(6, e.config.getItemBackground().emojis.size());
        // The backspace is the second child of the preview's parent; one click removes the last
        // emoji added.
        View backspace = ((android.view.ViewGroup) panel.findViewById(8864).getParent()).getChildAt(1);
        backspace.performClick();
        assertEquals(Arrays.asList("😀", "🌈", "⭐", "😃", "🍎"), save(e).getItemBackground().emojis);
    }

    @Test
    public void photoShuffleRemovesAndAddsPhotos() throws Exception {
        EditActivity e = edit(R.string.photo_shuffle);
        RecyclerView tiles = User.first(e.layout.photoPanel.card, RecyclerView.class);
        // Five tiles: the add tile at position 0 and four photos. The saved list below holds four
        // paths after one photo is removed and one added.
        assertEquals(5, tiles.getAdapter().getItemCount());
        // The first photo's remove button, then the add tile.
        ((app.wallpaper.WallpaperAdapter.TileView) tiles.getChildAt(1)).removeButton.performClick();
        User.idle(500);
        // Child 1, just used, was the first photo's tile; child 0 is the add tile, which starts
        // the gallery request that pickAndCrop answers.
        tiles.getChildAt(0).performClick();
        assertTrue(pickAndCrop(e, image("shuffle.png", 400, 600)));
        assertEquals(5, tiles.getAdapter().getItemCount());
        // The remaining assets keep their order and the cropped file is appended last.
        assertEquals(Arrays.asList("file:///android_asset/wallpaper/image2.jpg", "file:///android_asset/wallpaper/image3.jpg",
                "file:///android_asset/wallpaper/image4.jpg", e.cropOutputPath), save(e).getItemBackground().path);
    }

    @Test
    public void singleColourTakesTheSliderAndTheWheel() {
        EditActivity e = edit(R.string.color);
        app.callback.ColorSlider slider = e.layout.colorPanel.colorPicker;
        // The slider stays hidden while a gradient is the background.
        assertEquals(View.GONE, slider.getVisibility());
        // A red picked on the wheel replaces the gradient; the slider then blends white into it.
        e.layout.colorPanel.card.findViewById(5555).performClick();
        User.idle(500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        app.colorwheel.ColorWheelView wheel = User.first(dialog.getWindow().getDecorView(), app.colorwheel.ColorWheelView.class);
        // A tap at the wheel's right edge, halfway down, picks pure red, as the config check below
        // shows.
        touch(wheel, wheel.getWidth() - 1, wheel.getHeight() / 2f);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        User.idle(600);
        assertEquals(Arrays.asList(Color.RED), e.config.getItemBackground().colors);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // Halfway along, the slider blends white into red by half: each channel moves from 0
        // toward 255, giving 255 / 2 = 127 in integer terms, so the result is (255, 127, 127).
        touch(slider, slider.sliderWidth / 2f, slider.getHeight() / 2f);
        assertEquals(Arrays.asList(Color.rgb(255, 127, 127)), save(e).getItemBackground().colors);
    }

    /** A finger put down and lifted at x, y of the view. */
    static void touch(View view, float x, float y) {
        // Down and up share one timestamp and point, with no meta state, which the views read as a
        // tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void cancelAndBackLeaveStepByStep() {
        EditActivity e = edit(R.string.color);
        // Back closes the panel, then the Save card, then the editor; Cancel returns nothing.
        e.onBackPressed();
        // The first back only closes the open panel.
        assertNull(e.layout.activePanel);
        User.click(e.layout, e.getString(R.string.done));
        // Done shows the Save card, and back hides it again without finishing the editor.
        e.onBackPressed();
        assertFalse(e.layout.confirmVisible);
        assertFalse(e.isFinishing());
        // Cancel finishes the editor with RESULT_CANCELED and no config.
        User.click(e.layout, e.getString(R.string.cancel));
        assertTrue(e.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(e).getResultCode());
    }
}
