package app.wallpaper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import app.cityselect.RouteListAdapter;
import app.colors.ColorResult;
import app.sheet.LocationSearchSheet;

import java.util.ArrayList;

/**
 * Main-thread message callback whose behaviour is fixed by type at construction. Only type 0
 * reads the Message, for its object.
 */
public final class CallbackHandler implements Handler.Callback {
    public final int type;
    public final Object target, payload;

    public CallbackHandler(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (type) {
            case 0:
                // Append the loaded colours, and refresh the background list unless the activity
                // is going away
                BackgroundAdapter adapter = (BackgroundAdapter) target;
                adapter.gradients.addAll((ArrayList<ColorResult>) msg.obj);
                Activity activity = (Activity) payload;
                if (!activity.isDestroyed() && !activity.isFinishing() && !activity.isChangingConfigurations()) {
                    adapter.notifyDataSetChanged();
                }
                // Returning true marks the message handled even when the refresh is skipped.
                return true;
            // Any type other than 0 lands here, so target must be a LocationSearchSheet and
            // payload an ArrayList.
            default:
                // Append the loaded items to the search list
                ArrayList list = (ArrayList) payload;
                RouteListAdapter adapter2 = ((LocationSearchSheet) target).adapter;
                adapter2.allItems.addAll(list);
                // The items are added to both lists, so they join the full set and are also shown
                // at once.
                adapter2.visibleItems.addAll(list);
                adapter2.notifyDataSetChanged();
                return true;
        }
    }
}
