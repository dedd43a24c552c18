/*
 * Image view that calls its listener on the first touch of every gesture, then lets the normal
 * touch handling run.
 */
package app.switchwidget;

import android.content.Context;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Icon image of a home-screen cell. It tells its listener when a touch starts on it, so the
 * cell can report itself as the touched item before the gesture is recognised.
 */
public class IconView extends AppCompatImageView {
    public OnIconClickListener listener;

    public IconView(Context context) {
        super(context);
    }

    public void setOnClickIcon(OnIconClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is reported; with no listener nothing is called.
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onIconTouch(this);
        }
        // Returns super's result, so clicks and long presses still work as usual.
        return super.onTouchEvent(event);
    }

    public interface OnIconClickListener {
        void onIconTouch(IconView iconView);
    }
}
