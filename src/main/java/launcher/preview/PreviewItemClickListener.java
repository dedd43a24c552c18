/*
 * Handles a tap on one card of a PreviewPanel by opening the matching widget preview in the widget
 * picker. The item id is the string resource id that the panel passes for each card. onClick reads
 * the panel's click handler at tap time and reaches the WidgetPickerView through it. It then
 * either shows a preview page through the home screen's showContextPanel or, for calendar, weather
 * and contacts, first runs a Dexter permission check whose listener takes over.
 */
package launcher.preview;

import android.Manifest;
import android.view.View;

import com.karumi.dexter.Dexter;
import com.dortanix.ios17.ioslauncher.R;

import battery.BatteryPreviewPage;
import app.ui.clock.ClockWidgetCard;
import app.photo.PhotoPage;
import suggestion.SuggestionPreviewPage;
import widget.ItemListener;
import app.ui.widgetpicker.CalendarPermissionListener;
import app.ui.widgetpicker.ShortcutPermissionListener;
import app.ui.widgetpicker.WeatherPermissionsListener;
import app.ui.widgetpicker.WidgetPickerView;

public final class PreviewItemClickListener implements View.OnClickListener {

    public final PreviewPanel panel;
    public final int itemId;

    public PreviewItemClickListener(PreviewPanel panel, int itemId) {
        this.panel = panel;
        this.itemId = itemId;
    }

    @Override
    public final void onClick(View v) {

        ItemListener listener = panel.clickHandler;
        // No handler has been set through setPreviewClickResult yet, so the tap is ignored.
        if (listener == null) {
            return;
        }

        // The handler must be a WidgetPickerView.AppItemSource; any other ItemListener makes this
        // cast throw ClassCastException.
        WidgetPickerView.AppItemSource tracker = (WidgetPickerView.AppItemSource) listener;
        WidgetPickerView widgetPicker = tracker.picker;

        switch (itemId) {

            case R.string.suggestion:
                // Only this page is shown with true as the last argument; the other pages pass
                // false.
                widgetPicker.homeScreen.showContextPanel(new SuggestionPreviewPage(widgetPicker.getContext()),
                        widgetPicker.listContainer,
                        true
                );
                return;

            case R.string.calendar:

                Dexter.withContext(widgetPicker.getContext())
                        .withPermission(Manifest.permission.READ_CALENDAR)
                        .withListener(new CalendarPermissionListener(widgetPicker))
                        .check();

                return;

            case R.string.photo:
                widgetPicker.homeScreen.showContextPanel(new PhotoPage(widgetPicker.getContext()),
                        widgetPicker.listContainer,
                        false
                );
                return;

            case R.string.battery:

                widgetPicker.homeScreen.showContextPanel(new BatteryPreviewPage(widgetPicker.getContext()),
                        widgetPicker.listContainer,
                        false
                );
                return;

            case R.string.weather:

                // Both location permissions are requested in one check, and the listener also
                // receives itemId.
                Dexter.withContext(widgetPicker.getContext())
                        .withPermissions(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                        .withListener(new WeatherPermissionsListener(widgetPicker, itemId))
                        .check();

                return;

            case R.string.clock:

                widgetPicker.homeScreen.showContextPanel(new ClockWidgetCard(widgetPicker.getContext()),
                        widgetPicker.listContainer,
                        false
                );
                return;

            case R.string.contacts:

                Dexter.withContext(widgetPicker.getContext())
                        .withPermission(Manifest.permission.READ_CONTACTS)
                        .withListener(new ShortcutPermissionListener(widgetPicker))
                        .check();

                return;

            // Ids that match no case, such as a card added with label resource 0, fall through
            // without action.
            default:
                // do nothing
        }
    }
    
}
