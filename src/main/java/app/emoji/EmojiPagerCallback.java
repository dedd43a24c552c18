/*
 * Holds the panel, the config being edited and the two preview views that the emoji key listener
 * works on. The constructor only stores them. The fields are final, so the listener keeps these
 * same four objects for its whole life.
 */
package app.emoji;

import android.widget.ImageView;
import android.widget.TextView;

import app.editor.EmojiEditPanel;
import app.model2.WidgetConfig;
import app.wallpaper.LabelAdapter;

/**
 * Listener of the emoji keys: ClickHandler 13 adds the tapped emoji to config, refreshes the
 * panel's preview and shows the text and the backspace button it holds.
 */
public final class EmojiPagerCallback implements LabelAdapter.ItemSelectListener {
    public final EmojiEditPanel panel;
    public final WidgetConfig config;
    public final TextView previewText;
    public final ImageView previewIcon;

    public EmojiPagerCallback(EmojiEditPanel panel, WidgetConfig config, TextView previewText, ImageView previewIcon) {
        this.panel = panel;
        this.config = config;
        this.previewText = previewText;
        this.previewIcon = previewIcon;
    }
}
