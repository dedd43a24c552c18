/*
 * Builds, in code, a white panel with a four-column icon grid above two side-by-side bottom
 * buttons, cancel and pick-from-gallery. Choosing a grid icon goes through onIconChosen, which
 * needs the pick listener to be a DialogDismissCallback. That method flags the picker as changing,
 * renders the icon with IconRenderTask on a new thread, and dismisses the dialog straight away.
 */
package app.iconpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.TextB;

import app.adapters.ActionClickListener;
import app.dialog.ClickDispatcher;
import launcher.adapters.IconAdapter;

public final class IconPickerLayout extends RelativeLayout implements IconAdapter.IconSelectionListener {
    public PickIconResult pickListener;

    public IconPickerLayout(Context con) {
        super(con);
        int i = getResources().getDisplayMetrics().widthPixels;

        RelativeLayout relativeLayout = new RelativeLayout(con);
        relativeLayout.setBackgroundColor(Color.WHITE);

        // The panel is 80% of the screen width plus 120 pixels wide and 140% of the width tall: a
        // 1080-pixel screen gives 984 by 1512.
        LayoutParams layoutParams = new LayoutParams(i *16 / 20 +120, i *7/5);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(relativeLayout, layoutParams);

        View view = new View(con);
        // A 1x1 centered anchor view splits the panel, with cancel laid out to its start and the
        // gallery button to its end, each filling its half.
        view.setId(1);
        LayoutParams layoutParams2 = new LayoutParams(1, 1);
        layoutParams2.addRule(CENTER_HORIZONTAL);
        relativeLayout.addView(view, layoutParams2);

        TextB texts = new TextB(con);
        texts.setOnClickListener(new ActionClickListener(8, this));
        texts.setText(R.string.cancel);
        texts.setTextColor(Color.BLACK);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the text is width / 28 pixels (38 on a
        // 1080-pixel screen), and the padding is 3% of the width (32 pixels).
        texts.setTextSize(0, (float) (i / 28));
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        int x = i*3/100;
        texts.setPadding(0, x, 0,x);
        LayoutParams layoutParamsTexts = new LayoutParams(-1, -2);
        layoutParamsTexts.addRule(ALIGN_PARENT_BOTTOM);
        layoutParamsTexts.addRule(START_OF, view.getId());
        relativeLayout.addView(texts, layoutParamsTexts);

        TextB txts = new TextB(con);
        // The id lets the grid below be placed above this button.
        txts.setId(12);
        txts.setOnClickListener(new ClickDispatcher(10, this));
        txts.setText(R.string.pick_gallery);
        txts.setTextColor(Color.parseColor("#3478f6"));
        txts.setTextSize(0, (float) (i / 28));
        // Gravity 1 is Gravity.CENTER_HORIZONTAL, matching the cancel button.
        txts.setGravity(1);
        txts.setPadding(0, x, 0, x);
        LayoutParams layoutParamsTxts = new LayoutParams(-1, -2);
        layoutParamsTxts.addRule(ALIGN_PARENT_BOTTOM);
        layoutParamsTxts.addRule(END_OF, view.getId());
        relativeLayout.addView(txts, layoutParamsTxts);

        RecyclerView recyclerView = new RecyclerView(con, null);
        LayoutParams layoutParamsRecyclerView = new LayoutParams(-1, -1);
        layoutParamsRecyclerView.addRule(ABOVE, txts.getId());
        layoutParamsRecyclerView.addRule(CENTER_IN_PARENT);
        layoutParamsRecyclerView.setMargins(0,0,0,10);
        relativeLayout.addView(recyclerView, layoutParamsRecyclerView);
        recyclerView.setAdapter(new IconAdapter(this));
        // A span count of 4 lays the icons out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(con, 4));
    }

    public final void onIconChosen(final int res) {
        // Throws if the listener is unset or is not a DialogDismissCallback.
        DialogDismissCallback pickListener = (DialogDismissCallback) this.pickListener;
        pickListener.picker.iconChanged = true;
        // Rendering runs on its own thread, so the toast and the dismiss happen before the icon is
        // saved; the handler clears iconChanged later.
        new Thread(new IconRenderTask(pickListener, res)).start();
        Toast.makeText(pickListener.picker.getContext(), R.string.complete, 0).show();
        pickListener.dialog.dismiss();
    }

    public void setPickIconResult(PickIconResult pickIconResult) {
        this.pickListener = pickIconResult;
    }

    public interface PickIconResult {
    }
}
