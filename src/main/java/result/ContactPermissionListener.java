/*
 * Receives the result of the contacts permission request and has ContactResultsView reload either
 * way, keeping its current query.
 */
package result;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public final class ContactPermissionListener implements PermissionListener {
    public final ContactResultsView parent;

    public ContactPermissionListener(final ContactResultsView parent) {
        this.parent = parent;
    }

    @Override
    public final void onPermissionDenied(final PermissionDeniedResponse response) {
        // reload checks the permission again itself, so after a denial the permission button stays
        // shown.
        parent.reload(false);
    }

    @Override
    public final void onPermissionGranted(final PermissionGrantedResponse response) {
        parent.reload(false);
    }

    @Override
    public final void onPermissionRationaleShouldBeShown(final PermissionRequest permission,
                                                   final PermissionToken token) {
        // Skips any rationale and lets the system request go on.
        token.continuePermissionRequest();
    }
}
