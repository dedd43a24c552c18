/*
 * Handles the emoji backspace: it drops the last emoji from the item background's list, refreshes
 * the preview and the input text, and hides the button once the list is empty.
 */
package app.editor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.model2.ItemConfig;
import app.model2.WidgetConfig;

import java.util.ArrayList;

public final class BackspaceClickListener implements View.OnClickListener {
    public final TextView inputView;
    public final ImageView backspaceView;
    public final WidgetConfig settings;
    public final EmojiEditPanel emojiPanel;

    public BackspaceClickListener(EmojiEditPanel emojiPanel, WidgetConfig settings, TextView inputView, ImageView backspaceView) {
        this.emojiPanel = emojiPanel;
        this.settings = settings;
        this.inputView = inputView;
        this.backspaceView = backspaceView;
    }

    @Override
    public final void onClick(View view) {
        ItemConfig backg = settings.getItemBackground();
        // The list is created on first use so that the isEmpty and size calls below never meet
        // null.
        if (backg.emojis == null) {
            backg.emojis = new ArrayList<>();
        }
        // Example: [A, B] becomes [A] and the button stays visible; a second click leaves [] and
        // hides it.
        if (!backg.emojis.isEmpty()) {
            backg.emojis.remove(backg.emojis.size() - 1);
        }
        emojiPanel.activity.refreshPreview();
        inputView.setText(settings.getItemBackground().emojiText());
        if (settings.getItemBackground().emojis.isEmpty()) {
            backspaceView.setVisibility(View.GONE);
        }
    }
}
