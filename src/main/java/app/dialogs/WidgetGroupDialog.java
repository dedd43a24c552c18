package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.adapters.ClickHandler;
import app.adapters.WidgetPreviewAdapter;
import app.dispatch.MultiDispatcher;
import app.util.BitmapUtils;
import widget.WidgetGroup;

/**
 * Chooser for an app that offers several system widgets: one preview per provider. A tap on a
 * preview (ClickHandler 0) closes the dialog and hands that provider to callback, the widget
 * picker's link, which opens its size sheet; Cancel (ClickHandler 25) only closes.
 */
public final class WidgetGroupDialog extends DialogFragment {
    public static final int REQUEST_CODE = 0;
    public final WidgetGroup providers;
    public final PickCallback callback;

    public WidgetGroupDialog(WidgetGroup providers, PickCallback callback) {
        this.providers = providers;
        this.callback = callback;
    }

    /**
     * The fragment manager's form, used when it restores the chooser after the activity is made
     * again (a rotation, say). The providers and the callback are not kept, so that copy closes.
     */
    public WidgetGroupDialog() {
        this(null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (providers == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        int width = getResources().getDisplayMetrics().widthPixels;
        int padding = (int) (width * 4.5f / 100f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackground(BitmapUtils.createRoundedDrawable(Color.WHITE, width * 5f / 100f));

        TextB title = new TextB(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(0, width * 4.4f / 100f);
        title.setText(providers.provider.label);
        root.addView(title, -2, -2);

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new WidgetPreviewAdapter(providers.providerInfos, new MultiDispatcher(25, this)));
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, -2);
        listParams.setMargins(0, padding, 0, padding);
        root.addView(list, listParams);

        TextM cancel = new TextM(context);
        cancel.setText(R.string.cancel);
        cancel.setTextColor(Color.parseColor("#E6A651"));
        cancel.setTextSize(0, width * 4.0f / 100f);
        cancel.setPadding(padding, padding / 2, padding, padding / 2);
        cancel.setOnClickListener(new ClickHandler(25, this));
        root.addView(cancel, -2, -2);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The rounded panel is the dialog's only background.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Receives the picked provider (ClickHandler 0 reads it as an EventQueryTask).
     */
    public interface PickCallback {
    }
}
