/*
 * Home-screen app entry that records a component (package and class), a label override and several
 * alternative icon sources, and turns them into a bitmap on demand. Constructors fill it from
 * saved widget state, from a saved app record, or from live package data. The seven-argument
 * constructor hands icon selection to updateIconForPackage on a background thread, which maps the
 * package to an app drawable. loadIcon then takes the first source that applies: a live clock or
 * calendar icon, a file path, the mapped drawable masked to a rounded square, the cached bitmap,
 * and finally ic_android.
 */
package app.model;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import androidx.core.content.ContextCompat;

import com.dortanix.ios17.ioslauncher.R;

import app.graphics.ClockBitmapFactory;
import app.data.AppInfo;
import com.google.gson.annotations.SerializedName;
import app.model2.WidgetState;
import app.util.IconUtils;
import app.util.LockImageUtils;

public final class AppItem extends BaseItem {
    @SerializedName("pkg")
    private final String packageName;
    @SerializedName("className")
    private String className;
    @SerializedName("category")
    private int category;
    @SerializedName("system")
    private boolean system;
    /**
     * Cached bitmap that loadIcon uses only after appIconChange, pathIcon and image all fail to
     * produce one.
     */
    public Bitmap icon;
    public UserHandle user;

    /**
     * Any other value, including the default 0, leaves loadIcon to the remaining sources.
     */
    @SerializedName("appIconChange")
    private int appIconChange; // 1: clock icon, 2: calendar icon
    @SerializedName("pathIcon")
    private String pathIcon;
    @SerializedName("labelChange")
    private String labelChange;
    /**
     * Drawable resource id of a mapped icon, or 0 when there is none. updateIconForPackage writes
     * it and loadIcon renders it masked.
     */
    @SerializedName("image")
    private int image;

    @SerializedName("notificationCount")
    private int notificationCount;

    /**
     * Tries each icon source in a fixed order and returns the first that yields a bitmap, so a set
     * appIconChange overrides a custom file and a file overrides the mapped drawable. Only the
     * last return hands back the stored icon field; the other branches call a factory or decoder
     * each time.
     */
    public final Bitmap loadIcon(Context context) {
        if (appIconChange == 2)
            return LockImageUtils.createCalendarIcon(context.getResources().getDisplayMetrics().widthPixels * 15 / 100, context);
        else if (appIconChange == 1) {
            // The side is 15% of screen width in integer math and the corner radius is 42/180 of
            // it: a 1080 px screen gives w = 162 and radius 37.8.
            int w = context.getResources().getDisplayMetrics().widthPixels * 15 / 100;
            return ClockBitmapFactory.createClockIcon(context, w, w * 42f/180);
        }
        // decodeFile returns null for a missing or unreadable file, and then the method falls
        // through to the next source instead of failing.
        if (pathIcon != null && !pathIcon.isEmpty()) {
            Bitmap bitmap = BitmapFactory.decodeFile(pathIcon);
            if (bitmap != null) {
                return bitmap;
            }
        }
        // Clips the logo to a rounded square by painting the rounded shape first and then drawing
        // the logo with SRC_IN, which keeps logo pixels only where the shape is opaque and leaves
        // the corners transparent.
        if (image != 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), image);
            // The output is a square whose side is the logo's width, and the whole logo is scaled
            // into it, so a non-square resource gets stretched.
            int size = logoBitmap.getWidth();
            Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            RectF rect = new RectF(0, 0, size, size);
            float rounded = (float) 42 * size / 180;
            canvas.drawRoundRect(rect, rounded, rounded, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(logoBitmap, null, rect, paint);
            return output;
        }

        // Reached when no stored source applied. icon is null for items restored from widget state
        // or an app record, and for items whose background mapping has not finished yet.
        if (icon == null) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_android);
        }
        return icon;
    }

    public final int getNotificationCount() {
        return notificationCount;
    }

    public final void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public final void clearNotificationCount() {
        this.notificationCount = 0;
    }

    /**
     * Restores an entry from saved widget state. icon, user and system keep their defaults, so
     * loadIcon draws from appIconChange, pathIcon or image, and otherwise falls back to
     * ic_android.
     */
    public AppItem(WidgetState state) {
        super(ITEM_TYPE_APP, state.label);
        this.packageName = state.packageName;
        this.className = state.className;
        this.labelChange = state.labelChange;
        this.pathIcon = state.pathIcon;
        this.image = state.image;
        this.appIconChange = state.appIconChange;
        this.category = state.category;
    }

    /**
     * Builds the icon bitmap at once on the calling thread and sets no image or appIconChange, so
     * loadIcon returns this bitmap unless pathIcon is set later. labelChange stays null, so
     * getLabel returns null until the app is renamed.
     */
    public AppItem(Context context, String label, String packageName, String className, Drawable icon, int category) {
        super(ITEM_TYPE_APP, label);
        this.className = className;
        this.packageName = packageName;
        this.system = false;
        // The createIconBitmap flag is true only for this app's own package, the one its R class
        // comes from.
        if (icon != null) {
            this.icon = IconUtils.createIconBitmap(context, icon,
                    packageName.equals("com.dortanix.ios17.ioslauncher"));
        } else {
            this.icon = LockImageUtils.drawableToBitmap(ContextCompat.getDrawable(context,
                    R.drawable.ic_android));
        }
        this.category = category;
    }

    /**
     * Picks an app drawable for well-known packages, stores its id in appItem.image and rebuilds
     * appItem.icon. With no match, image becomes 0 and icon is built from the given Drawable, or
     * from ic_android when that is null. The seven-argument constructor runs this on a new thread.
     */
    public static void updateIconForPackage(AppItem appItem, String packageName, Context context, Drawable icon) {
        // Matching uses a lowercased copy. The unchanged packageName is still used for the
        // own-package check further down.
        String pkg = packageName.toLowerCase();
        int drawableRes = switch (pkg) {
            case "com.google.android.youtube" -> R.drawable.ic_youtube;
            case "com.google.android.googlequicksearchbox" -> R.drawable.ic_google;
            case "org.telegram.messenger" -> R.drawable.ic_telegram;
            case "com.shazam.android" -> R.drawable.ic_shazam;
            case "com.viber.voip" -> R.drawable.ic_vibers;
            case "com.whatsapp" -> R.drawable.ic_whatsapps;
            case "jp.naver.line.android" -> R.drawable.ic_lines;
            case "com.google.android.apps.messaging" -> R.drawable.ic_message;
            case "com.discord" -> R.drawable.ic_our_discord;
            case "com.android.vending" -> R.drawable.ic_stores;
            case "com.android.contacts", "com.google.android.contacts" -> R.drawable.ic_contact;
            case "com.android.camera2" -> R.drawable.ic_cameras;
            case "com.instagram.android" -> R.drawable.ic_instagram;
            case "flipboard.app" -> R.drawable.ic_flipboard;
            case "com.google.android.deskclock" -> R.drawable.ic_clocks;
            case "com.pinterest" -> R.drawable.ic_pinterest;
            case "com.google.android.gm" -> R.drawable.ic_gmail;
            case "com.google.android.apps.tachyon" -> R.drawable.ic_facetime;
            case "com.google.android.dialer", "com.android.dialer" -> R.drawable.ic_phone;
            case "com.google.android.apps.nbu.files" -> R.drawable.ic_files;
            case "com.dropbox.android" -> R.drawable.ic_dropbox;
            case "com.twitter.android" -> R.drawable.ic_twitters;
            case "com.google.android.apps.docs" -> R.drawable.ic_driver;
            case "com.google.android.apps.maps" -> R.drawable.ic_google_maps;
            case "com.google.android.calculator" -> R.drawable.ic_calculators;
            case "com.android.chrome" -> R.drawable.ic_chromes;
            case "com.ss.android.ugc.trill" -> R.drawable.ic_tik_tok;
            case "com.google.android.videos" -> R.drawable.ic_tv;
            case "com.netflix.mediaclient" -> R.drawable.ic_netflix;
            case "com.google.android.apps.photos" -> R.drawable.ic_photos;
            case "com.google.android.calendar" -> R.drawable.ic_calendars;
            case "com.spotify.music" -> R.drawable.ic_spotifys;
            case "com.ubercab" -> R.drawable.ic_ubers;
            case "com.facebook.katana" -> R.drawable.ic_facebook_custom;
            case "com.android.settings" -> R.drawable.ic_settings;
            case "com.google.android.apps.books" -> R.drawable.ic_book;
            case "com.google.android.apps.chromecast.app" -> R.drawable.ic_home;
            case "deezer.android.app" -> R.drawable.ic_deezer;
            case "com.google.android.keep" -> R.drawable.ic_notes;
            case "com.google.android.apps.youtube.music" -> R.drawable.ic_musics;
            case "com.google.android.apps.magazines" -> R.drawable.ic_news;
            case "com.xiaomi.hm.health" -> R.drawable.ic_mifit;
            case "com.google.android.GoogleCamera" -> R.drawable.ic_cameras;
            case "com.snapchat.android" -> R.drawable.ic_snapchats;
            // Unlisted packages fall back to keyword checks tried top to bottom, and the first hit
            // wins. "com.example.clockpackage" yields ic_clocks, and a name containing both
            // "camera" and "music" gets ic_cameras because camera is tested first. With no
            // keyword, 0 is yielded.
            default -> {
                if (pkg.contains("clock")) {
                    yield R.drawable.ic_clocks;
                } else if (pkg.contains("calendar")) {
                    yield R.drawable.ic_calendars;
                } else if (pkg.contains("setting")) {
                    yield R.drawable.ic_settings;
                } else if (pkg.contains("camera")) {
                    yield R.drawable.ic_cameras;
                } else if (pkg.contains("messaging") || pkg.contains("message")) {
                    yield R.drawable.ic_message;
                } else if (pkg.contains("photo") || pkg.contains("gallery")) {
                    yield R.drawable.ic_photos;
                } else if (pkg.contains("calculator")) {
                    yield R.drawable.ic_calculators;
                } else if (pkg.contains("browser")) {
                    yield R.drawable.ic_safaris;
                } else if (pkg.contains("contact")) {
                    yield R.drawable.ic_contact;
                } else if (pkg.contains("dialer") || pkg.contains("call")) {
                    yield R.drawable.ic_phone;
                } else if (pkg.contains("video")) {
                    yield R.drawable.ic_videos;
                } else if (pkg.contains("file")) {
                    yield R.drawable.ic_files;
                } else if (pkg.contains("note")) {
                    yield R.drawable.ic_notes;
                } else if (pkg.contains("music")) {
                    yield R.drawable.ic_musics;
                } else if (pkg.contains("recorder") || pkg.contains("voice") || pkg.contains("record")) {
                    yield R.drawable.ic_voice_memos;
                } else if (pkg.contains("compass")) {
                    yield R.drawable.ic_compass;
                } else if (pkg.contains("health")) {
                    yield R.drawable.ic_health;
                } else if (pkg.contains("map")) {
                    yield R.drawable.ic_ap_maps;
                } else if (pkg.contains(".book")) {
                    yield R.drawable.ic_book;
                } else if (pkg.contains("radio")) {
                    yield R.drawable.ic_radio;
                } else if (pkg.contains("tips")) {
                    yield R.drawable.ic_tips;
                } else {
                    yield 0;
                }
            }
        };
        // Written even when it is 0, which clears an earlier mapping. loadIcon renders a nonzero
        // image ahead of the icon field built next.
        appItem.image = drawableRes;
        if (drawableRes != 0) {
            appItem.icon = IconUtils.createIconBitmap(context, ContextCompat.getDrawable(context, drawableRes), true);
        } else {
            if (icon != null) {
                appItem.icon = IconUtils.createIconBitmap(context, icon, packageName.equals("com.dortanix.ios17.ioslauncher"));
            } else {
                appItem.icon = LockImageUtils.drawableToBitmap(ContextCompat.getDrawable(context, R.drawable.ic_android));
            }
        }
    }

    /**
     * Besides setting the fields, starts updateIconForPackage on a new thread and returns without
     * waiting. Until that thread finishes, image is 0 and icon is null, so loadIcon gives
     * ic_android unless appIconChange was set below. A system package whose name contains clock or
     * calendar gets a live icon, with clock tested first: "com.android.deskclock" gets 1.
     */
    public AppItem(Context context, String label, String packageName, String className, Drawable icon, boolean system, int category) {
        super(ITEM_TYPE_APP, label);
        this.className = className;
        this.packageName = packageName;
        this.system = system;

        // The thread gets the application context, so it does not hold on to the caller's context,
        // such as an Activity, while it works.
        Context applicationContext = context.getApplicationContext();
        new Thread(() -> updateIconForPackage(this, packageName, applicationContext, icon)).start();
        if (system && packageName.contains("clock")) {
            appIconChange = 1;
        } else if (system && packageName.contains("calendar")) {
            appIconChange = 2;
        }
        this.category = category;
    }

    /**
     * Restores an entry from a saved app record. The display name goes to labelChange while the
     * base label is empty, and category, image, system and icon keep their defaults.
     */
    public AppItem(AppInfo appInfo) {
        super(ITEM_TYPE_APP, "");
        this.packageName = appInfo.pkg;
        this.className = appInfo.className;
        this.pathIcon = appInfo.pathIcon;
        this.labelChange = appInfo.label;
        this.appIconChange = appInfo.iconChange;
    }

    public final int getAppIconChange() {
        return appIconChange;
    }

    public final int getCategory() {
        return category;
    }

    public final String getClassName() {
        return className;
    }

    public final ComponentName getComponentName() {
        return new ComponentName(packageName, className);
    }

    /**
     * ComponentName.toString wraps the pair as ComponentInfo{package/class}, unlike the plain
     * flattened key from getLaunchKey.
     */
    public final String getComponentString() {
        return new ComponentName(packageName, className).toString();
    }

    /**
     * The key launches are counted under: the flattened component, "package/class".
     */
    public final String getLaunchKey() {
        return getComponentName().flattenToString();
    }

    public final int getImage() {
        return image;
    }

    /**
     * Returns only labelChange, never the base label field, so entries built from package data
     * return null here until they are renamed.
     */
    public final String getLabel() {
        return labelChange;
    }

    public final String getPathIcon() {
        return pathIcon;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final boolean isSystem() {
        return system;
    }

    public final void setAppIconChange(int appIconChange) {
        this.appIconChange = appIconChange;
    }

    public final void setCategory(int category) {
        this.category = category;
    }

    public final void setImage(int image) {
        this.image = image;
    }

    public final void setLabelChange(String labelChange) {
        this.labelChange = labelChange;
    }

    public final void setPathIcon(String pathIcon) {
        this.pathIcon = pathIcon;
    }

    public final void setSystem(boolean system) {
        this.system = system;
    }
}
