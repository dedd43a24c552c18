/*
 * A static helper that replaces an EditText's cursor drawable with a solid colour rectangle sized
 * from the screen density and the field's text size.
 */
package app.compat;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * Text-field styling that needs API 29 (EditText.setTextCursorDrawable); callers check the level.
 */
public final class CompatEditText {

    /**
     * Gives the field a thin blue cursor, as the system's search fields have, instead of the
     * theme's accent colour.
     */
    public static void styleEditText(EditText editText) {
        GradientDrawable cursor = new GradientDrawable();
        cursor.setColor(Color.parseColor("#007aff"));
        // The width is 2 dp converted to pixels, 6 px at density 3; the height is 1.2 times the
        // text size, so 50 px text gives a 60 px cursor.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, editText.getResources().getDisplayMetrics());
        cursor.setSize(width, (int) (editText.getTextSize() * 1.2f));
        editText.setTextCursorDrawable(cursor);
    }
}
