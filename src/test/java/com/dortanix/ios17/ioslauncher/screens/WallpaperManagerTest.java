/*
 * Drives the wallpaper manager under Robolectric: reaching it from settings, opening the add
 * sheet, choosing a category or colour preset, and handing the editor's result back. The helpers
 * open the screen, tap the add row and read the editor request the manager started, decoding its
 * JSON extra into a WidgetConfig with Gson. Tests share state through the app preferences, where
 * "setting_theme" holds the wallpaper in use as JSON, and through the crop directory on disk. Each
 * helper waits after acting so the screen's posted work has run before anything is asserted.
 */
package com.dortanix.ios17.ioslauncher.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

import app.model2.WidgetConfig;
import app.util.BitmapUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job: the wallpaper manager, from the settings' wallpapers row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class WallpaperManagerTest {

    /**
     * Builds and fully sets up the activity, then waits 500 ms so the list shown on start is in
     * place before a test reads it.
     */
    static WallpaperActivity open() {
        WallpaperActivity w = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        User.idle(500);
        return w;
    }

    /** Add New Wallpaper, then the picker sheet fills in. */
    static void addNew(WallpaperActivity w) {
        // The row is found by its visible text inside the holder, so changing that string changes
        // what is tapped; the 800 ms wait lets the picker sheet fill its sections.
        User.click(w.holder, w.getString(R.string.add_new_wallpaper));
        User.idle(800);
    }

    /** The editor the manager started, and the config it was handed. */
    static WidgetConfig editing(WallpaperActivity w) {
        // Takes the next activity started for a result from the shadow's queue and removes it, so
        // a loop that opens the editor several times must call this once per opening.
        ShadowActivity.IntentForResult edit = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The chosen config travels to the editor as JSON under "data_service"; the same key
        // carries the edited config back in the result test.
        return new Gson().fromJson(edit.intent.getStringExtra("data_service"), WidgetConfig.class);
    }

    @Test
    public void settingsRowListsTheWallpaperInUseAndAddNewOpensTheEditorOnAPreset() {
        User.prefs().edit().putString("setting_theme", "{\"type\":3,\"itemBackground\":{\"arrColor\":[-65536,-16776961]}}").commit();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        User.idle(500);
        User.click(s.getWindow().getDecorView(), s.getString(R.string.wallpapers));
        WallpaperActivity w = User.startNext(s, WallpaperActivity.class);
        User.idle(500);

        WallpaperActivity.CurrentView current = User.first(w.holder, WallpaperActivity.CurrentView.class);
        // The preview's drawable must be a GradientDrawable built from the stored arrColor list,
        // keeping its order.
        assertArrayEquals(new int[]{Color.RED, Color.BLUE}, ((GradientDrawable) current.home.ivBg.getDrawable()).getColors());

        addNew(w);
        assertTrue(w.addMode);
        assertEquals(View.VISIBLE, w.picker.getVisibility());
        // The sections of built-in wallpapers, each a row of previews; a colour preset is tapped.
        LinearLayout list = w.picker.listContainer;
        RecyclerView colours = null;
        for (int i = 1; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && w.getString(R.string.color).contentEquals(((TextView) child).getText())) {
                colours = (RecyclerView) list.getChildAt(i + 1);
            }
        }
        assertNotNull(User.find(list, w.getString(R.string.photo_shuffle)));
        assertNotNull(User.find(list, w.getString(R.string.emoji)));
        assertEquals(4, colours.getAdapter().getItemCount());
        colours.getChildAt(1).performClick();
        User.idle(500);
        // Choosing a preset leaves add mode as the editor starts.
        assertFalse(w.addMode);
        WidgetConfig chosen = editing(w);
        assertEquals(WidgetConfig.WidgetTypeGradientShader, chosen.getType());
        assertEquals(Arrays.asList(Color.parseColor("#FF9A8B"), Color.parseColor("#FF6A88")), chosen.getItemBackground().colors);
    }

    @Test
    public void pickerCategoriesOpenTheEditorOfTheirKindAndBackClosesTheSheet() {
        WallpaperActivity w = open();
        // kinds and labels are parallel arrays: tapping labels[i] must start the editor with a
        // config of type kinds[i].
        int[] kinds = {WidgetConfig.WidgetTypeGallery, WidgetConfig.WidgetTypeImageRandom,
                WidgetConfig.WidgetTypeExclude, WidgetConfig.WidgetTypeGradientShader};
        int[] labels = {R.string.gallery, R.string.photo_shuffle, R.string.emoji, R.string.color};
        for (int i = 0; i < kinds.length; i++) {
            // The sheet is reopened on each pass so every category is tapped from a freshly filled
            // sheet.
            addNew(w);
            // The category row comes first in the sheet.
            User.click(w.picker.listContainer.getChildAt(0), w.getString(labels[i]));
            assertEquals(kinds[i], editing(w).getType());
        }
        addNew(w);
        // The first back only leaves add mode and keeps the activity running; the sheet reads GONE
        // only after the 500 ms wait, and only a second back finishes the screen.
        w.onBackPressed();
        assertFalse(w.addMode);
        assertFalse(w.isFinishing());
        User.idle(500);
        assertEquals(View.GONE, w.picker.getVisibility());
        w.onBackPressed();
        assertTrue(w.isFinishing());
    }

    @Test
    public void editorResultBecomesTheWallpaperInUseAndUnusedCropsGo() throws Exception {
        WallpaperActivity w = open();
        // Three empty numbered files in the lock wallpaper directory act as earlier crops; only
        // the one named in the editor's result should remain.
        File dir = new File(BitmapUtils.wallpaperLockDir(w));
        dir.mkdirs();
        File old = new File(dir, "100.jpg"), kept = new File(dir, "200.jpg"), older = new File(dir, "50.jpg");
        for (File f : new File[]{old, kept, older}) {
            assertTrue(f.createNewFile());
        }
        addNew(w);
        User.click(w.picker.listContainer.getChildAt(0), w.getString(R.string.gallery));
        // The same request is used for both results so each is matched to the gallery editor that
        // was started.
        Intent request = shadowOf(w).getNextStartedActivityForResult().intent;
        // A cancelled editor changes nothing.
        shadowOf(w).receiveResult(request, Activity.RESULT_CANCELED, null);
        // A cancelled result saves nothing, so the theme preference is still empty.
        assertEquals("", User.prefs().getString("setting_theme", ""));

        String json = new Gson().toJson(new WidgetConfig(kept.getPath(), 5));
        // The manager stores the returned JSON unchanged as the theme and puts its path first in
        // the current item's background.
        shadowOf(w).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data_service", json));
        assertEquals(json, User.prefs().getString("setting_theme", ""));
        assertEquals(kept.getPath(), w.holder.item.getItemBackground().path.get(0));
        // The other crops may be removed only after the result has been handled, so the test polls
        // for up to 3 s instead of checking at once.
        assertTrue(User.waitFor(() -> !old.exists() && !older.exists(), 3000));
        assertTrue(kept.exists());
    }
}
