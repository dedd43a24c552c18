/*
 * Static helpers for a launcher's visuals and device access: icon and wallpaper bitmaps, rounded
 * and gradient drawables, fade transitions, storage paths, toasts and location lookup. Icon
 * drawing runs through a shared rounded-corner radius of size × 42 / 180, so loadIconInto,
 * drawIconTile, roundedScaledBitmap and createCalendarIcon give matching corners at a given size.
 * Weather colours flow from weatherGradientColors into createWeatherDrawable, and
 * createColorGradient feeds both WallpaperLoader and any caller building a gradient from a colour
 * list. WallpaperLoader is a Callable whose call() blocks on Glide, so it must be run off the main
 * thread.
 */
package app.util;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.WorkSource;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.callback.ActivityRef;
import app.emoji.EmojiPatternDrawer;
import app.model.AppItem;
import app.model2.ItemConfig;
import app.model2.WidgetConfig;
import app.weather.CurrentWeather;

import com.google.android.gms.location.LocationServices;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanix.ios17.ioslauncher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * Holds no state: every method works only on its arguments, the Context's resources and the clock.
 */
public class BitmapUtils {

    // === Location ===

    public static void requestLastLocation(Context context, LauncherCallback callback) {
        // A checkSelfPermission result of 0 means granted, so the early return happens only when
        // both fine and coarse location are denied; either one alone lets the lookup go on.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0
                && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            // The callback still hears back when no permission is held, so a waiting caller is not
            // left hanging.
            callback.onComplete();
            return;
        }

        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the "gps" provider's cached fix is tried here; a non-null fix is delivered at once
        // as a two-element string array of latitude then longitude.
        android.location.Location loc = lm.getLastKnownLocation("gps");
        if (loc != null) {
            callback.onPackagesSelected(new String[]{"" + loc.getLatitude(), "" + loc.getLongitude()});
            return;
        }

        // No cached GPS fix: the fused provider gets a low-power fix (priority 104) at most 60 s old.
        LocationServices.getFusedLocationProviderClient(context).getCurrentLocation(104, null)
                .addOnSuccessListener(new input.commit.CallbackDispatcher(15, callback))
                .addOnFailureListener(new ActivityRef(13, callback));
    }

    // === Toast ===

    public static void showToast(int resId, Context context) {
        // Every version except SDK 25 passes the resource id to Toast directly; on 25 the text is
        // resolved from resources first and that CharSequence is shown.
        if (Build.VERSION.SDK_INT != 25) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast toast = Toast.makeText(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
        toast.show();
    }

    // === Gradient Drawing (mirror-tiles mode) ===

    public static void drawGradientBackground(Canvas canvas, int w, int h,
                                              int color1, int color2, int color3, Paint paint) {
        // The value -1, which is also opaque white, marks a colour as absent; with both extra
        // colours at -1 the canvas is simply filled with color1.
        if (color2 == -1 && color3 == -1) {
            canvas.drawColor(color1);
            return;
        }
        // The gradient runs from the top-left to the bottom-right corner with evenly spaced stops
        // (null positions). Example: color2 = -1, color3 = blue gives color1 → blue; color2 = red,
        // color3 = -1 gives color1 → red → white, because -1 is only skipped in the color2 slot.
        LinearGradient gradient = new LinearGradient(0, 0, w, h,
                color2 == -1 ? new int[]{color1, color3} : new int[]{color1, color2, color3},
                null, Shader.TileMode.MIRROR);
        paint.setShader(gradient);
        canvas.drawPaint(paint);
        // The caller's Paint is shared, so the shader is cleared to stop it bleeding into the
        // caller's later draws.
        paint.setShader(null);
    }

    // === Image Picker ===

    public static void pickImage(ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent("android.intent.action.GET_CONTENT")
                .setType("image/*")
                .addCategory("android.intent.category.OPENABLE");
        intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/jpeg", "image/png"});
        // The chosen image arrives through the launcher's registered result callback, not from
        // this method.
        launcher.launch(Intent.createChooser(intent, "iLock"));
    }

    // === Save Bitmap ===

    public static boolean saveBitmap(String path, Bitmap bitmap) {
        // Never throws: a failure to open the file (missing folder, no permission) is caught by
        // the outer handler and reported as false.
        try {
            FileOutputStream fos = new FileOutputStream(path);
            try {
                // PNG is lossless, so the quality value 90 has no effect. True below means
                // compress and close threw nothing; compress's own boolean result is not
                // consulted.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.close();
                return true;
            } catch (Exception e) {
                fos.close();
                return false;
            } catch (Throwable t) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
                // Any non-Exception Throwable is rethrown after closing, and the outer catch then
                // turns it into false as well.
                throw t;
            }
        } catch (Throwable t) {
            return false;
        }
    }

    // === Load Icon into ImageView ===

    public static void loadIconInto(ImageView imageView, AppItem appItem, int size) {
        // Clearing the background to transparent keeps a previous colour from showing around the
        // rounded corners.
        imageView.setBackgroundColor(0);
        try {
            RequestBuilder<Drawable> requestBuilder;
            RequestOptions options;

            // Precedence: a non-empty custom icon path wins, then appIconChange == 2 (calendar
            // icon), then a non-zero resource id, and finally the item's own loadIcon bitmap.
            if (appItem.getPathIcon() == null || appItem.getPathIcon().isEmpty()) {
                if (appItem.getAppIconChange() == 2) {
                    Bitmap bmp = BitmapUtils.createCalendarIcon(size, imageView.getContext());
                    imageView.setImageBitmap(bmp);
                    return;
                }
                if (appItem.getImage() != 0) {
                    requestBuilder = Glide.with(imageView.getContext())
                            .load(appItem.getImage());
                    // Glide sizes to size × size, centre-crops and rounds with integer maths; size
                    // 180 gives radius 42, size 100 gives 4200 / 180 = 23.
                    options = new RequestOptions().override(size, size)
                            .transform(new CenterCrop(), new RoundedCorners(size * 42 / 180));
                } else {
                    Bitmap bmp = appItem.loadIcon(imageView.getContext());
                    imageView.setImageBitmap(bmp);
                    return;
                }
            } else {
                requestBuilder = Glide.with(imageView.getContext()).load(appItem.getPathIcon());
                options = new RequestOptions().override(size, size)
                        .transform(new CenterCrop(), new RoundedCorners(size * 42 / 180));
            }
            // Glide loads asynchronously, so only failures raised while building the request reach
            // the catch below; load errors are handled inside Glide.
            requestBuilder.apply(options).into(imageView);
        } catch (Exception ignored) {
        }
    }

    // === Pad two digits ===

    public static String padTwoDigits(int n) {
        // Adds a leading zero for values below 10: 5 → "05", 12 → "12"; a negative value such as
        // -3 becomes "0-3".
        return (n < 10 ? "0" : "") + n;
    }

    // === Layout transitions ===

    public static LayoutTransition createAccelerateTransition() {
        // The animator has no target because LayoutTransition assigns each appearing or
        // disappearing child as the target when it runs.
        ObjectAnimator out = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f));
        out.setDuration(300L);
        out.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator in = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f));
        in.setDuration(300L);
        in.setInterpolator(new AccelerateInterpolator());

        LayoutTransition transition = new LayoutTransition();
        // Slot 2 is LayoutTransition.APPEARING (fade in) and slot 3 is DISAPPEARING (fade out);
        // the change animations keep their defaults.
        transition.setAnimator(2, in);
        transition.setAnimator(3, out);
        return transition;
    }

    /**
     * Same 300 ms fade pair as createAccelerateTransition, but with constant-speed alpha instead
     * of an accelerating one.
     */
    public static LayoutTransition createLinearTransition() {
        ObjectAnimator out = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f, 0.0f));
        out.setDuration(300L);
        out.setInterpolator(new LinearInterpolator());

        ObjectAnimator in = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f, 1.0f));
        in.setDuration(300L);
        in.setInterpolator(new LinearInterpolator());

        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(2, in);
        transition.setAnimator(3, out);
        return transition;
    }

    // === GradientDrawable factories ===

    public static GradientDrawable createRoundedDrawable(int color, float angle) {
        GradientDrawable drawable = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE; the corner radius makes it a rounded rectangle.
        drawable.setShape(0);
        // Radius is angle × 42 / 180, the same ratio as the icon corners: 180 → 42, 60 → 14.
        drawable.setCornerRadius(angle * 42.0f / 180.0f);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createScreenCornerDrawable(int color, Context context) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(0);
        // Radius is 5% of screen width: a 1080 px wide screen gives 54 px.
        d.setCornerRadius(context.getResources().getDisplayMetrics().widthPixels * 4.0f / 80.0f);
        d.setColor(color);
        return d;
    }

    public static GradientDrawable createLargeCornerDrawable(int color, Context context) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(0);
        // Radius is 5.1 / 80 of screen width: 1080 px gives 68.85 px.
        d.setCornerRadius(context.getResources().getDisplayMetrics().widthPixels * 5.1f / 80.0f);
        d.setColor(color);
        return d;
    }

    public static GradientDrawable createPercentRadiusDrawable(int color, float percentage) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(0);
        // Radius is 40% of the given value: 100 → 40, 50 → 20.
        drawable.setCornerRadius(percentage * 40.0f / 100.0f);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createTopRoundedDrawable(int color, int screenSize) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(0);
        // Radius is screenSize × 42 / 120: 120 → 42, 360 → 126.
        float cornerRadius = screenSize * 42.0f / 120.0f;
        // The radii array holds x/y pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the two top corners are rounded.
        drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                0.0f, 0.0f, 0.0f, 0.0f});
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createWeatherDrawable(Context context, CurrentWeather weatherData) {
        // With BOTTOM_TOP, the first colour from weatherGradientColors sits at the bottom edge and
        // the last at the top.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, weatherGradientColors(weatherData));
        drawable.setShape(0);
        return drawable;
    }

    public static void drawIconTile(Context context, int left, int top, AppItem appItem, Canvas canvas, Paint paint) {
        Bitmap bmp;
        // The tile is a fixed 120 × 120 px square; its 28 px corner equals roundedScaledBitmap's
        // radius at size 120 (120 × 42 / 180 = 28).
        RectF rect = new RectF(left, top, left + 120, top + 120);
        // The round rect is drawn in the paint's colour first to act as a mask for the icon drawn
        // next.
        canvas.drawRoundRect(rect, 28.0f, 28.0f, paint);
        // SRC_IN keeps the icon only where the canvas already has alpha, so inside the tile it
        // shows through the rounded rectangle and is clipped at the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Items with no resource image, or with appIconChange of 1 or 2, use their own loadIcon
        // bitmap; the rest are decoded from the resource and pre-rounded to 120 px.
        if (appItem.getImage() == 0 || appItem.getAppIconChange() == 1 || appItem.getAppIconChange() == 2) {
            bmp = appItem.loadIcon(context);
        } else {
            bmp = roundedScaledBitmap(context, appItem.getImage(), 120);
        }
        canvas.drawBitmap(bmp, null, rect, paint);
        // The transfer mode is cleared so the next tile's mask is painted normally on this shared
        // Paint.
        paint.setXfermode(null);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, so drawing on the result also changes
        // what the drawable shows.
        if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size (reported as 0 or negative, e.g. a plain colour) are
        // rendered into a 1 × 1 bitmap.
        Bitmap bmp = (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
                ? Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // setBounds changes the drawable's own bounds to the bitmap size, which stays in effect
        // after this call.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }

    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        try {
            java.io.InputStream is = context.getAssets().open(assetPath);
            Bitmap bmp = BitmapFactory.decodeStream(is);
            is.close();
            return bmp;
        } catch (IOException ignored) {
            // Any asset read failure falls back to the bundled ic_bg_app_w drawable; a file that
            // opens but cannot be decoded still yields null from decodeStream.
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_bg_app_w);
        }
    }

    public static int[] weatherGradientColors(CurrentWeather weather) {
        boolean isNight = isNightTime();
        // A null weather object counts as code 0, which matches no group and gets the default
        // palette at the end.
        int weatherCode = weather != null ? weather.getWeatherCode() : 0;

        // Each branch picks a day or night palette by weather code; most palettes have three
        // stops, the last two groups have two.
        if (weatherCode == 2 || weatherCode == 3) {
            return isNight
                    ? new int[]{Color.parseColor("#515151"), Color.parseColor("#343d47"), Color.parseColor("#232e3a")}
                    : new int[]{Color.parseColor("#5e6671"), Color.parseColor("#6d7683"), Color.parseColor("#747f8e")};
        }

        if (weatherCode == 95 || weatherCode == 96 || weatherCode == 99) {
            return isNight
                    ? new int[]{Color.parseColor("#1e2e42"), Color.parseColor("#3a4859"), Color.parseColor("#3a4859")}
                    : new int[]{Color.parseColor("#324D6D"), Color.parseColor("#3C5370"), Color.parseColor("#5D738D")};
        }

        if (weatherCode == 51 || weatherCode == 53 || weatherCode == 55) {
            return isNight
                    ? new int[]{Color.parseColor("#25364b"), Color.parseColor("#22374f"), Color.parseColor("#344f6e")}
                    : new int[]{Color.parseColor("#5C89BF"), Color.parseColor("#5383BB"), Color.parseColor("#5C8BC2")};
        }

        if (weatherCode == 80 || weatherCode == 81 || weatherCode == 82
                || weatherCode == 61 || weatherCode == 63 || weatherCode == 65
                || weatherCode == 66 || weatherCode == 67) {
            return isNight
                    ? new int[]{Color.parseColor("#36393c"), Color.parseColor("#37414c"), Color.parseColor("#333c47")}
                    : new int[]{Color.parseColor("#626f7e"), Color.parseColor("#606c79"), Color.parseColor("#808c9a")};
        }

        if (weatherCode == 71 || weatherCode == 73 || weatherCode == 75
                || weatherCode == 77 || weatherCode == 85 || weatherCode == 86) {
            return isNight
                    ? new int[]{Color.parseColor("#1c2429"), Color.parseColor("#424452")}
                    : new int[]{Color.parseColor("#6d94b7"), Color.parseColor("#79aed5")};
        }

        if (weatherCode == 45 || weatherCode == 48) {
            return isNight
                    ? new int[]{Color.parseColor("#171614"), Color.parseColor("#2d2b28")}
                    : new int[]{Color.parseColor("#4c4a44"), Color.parseColor("#7b7871")};
        }

        // Codes not listed above, including 0, land here.
        return isNight
                ? new int[]{Color.parseColor("#173150"), Color.parseColor("#23263e"), Color.parseColor("#080718")}
                : new int[]{Color.parseColor("#335b8f"), Color.parseColor("#5780b6"), Color.parseColor("#5780b6")};
    }

    // === Widget Sizing ===

    public static int[] computeWidgetSize(int type, Context context) {
        float screenW = context.getResources().getDisplayMetrics().widthPixels;
        float screenWf = screenW;
        // The base widget is a square 39.4% of screen width; type 8 widens it and type 16 enlarges
        // both sides. For 1080 px: other types 425 × 425, type 8 920 × 425, type 16 920 × 920
        // (casts truncate).
        int w = (int) (39.4f * screenWf / 100.0f);
        int h = w;
        if (type == 8) {
            w = (int) (85.2f * screenWf / 100.0f);
        } else if (type == 16) {
            h = (int) (85.2f * screenWf / 100.0f);
            w = h;
        }
        return new int[]{w, h};
    }

    public static String appDataDir(Context context) {
        // From API 29 on, the app's own external files directory is used; if it returns null
        // (storage unavailable) a path is built by hand.
        if (Build.VERSION.SDK_INT >= 29) {
            File dir = context.getExternalFilesDir(null);
            return dir != null ? dir.getAbsolutePath() : "/storage/emulated/0/Android/data/" + context.getPackageName();
        }
        // Before API 29 the path is built under the external storage root.
        return Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName();
    }

    /**
     * Used where a size must not depend on rotation: the shorter of the two display sides.
     */
    public static int minScreenDimension(Context context) {
        return Math.min(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
    }

    public static boolean isNightTime() {
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        // Night runs from 18:00 up to 05:59 in the device time zone: hour 18 or 0 is night, 6 and
        // 17 are day.
        return hour >= 18 || hour < 6;
    }

    public static Bitmap captureView(CardView view) {
        // The bitmap is sized from the layout params, so both must be positive pixel sizes;
        // MATCH_PARENT or WRAP_CONTENT (negative values) would make createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(view.getLayoutParams().width,
                view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // Re-laying out at the view's current bounds before draw makes sure it has been measured
        // into place before it paints onto the canvas.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bmp;
    }

    public static GradientDrawable createColorGradient(ArrayList<Integer> colors, boolean radial, int orientationIdx) {
        int[] colorArray = new int[colors.size()];
        for (int i = 0; i < colors.size(); i++) {
            colorArray[i] = colors.get(i);
        }
        GradientDrawable drawable = new GradientDrawable();
        // A single colour gives a plain filled rectangle with no gradient or orientation.
        if (colorArray.length == 1) {
            drawable.setShape(0);
            drawable.setColor(colorArray[0]);
            return drawable;
        }
        // Radial mode uses shape 1 (OVAL) with gradient type 1 (RADIAL_GRADIENT), and
        // orientationIdx is ignored.
        if (radial) {
            drawable.setShape(1);
            drawable.setGradientType(1);
        } else {
            drawable.setShape(0);
            GradientDrawable.Orientation orientation;
            // Indices 0–6 move the gradient's start point clockwise in 45° steps from the top
            // edge; 7, and any other value including negatives, fall through to TL_BR.
            switch (orientationIdx) {
                case 0: orientation = GradientDrawable.Orientation.TOP_BOTTOM; break;
                case 1: orientation = GradientDrawable.Orientation.TR_BL; break;
                case 2: orientation = GradientDrawable.Orientation.RIGHT_LEFT; break;
                case 3: orientation = GradientDrawable.Orientation.BR_TL; break;
                case 4: orientation = GradientDrawable.Orientation.BOTTOM_TOP; break;
                case 5: orientation = GradientDrawable.Orientation.BL_TR; break;
                case 6: orientation = GradientDrawable.Orientation.LEFT_RIGHT; break;
                default: orientation = GradientDrawable.Orientation.TL_BR; break;
            }
            drawable.setOrientation(orientation);
        }
        drawable.setColors(colorArray);
        return drawable;
    }

    // === Composite Icon ===

    public static Bitmap composeIcons(Context context, AppItem... apps) {
        // The 300 × 300 canvas fits a 2 × 2 grid of 120 px tiles with a 15 px margin and a 30 px
        // gap (15 + 120 + 30 = 165).
        Bitmap result = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Flag 1 is ANTI_ALIAS_FLAG; the white colour only matters as the opaque mask each tile
        // draws first.
        Paint paint = new Paint(1);
        paint.setColor(-1);

        // At least one item is required, since apps[0] is read unguarded; items after the fourth
        // are ignored.
        drawIconTile(context, 15, 15, apps[0], canvas, paint);
        if (apps.length > 1) drawIconTile(context, 165, 15, apps[1], canvas, paint);
        if (apps.length > 2) drawIconTile(context, 15, 165, apps[2], canvas, paint);
        if (apps.length > 3) drawIconTile(context, 165, 165, apps[3], canvas, paint);

        return result;
    }

    public static Bitmap roundedScaledBitmap(Context context, int drawableRes, int size) {
        Paint paint = new Paint(1);
        Bitmap scaled = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(context.getResources(), drawableRes),
                size, size, true);
        // ARGB_4444 is used for the rounded result, so colour precision is lower than the
        // ARGB_8888 used elsewhere here.
        Bitmap rounded = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(rounded);
        RectF rect = new RectF(0.0f, 0.0f, size, size);
        // Radius size × 42 / 180: at size 120 this is 28, matching drawIconTile's tile.
        float radius = size * 42.0f / 180.0f;
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // setFlags(2) replaces all flags with FILTER_BITMAP_FLAG, so the bitmap is drawn filtered
        // but without the anti-alias flag set on construction.
        paint.setFlags(2);
        canvas.drawBitmap(scaled, null, rect, paint);
        return rounded;
    }

    public static Bitmap createCalendarIcon(int size, Context context) {
        Calendar cal = Calendar.getInstance();
        // The weekday abbreviation uses the default locale and is upper-cased before drawing.
        String dayOfWeek = new SimpleDateFormat("EEE").format(cal.getTime());

        Paint paint = new Paint(1);
        paint.setColor(-16777216);

        // An opaque black rounded rectangle serves as the mask that later cuts the corners off the
        // finished icon.
        Bitmap mask = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        float radius = size * 42.0f / 180.0f;
        maskCanvas.drawRoundRect(new RectF(0.0f, 0.0f, size, size), radius, radius, paint);

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        paint.setTextAlign(Paint.Align.CENTER);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(-1);

        // The day number takes 108 / 180 of the icon height with its baseline at 84%; at size 180
        // that is 108 px text at y = 151.2, centred at x = 90.
        paint.setTextSize(size * 108.0f / 180.0f);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SFProTextLight.otf"));
        // Calendar field 5 is DAY_OF_MONTH.
        canvas.drawText("" + cal.get(5), size / 2, size * 8.4f / 10.0f, paint);

        paint.setColor(Color.parseColor("#FE3C3B"));
        // The weekday line is 32 / 180 of the size, in red, with its baseline at 26%; at size 180
        // that is 32 px at y = 46.8.
        paint.setTextSize(size * 32.0f / 180.0f);
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SFProTextMedium.otf"));
        canvas.drawText(dayOfWeek.toUpperCase(), size / 2, size * 2.6f / 10.0f, paint);

        // Full alpha makes the mask apply at its own opacity rather than any alpha left on the
        // shared paint.
        paint.setAlpha(255);
        // DST_IN keeps the drawn icon only where the mask is opaque, giving the rounded corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0.0f, 0.0f, paint);

        return result;
    }

    // === Directory Helpers ===

    public static String iconDir(Context context) {
        String path = appDataDir(context) + "/icon";
        File dir = new File(path);
        // The result of mkdirs is not checked; the path string is returned whether or not the
        // folder could be made.
        if (!dir.exists()) dir.mkdirs();
        return path;
    }

    public static String wallpaperLockDir(Context context) {
        String path = appDataDir(context) + "/wallpaper_lock";
        File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();
        return path;
    }

    // === Browser ===

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // Only the exact upper-case substring "HTTPS" is rewritten, wherever it appears in the
            // string; other mixed-case schemes pass through as given.
            intent.setData(Uri.parse(url.replace("HTTPS", "https")));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // Only a missing handler activity is caught; it shows the no_browser message instead
            // of crashing.
            Toast.makeText(context, context.getString(R.string.no_browser), Toast.LENGTH_SHORT).show();
        }
    }

    // === WallpaperLoader ===

    public static final class WallpaperLoader implements Callable {
        /**
         * Both fields are set once by the constructor and read by call().
         */
        public Context context;
        public WidgetConfig config;

        public WallpaperLoader(Context context, WidgetConfig config) {
            this.context = context;
            this.config = config;
        }

        @Override
        public final Object call() {
            // Returns a Bitmap from either the first image path or the colour list, preferring the
            // path; it returns null if there is no background config or neither source is present.
            ItemConfig itemConfig = this.config.getItemBackground();
            if (itemConfig != null) {
                if (itemConfig.path != null && itemConfig.path.size() > 0) {
                    try {
                        // Runs on the worker thread, so the load is waited for here.
                        return Glide.with(this.context).asBitmap().load(itemConfig.path.get(0)).submit().get();
                    } catch (Exception exception) {
                        // A failed image load returns null below; it does not fall back to the
                        // colour gradient.
                        exception.printStackTrace();
                    }
                } else if (itemConfig.colors != null && itemConfig.colors.size() > 0) {
                    int size = BitmapUtils.minScreenDimension(this.context);
                    // The bitmap is always portrait: short side by long side, so a 2340 × 1080
                    // landscape display still gives 1080 × 2340.
                    Bitmap createBitmap = Bitmap.createBitmap(size, Math.max(this.context.getResources().getDisplayMetrics().widthPixels, this.context.getResources().getDisplayMetrics().heightPixels), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(createBitmap);
                    // Flag 2 is FILTER_BITMAP_FLAG; this paint is passed to the emoji drawers for
                    // their drawing.
                    Paint paint = new Paint(2);
                    GradientDrawable gradient = BitmapUtils.createColorGradient(itemConfig.colors, itemConfig.radian, itemConfig.angle);
                    gradient.setBounds(0, 0, createBitmap.getWidth(), createBitmap.getHeight());
                    gradient.draw(canvas);
                    // Only widget type 4 adds an emoji pattern over the gradient; typeEmoji values
                    // 0–7 pick the pattern, and any other value leaves the plain gradient.
                    if (this.config.getType() == 4) {
                        switch (itemConfig.typeEmoji) {
                            case 0:
                                EmojiPatternDrawer.drawEmojiType0(itemConfig.emojis, canvas, paint);
                                break;
                            case 1:
                                EmojiPatternDrawer.drawEmojiType1(itemConfig.emojis, canvas, paint);
                                break;
                            case 2:
                                EmojiPatternDrawer.drawEmojiType2(itemConfig.emojis, canvas, paint);
                                break;
                            case 3:
                                EmojiPatternDrawer.drawEmojiType3(itemConfig.emojis, canvas, paint);
                                break;
                            case 4:
                                EmojiPatternDrawer.drawEmojiType4(itemConfig.emojis, canvas, paint);
                                break;
                            case 5:
                                EmojiPatternDrawer.drawEmojiType5(itemConfig.emojis, canvas, paint);
                                break;
                            case 6:
                                EmojiPatternDrawer.drawEmojiType6(itemConfig.emojis, canvas, paint);
                                break;
                            case 7:
                                EmojiPatternDrawer.drawEmojiType7(itemConfig.emojis, canvas, paint);
                                break;
                        }
                    }
                    return createBitmap;
                }
            }
            return null;
        }
    }
}
