/*
 * Runnable that is posted for later or run at an animation's end. run switches on kind and casts
 * target to the type that kind needs, so a mismatched pair throws ClassCastException.
 * fillWallpaperPicker is static and builds the full list of built-in wallpapers before it adds the
 * picker's sections.
 */
package app.tasks;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.DeferredAction;

import app.callback.WallpaperPicker;
import app.core.HomeScreenLayout;
import app.home.widget.FolderView;
import app.launcher2.AppLibraryLayout;
import app.launcher2.WidgetPageView;
import app.location.prompt.LocationChecker;
import app.logging.ErrorLogger;
import app.model.AppItem;
import app.model.BaseItem;
import app.model2.ColorSet;
import app.model2.WidgetConfig;
import app.ui.popup.PopupAnimationView;

import com.dortanix.ios17.ioslauncher.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Deferred and end-of-animation actions; kind picks the action and the type of target.
 * 6 fills the wallpaper picker, 7 ends the popup after its thumbnail was tapped, 8 hides the
 * library list, 9 shows the dragged widget again, 11 deletes a file, 12 location fallback.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    /**
     * Its type depends on kind; for 11 it is a file path String.
     */
    public final Object target;

    public DelayedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every kind not listed, 12 or any other, takes the default branch.
        switch (kind) {
            case 6:
                fillWallpaperPicker((WallpaperPicker) target);
                return;
            case 7: {
                // The popup closes, then the item it shows opens: an app launches, a folder opens.
                PopupAnimationView popup = (PopupAnimationView) target;
                // actionResult must be a HomeActionListener; its layout field then launches or
                // opens the item.
                HomeScreenLayout.HomeActionListener listener = (HomeScreenLayout.HomeActionListener) popup.actionResult;
                listener.onAction();
                // With no pageController there is nothing to open; a controller whose getApps is
                // not an AppItem falls through to the folder check.
                BaseItem item = popup.pageController != null ? popup.pageController.getApps() : null;
                if (item instanceof AppItem) {
                    listener.layout.launchApp((AppItem) item);
                } else if (popup.pageController instanceof FolderView) {
                    listener.layout.openFolder((FolderView) popup.pageController);
                }
                return;
            }
            case 8:
                // The search list has faded out.
                ((AppLibraryLayout) target).searchResults.setVisibility(View.GONE);
                return;
            case 9: {
                // The drag has ended, so the widget that was dragged is shown in its new place.
                WidgetPageView page = (WidgetPageView) target;
                if (page.selectedWidget != null) {
                    // Visibility and alpha are both reset, so the widget shows fully whichever of
                    // them the drag changed.
                    page.selectedWidget.setVisibility(View.VISIBLE);
                    page.selectedWidget.setAlpha(1.0f);
                }
                return;
            }
            case 11:
                // A photo taken out of a widget: its copy is deleted.
                new File((String) target).delete();
                return;
            default:
                // 12: the weather could not be fetched.
                DeferredAction.locationFallback((LocationChecker) target);
        }
    }

    /** Built-in wallpapers, one section per type: shuffle, images, weather, gradients, emoji. */
    public static void fillWallpaperPicker(WallpaperPicker picker) {
        Context context = picker.getContext();
        ArrayList<WidgetConfig> wallpapers = new ArrayList<>();
        // List order: one shuffle entry, four asset images image1 to image4, one null entry, four
        // gradients, then eight emoji entries, 18 in all.
        wallpapers.add(new WidgetConfig(0));
        for (int i = 1; i <= 4; i++) {
            wallpapers.add(new WidgetConfig("file:///android_asset/wallpaper/image" + i + ".jpg", i));
        }
        // The cast picks the constructor that takes an Object.
        wallpapers.add(new WidgetConfig((Object) null));
        String[][] gradients = {{"#1CD6FF", "#26E3AB"}, {"#FF9A8B", "#FF6A88"}, {"#8E2DE2", "#4A00E0"}, {"#F7971E", "#FFD200"}};
        for (String[] gradient : gradients) {
            // Each pair gives the gradient's two colours in order.
            wallpapers.add(new WidgetConfig(new ColorSet(Color.parseColor(gradient[0]), Color.parseColor(gradient[1]))));
        }
        ArrayList<String> emojis = ErrorLogger.loadDefault(context);
        String[] colors = ErrorLogger.getColors();
        // One wallpaper for each of the 8 emoji patterns.
        for (int pattern = 0; pattern < 8; pattern++) {
            // Colours cycle when there are fewer than 8: with 3 colours, pattern 5 takes
            // colors[2]. An empty array throws ArithmeticException on the modulo.
            wallpapers.add(new WidgetConfig(pattern, emojis, Color.parseColor(colors[pattern % colors.length])));
        }
        picker.wallpapers = wallpapers;
        picker.addSection(R.string.photo_shuffle, WidgetConfig.WidgetTypeImageRandom, picker);
        picker.addSection(R.string.image, WidgetConfig.WidgetTypeGallery, picker);
        picker.addSection(R.string.weather, WidgetConfig.WidgetTypeColor, picker);
        picker.addSection(R.string.color, WidgetConfig.WidgetTypeGradientShader, picker);
        picker.addSection(R.string.emoji, WidgetConfig.WidgetTypeExclude, picker);
    }
}
