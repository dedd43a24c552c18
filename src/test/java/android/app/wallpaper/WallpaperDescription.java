package android.app.wallpaper;

/** Test host only: an SDK 36 type Robolectric 4.18.1's WallpaperManager shadow names; android-all 35 lacks it. */
public final class WallpaperDescription {
}
