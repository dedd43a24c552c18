/*
 * Drives the rename dialog of the label page. Saving a non-empty name sends a code-1
 * setting_change broadcast with the package and the new label, while cancel or an empty name sends
 * none. A saved label then shows on this page and on the change-icon page.
 */
package com.dortanix.ios17.ioslauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.colorpicker.ColorPickerView;
import app.dialog2.RenameDialog;
import app.iconpicker.IconPickerDialog;

/** Job: renaming apps on the label page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-port-xxhdpi")
public class LabelPageTest extends ScreenTest {

    @Test
    public void fromHomeRenameSendsTheNewLabel() {
        SettingActivity a = Screen.fromHome();
        ColorPickerView page = Screen.page(a, R.string.change_label, ColorPickerView.class);
        rename(page, "Chrome", "Web", 123);
        assertEquals(1, Screen.changes(1).size());
        assertEquals("com.android.chrome", Screen.changes(1).get(0).getStringExtra("data_pkg"));
        assertEquals("Web", Screen.changes(1).get(0).getStringExtra("data_show_app"));
        // Screen.row throws when no row shows the text, so this line asserts that the list now
        // shows the new name.
        Screen.row(page.recyclerView, "Web");
    }

    @Test
    public void cancelOrEmptyNameChangesNothingAndANewNameStaysForTheOtherPages() {
        SettingActivity a = Screen.start();
        ColorPickerView page = Screen.page(a, R.string.change_label, ColorPickerView.class);
        rename(page, "Chrome", "Web", 124);
        // Saving an empty name is treated like cancel, so neither attempt sends a broadcast.
        rename(page, "Chrome", "", 123);
        assertTrue(Screen.changes(1).isEmpty());

        rename(page, "Chrome", "Web", 123);
        a.onBackPressed();
        Screen.idle(500);
        page = Screen.page(a, R.string.change_label, ColorPickerView.class);
        Screen.row(page.recyclerView, "Web");
        a.onBackPressed();
        Screen.idle(500);
        // The icon page shows the same renamed label, so the name is shared beyond the label page.
        Screen.row(Screen.page(a, R.string.change_icon, IconPickerDialog.class).recyclerView, "Web");
    }

    /** Taps the row's edit button, types the name and taps save (123) or cancel (124). */
    private static void rename(ColorPickerView page, String app, String name, int button) {
        Screen.tap(Screen.row(page.recyclerView, app).findViewById(123));
        RenameDialog dialog = (RenameDialog) ShadowDialog.getLatestDialog();
        // The hint holds the app's current label, which confirms the dialog opened for the
        // intended row.
        assertEquals(app, dialog.nameInput.getHint().toString());
        ((EditText) dialog.nameInput).setText(name);
        Screen.tap(dialog.findViewById(button));
        Screen.idle(400);
        // The dialog must close on both buttons, including when the name is empty.
        assertFalse(dialog.isShowing());
    }
}
