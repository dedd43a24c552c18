/*
 * Shows a folder name either as plain text or, in editing state, as an editor on a rounded
 * translucent backing with a clear button. setStatus switches between the two, and setTextTitle
 * fills both. getTitle always reads the editor, so edits are kept after switching back to plain
 * text. The view starts in editing state.
 */
package app.folder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortanix.ios17.ioslauncher.R;

import app.util.BitmapUtils;
import app.util.UiUtils;

public final class FolderTitleView extends RelativeLayout {
    public final View lnDelete;
    public final TextView title;
    public final EditText edtTitle;

    public FolderTitleView(Context context) {
        super(context);
        int dimension = this.getResources().getDisplayMetrics().widthPixels;
        title = new TextView(context);
        title.setTypeface(Typeface.create("sans-serif-light", 0));
        title.setTextColor(-1);
        // The text is 8% of the screen width in pixels, which is 86 px at width 1080.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(dimension * 8 / 100));
        title.setGravity(17);
        title.setSingleLine();
        addView(title, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        edtTitle = new EditText(context);
        edtTitle.setBackgroundColor(0);
        edtTitle.setTypeface(Typeface.create("sans-serif-light", 0));
        edtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(dimension * 8 / 100));
        edtTitle.setGravity(17);
        edtTitle.setTextColor(-1);
        edtTitle.setSingleLine();
        edtTitle.setVisibility(View.GONE);
        edtTitle.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        RelativeLayout.LayoutParams edtParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The editor is inset by 10% of the width on each side, 108 px at width 1080.
        edtParam.setMargins(dimension / 20 * 2, 0, dimension / 20 * 2, 0);
        addView(edtTitle, edtParam);
        lnDelete = new View(context);
        lnDelete.setBackgroundResource(R.drawable.ic_del);
        // The clear button is a square 5% of the width wide, vertically centred at the end.
        RelativeLayout.LayoutParams delImgParam = new RelativeLayout.LayoutParams(dimension / 20, dimension / 20);
        delImgParam.setMargins(dimension / 26, 0, dimension / 26, 0);
        delImgParam.addRule(RelativeLayout.CENTER_VERTICAL);
        delImgParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        addView(lnDelete, delImgParam);
        // Each edit re-checks whether the clear button should show.
        edtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int offset) {
            }

            @Override
            public void onTextChanged(CharSequence s, int a, int b, int c) {
                setVisibilityDel(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lnDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also hides the clear button through the watcher, and the
                // keyboard is reopened for a new name.
                edtTitle.setText("");
                UiUtils.showKeyboard(FolderTitleView.this.getContext(), edtTitle);
            }
        });
        // Starts in editing state; FolderOverlay.open then sets the state from the folder mode.
        setStatus(true);
    }
    public EditText getEdtTitle() {
        return this.edtTitle;
    }

    public String getTitle(){
        return edtTitle.getText().toString();
    }

    /**
     * true shows the editor and a backing with corners at 3% of the width. false shows the plain
     * title and copies the edited text into it only when that text is not empty, so a cleared name
     * leaves the old one displayed.
     */
    public void setStatus(boolean visible) {
        if (visible) {
            int dimension = this.getResources().getDisplayMetrics().widthPixels;
            setBackground(BitmapUtils.createRoundedDrawable(Color.parseColor("#8a333333"), dimension * 3 / 100));
            title.setVisibility(View.GONE);
            edtTitle.setVisibility(View.VISIBLE);
            setVisibilityDel(edtTitle.getText().toString());
        } else {
            setBackgroundColor(0);
            edtTitle.setVisibility(View.GONE);
            setVisibilityDel("");
            String name = edtTitle.getText().toString();
            if (!name.isEmpty()) {
                title.setText(name);
            } 
            title.setVisibility(View.VISIBLE);
        }

    }

    public void setTextTitle(String text){
        this.title.setText(text);
        // Setting the editor text fires the watcher, so the clear button follows the new text.
        this.edtTitle.setText(text);
    }

    /**
     * The clear button shows only while the editor is visible and holds text.
     */
    public void setVisibilityDel(String text){
        if(edtTitle.getVisibility() == View.GONE || text.isEmpty()){
            lnDelete.setVisibility(View.GONE);
        }else
            lnDelete.setVisibility(View.VISIBLE);
    }
}
