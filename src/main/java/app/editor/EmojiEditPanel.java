/*
 * Builds the emoji editor panel. It shows a read-only text line with the item background's emojis,
 * a backspace icon laid over that line's end, and below it an inflated tab and pager layout of
 * emoji pages. The config, text view and backspace view are handed to both BackspaceClickListener
 * and EmojiPagerCallback, so both work on the same data and views. Tabs are styled by
 * TabScaleListener and configured by SwitchRow through a TabLayoutMediator.
 */
package app.editor;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.EditActivity;

import app.model2.WidgetConfig;
import app.util.LockImageUtils;
import app.wallpaper.PageAdapter;

import app.emoji.EmojiPagerCallback;

public final class EmojiEditPanel extends EditPanel {
    public EmojiEditPanel(EditActivity activity, WidgetConfig set, EditActivity.EditLayout layout) {
        super(activity, set, layout, R.string.emoji);
        // At 1080 px: padding is 36, text is 54 px, the input's side margins are 43, the backspace
        // is 108 wide with a 21 px end inset, and the pager area is 1080 by 648.
        final int width = LockImageUtils.minScreenDimension(activity);
        final int padding = width / 30;

        RelativeLayout emojis = new RelativeLayout(activity);
        // Id 96964 lets EditPanel's background stretch down to the bottom of this container.
        emojis.setId(96964);
        emojis.setPadding(0, 0, 0, (width * 16) / 100);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, closeButtonId);
        content.addView(emojis, params);

        TextView inputView = new TextView(activity);
        inputView.setId(8864);
        inputView.setTextColor(Color.BLACK);
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width * 5f) / 100f);
        inputView.setSingleLine();
        inputView.setGravity(Gravity.CENTER_HORIZONTAL);
        inputView.setPadding(padding, padding, padding, padding);
        inputView.setBackgroundResource(R.drawable.bg_edt);
        // Starts with the current emojis as rendered by emojiText; BackspaceClickListener resets
        // the text from the same method.
        inputView.setText(set.getItemBackground().emojiText());
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int n = width/ 25;
        inputParams.setMargins(n, 0, n, 0);
        emojis.addView(inputView, inputParams);

        ImageView backspaceView = new ImageView(activity);
        backspaceView.setImageResource(R.drawable.ic_backspace);
        RelativeLayout.LayoutParams backspaceParams = new RelativeLayout.LayoutParams(width / 10, LayoutParams.MATCH_PARENT);
        // Aligned to the input's top, bottom and end, so the icon overlays the end of the input
        // instead of taking a row of its own.
        backspaceParams.addRule(RelativeLayout.ALIGN_TOP, inputView.getId());
        backspaceParams.addRule(RelativeLayout.ALIGN_BOTTOM, inputView.getId());
        backspaceParams.addRule(RelativeLayout.ALIGN_END, inputView.getId());
        backspaceParams.setMargins(0, 0, width / 50, 0);
        emojis.addView(backspaceView, backspaceParams);
        backspaceView.setOnClickListener(new BackspaceClickListener(this,set,inputView,backspaceView));

        // Inflated with a null parent, so the layout file's root layout parameters are dropped and
        // params1 below sets the size.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_emoji, null);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, width * 3 / 5);
        params1.addRule(RelativeLayout.BELOW, inputView.getId());
        emojis.addView(view, params1);

        final ViewPager2 viewPager2 = view.findViewById(R.id.vp);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager2.setAdapter(new PageAdapter(new EmojiPagerCallback(EmojiEditPanel.this,set,inputView,backspaceView)));

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // On selection changes the listener restyles the tab's custom view; tabs without a custom
        // view are left as they are.
        tabLayout.addOnTabSelectedListener(new TabScaleListener());

        // Attach the mediator that links the tabs to the pager both ways: page changes update the
        // tabs, tab selection moves the pager, and adapter changes rebuild the tabs.
        new TabLayoutMediator(tabLayout, viewPager2, new SwitchRow(padding, EmojiEditPanel.this)).attach();
    }
}
