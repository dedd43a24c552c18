/*
 * Receives the result of a single Dexter runtime-permission request made from the widget picker.
 * When the permission is granted, it asks the picker's home screen to show a new CalendarPanel
 * over the picker's list container; when it is denied, it shows a short permission_denied toast.
 * When a rationale would be due, the request simply continues.
 */
package app.ui.widgetpicker;

import android.widget.Toast;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.dortanix.ios17.ioslauncher.R;

import app.calendar.CalendarPanel;

public final class CalendarPermissionListener implements PermissionListener {
    public final WidgetPickerView owner;

    public CalendarPermissionListener(WidgetPickerView owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        owner.homeScreen.showContextPanel(
            new CalendarPanel(owner.getContext()), owner.listContainer, true);
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
        WidgetPickerView wp = owner;
        Toast.makeText(wp.getContext(), wp.getContext().getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
        // Continuing at once brings the system prompt back without first showing any explanation
        // to the user.
        permissionToken.continuePermissionRequest();
    }
}
