/*
 * Onboarding page for picking a custom icon image. onCreateView hosts an IconPickerDialog, shows a
 * loading dialog and starts the app load. pickImageLauncher takes the chosen image Uri, stores a
 * new file path in imagePath and starts a square UCrop for this fragment. onActivityResult then
 * hands that same path to a worker thread, so the picker step has to run before the crop result
 * arrives.
 */
package app.onboarding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.dialog2.LoadingDialog;
import app.iconpicker.FileIconTask;
import app.iconpicker.IconPickerDialog;
import app.scheduler.DispatchLambda;
import app.util.LauncherUtils;
import app.util.LockImageUtils;

import com.dortanix.ios17.ioslauncher.MyApplication;
import com.dortanix.ios17.ioslauncher.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class PhotoPickerFragment extends TransitionFragment
    implements IconPickerDialog.IconDialogListener {

    public static final int DEFAULT_VALUE = 0;

    public IconPickerDialog photoEditor;
    public RelativeLayout container;
    /**
     * Set by the picker callback and read in onActivityResult.
     */
    public String imagePath;

    @Override
    public final void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        super.onActivityResult(
                requestCode,
                resultCode,
                data
        );
        // requestCode is not checked, so any RESULT_OK delivered here is treated as a finished
        // crop. A cancelled crop leaves iconChanged untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        /** ------------------------------------------------------------
         * Hand the cropped image to the icon view on a worker thread
         * ------------------------------------------------------------ */
        IconPickerDialog photoEditor = this.photoEditor;
        // The flag is set on the main thread before the worker starts.
        photoEditor.iconChanged = true;
        // The file is handled off the main thread. The Toast is shown right away, without waiting
        // for the thread.
        new Thread(new FileIconTask(photoEditor, imagePath)).start();
        Toast.makeText(photoEditor.getContext(), R.string.complete, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        this.container = new RelativeLayout(getContext());
        this.photoEditor =
                new IconPickerDialog(getContext());
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height.
        this.container.addView(
                this.photoEditor,
                -1,
                -1
        );

        /** ------------------------------------------------------------
         * Show loading dialog
         * ------------------------------------------------------------ */
        Dialog dialog = new LoadingDialog(getContext());
        dialog.show();

        // The loading dialog stays open here and is passed, with this fragment, into the callback
        // given to loadApps.
        LauncherUtils.loadApps(
                getContext(),
                ((MyApplication) getContext()
                        .getApplicationContext())
                        .getAppData(),
                new DispatchLambda(
                        3,
                        this,
                        dialog
                )
        );
        return this.container;
    }

    /**
     * Registered at construction, as AndroidX requires. Its String input is the MIME type filter
     * given when it is launched.
     */
    public ActivityResultLauncher<String> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            new ActivityResultCallback<Uri>()
            {
                @Override
                public final void onActivityResult(Uri imageUri) {
                    // GetContent returns null when the user backs out without choosing.
                    if (imageUri == null) {
                        return;
                    }
                    /** ------------------------------------------------------------
                     * Build a unique path for the cropped image
                     * ------------------------------------------------------------ */
                    imagePath = LockImageUtils.iconDir(getContext())
                            + "/"
                            + System.currentTimeMillis()
                            + ".jpg";

                    /** ------------------------------------------------------------
                     * Crop image
                     * ------------------------------------------------------------ */
                    UCrop.of(
                            imageUri,
                            Uri.fromFile(new File(imagePath))
                    ).withAspectRatio(1, 1)
                            .withMaxResultSize(400, 400)
                            .start(getContext(), PhotoPickerFragment.this);
                }
            }
    );
}
