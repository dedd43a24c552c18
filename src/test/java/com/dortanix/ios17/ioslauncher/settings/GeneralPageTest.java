/*
 * Drives the general settings page and checks each control in three ways: the value saved in the
 * shared preferences, the setting_change broadcasts filtered by their code, and what the screen
 * shows. The toggle test reaches the settings through the home screen, while the others open them
 * directly. Controls are found by their order in the view tree, so a toggle or slider added before
 * these shifts the indexes the tests use.
 */
package com.dortanix.ios17.ioslauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.colorwheel.ColorWheelView;
import app.launcher.ui.ToggleRowView;
import app.switchwidget.SeekBarView;
import settings.SettingsView;

/** Job: the general page: navigation bar, light mode, icon size, label size, label colour. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class GeneralPageTest extends ScreenTest {

    @Test
    public void fromHomeNavigationBarAndLightModeSaveAndTellTheHomeScreen() {
        SettingActivity a = Screen.fromHome();
        SettingsView page = Screen.page(a, R.string.general, SettingsView.class);
        // Toggle 0 is the navigation bar row. The preference is read with default false, so only a
        // saved true passes, and exactly one code-7 broadcast must follow.
        Screen.tap(Screen.find(page, ToggleRowView.class, 0).toggle);
        assertTrue(Screen.prefs().getBoolean("show_navigation_bar", false));
        assertEquals(1, Screen.changes(7).size());

        // Toggle 2 switches light mode off. theme_launcher is read with default true, so only a
        // saved false passes, and one code-5 broadcast is expected.
        Screen.tap(Screen.find(page, ToggleRowView.class, 2).toggle);
        assertFalse(Screen.prefs().getBoolean("theme_launcher", true));
        assertEquals(1, Screen.changes(5).size());
        // The page is built again in the dark colours; back still returns to the main list.
        SettingsView rebuilt = (SettingsView) a.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        // A different view object shows the page was built again rather than recoloured in place,
        // so later taps must go through the rebuilt view.
        assertNotSame(page, rebuilt);
        assertFalse(rebuilt.stateBg);
        int light = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // Masking with the light-status-bar flag keeps only that bit, and 0 means the status bar
        // icons are light.
        assertEquals(0, a.getWindow().getDecorView().getSystemUiVisibility() & light);
        // Back in light mode, the status bar's icons are dark again.
        Screen.tap(Screen.find(rebuilt, ToggleRowView.class, 2).toggle);
        assertEquals(light, a.getWindow().getDecorView().getSystemUiVisibility() & light);
        a.onBackPressed();
        Screen.idle(500);
        assertTrue(a.findViewById(R.string.make_default) != null);
    }

    @Test
    public void sizeSlidersSaveWhatTheFingerSetsAndReadItBack() {
        SettingActivity a = Screen.start();
        SettingsView page = Screen.page(a, R.string.general, SettingsView.class);
        SeekBarView icon = Screen.find(page, SeekBarView.class, 0);
        SeekBarView label = Screen.find(page, SeekBarView.class, 1);
        // A fresh icon slider sits at progress 100. A tap at three quarters of its width moves it
        // to about 150, which is saved as an icon size of 15.5.
        assertEquals(100, icon.getProgress());
        Screen.tapAt(icon, 0.75f, 0.5f);
        assertEquals(15.5f, Screen.prefs().getFloat("icon_size", 0), 0.02f);
        // The label slider tapped at its middle lands near 50 and saves 3.0. Both taps send code-4
        // broadcasts in tap order, each carrying the float under data_show_app.
        Screen.tapAt(label, 0.5f, 0.5f);
        assertEquals(3.0f, Screen.prefs().getFloat("label_size", 0), 0.02f);
        assertEquals(2, Screen.changes(4).size());
        assertEquals(15.5f, Screen.changes(4).get(0).getFloatExtra("data_show_app", 0), 0.02f);
        assertEquals(3.0f, Screen.changes(4).get(1).getFloatExtra("data_show_app", 0), 0.02f);
        // Opened again, the sliders start where they were left.
        a.onBackPressed();
        Screen.idle(500);
        page = Screen.page(a, R.string.general, SettingsView.class);
        assertEquals(150, Screen.find(page, SeekBarView.class, 0).getProgress(), 2);
        assertEquals(50, Screen.find(page, SeekBarView.class, 1).getProgress(), 2);
    }

    @Test
    public void labelColourIsSavedOnlyOnOk() {
        SettingActivity a = Screen.start();
        SettingsView page = Screen.page(a, R.string.general, SettingsView.class);
        Screen.tap(page.colorPicker);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorWheelView wheel = Screen.find(dialog.getWindow().getDecorView(), ColorWheelView.class, 0);
        Screen.tapAt(wheel, 0.9f, 0.5f);
        // Cancel after moving the wheel must leave no color_label key at all.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screen.idle(300);
        assertFalse(Screen.prefs().contains("color_label"));

        Screen.tap(page.colorPicker);
        Dialog second = ShadowDialog.getLatestDialog();
        wheel = Screen.find(second.getWindow().getDecorView(), ColorWheelView.class, 0);
        Screen.tapAt(wheel, 0.9f, 0.5f);
        // The expected colour is read from the wheel after the tap, so the test holds whatever
        // colour that point of the wheel gives.
        int picked = wheel.getSelectedColor();
        ((AlertDialog) second).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idle(300);
        assertEquals(picked, Screen.prefs().getInt("color_label", 0));
        assertEquals(1, Screen.changes(6).size());
        // The preview label on the open page takes the saved colour without the page being
        // reopened.
        assertEquals(picked, page.iconPreview.label.getCurrentTextColor());
    }
}
