package app.util;

/**
 * The name most of the app calls the bitmap and drawable helpers by; they are those of
 * BitmapUtils, which this class inherits, so LockImageUtils.x and BitmapUtils.x are one method.
 */
public final class LockImageUtils extends BitmapUtils {
}
