/*
 * Each time the view becomes visible it checks the home screen's wallpaper. With no wallpaper it
 * clears the image, with a new bitmap it starts one blur in the background, and with the same
 * bitmap it does nothing. The loading flag and the source bitmap guard against repeats, and the
 * error path resets both so that the next show tries again.
 */
package app.switchwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.HomeScreenLayout;
import app.util.FastBlurTask;
import input.commit.CallbackDispatcher;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Full-screen scrim behind folders, popups, the search page and widget cards. It shows the home
 * screen's blurred wallpaper, blurred once more and darkened, or a plain dark veil when no
 * wallpaper is shown. The image is made off the main thread each time the scrim is shown with a
 * wallpaper it has not used yet; CallbackDispatcher kind 10 puts it in place.
 */
public final class FolderContainer extends AppCompatImageView {
    public HomeScreenLayout org;
    /** True while a blur is running, so showing the scrim again starts no second one. */
    public boolean loading;
    /** The wallpaper bitmap the current image was made from. */
    public Bitmap source;

    public FolderContainer(Context context) {
        super(context);
        // Crops so the blurred image fills the view without distortion.
        setScaleType(ScaleType.CENTER_CROP);
        // This background is the dark veil seen when there is no image.
        setBackgroundColor(Color.parseColor("#66000000"));
        // SRC_ATOP darkens only the drawable's pixels, not the background behind them.
        setColorFilter(Color.parseColor("#33000000"), PorterDuff.Mode.SRC_ATOP);
    }

    public void setOrg(HomeScreenLayout homeScreen) {
        this.org = homeScreen;
    }

    @Override
    public void setVisibility(int visibility) {
        // The visibility is applied first; only VISIBLE triggers update, and hiding does not.
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            update();
        }
    }

    /** Blurs the current wallpaper for the scrim unless that one is already shown or running. */
    public final void update() {
        Bitmap wallpaper = null;
        if (org != null && org.wallpaperView.getVisibility() == View.VISIBLE) {
            wallpaper = org.wallpaperBitmap;
        }
        if (wallpaper == null) {
            source = null;
            setImageDrawable(null);
            return;
        }
        // Compared by reference: the same Bitmap object is never blurred twice in a row.
        if (loading || wallpaper == source) {
            return;
        }
        // Both are set before the async work starts, so calls made in the meantime return at the
        // check above.
        loading = true;
        source = wallpaper;
        // The blur runs on the io scheduler and its result comes back on the main thread.
        Observable.fromCallable(new FastBlurTask(1.0f, 12, wallpaper))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackDispatcher(10, this), error -> {
                    loading = false;
                    source = null;
                });
    }
}
