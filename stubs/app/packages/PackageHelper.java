package app.packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stands in for Play services' package-manager wrapper (Wrappers.packageManager), as
 * app.connection.ConnectionTracker calls it: the application info of an installed package.
 */
public final class PackageHelper {
    public final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    public static PackageHelper get(Context context) {
        return new PackageHelper(context);
    }

    /**
     * Flags come first here, where Play services' PackageManagerWrapper.getApplicationInfo takes
     * the package name first.
     */
    public ApplicationInfo getApplicationInfo(int flags, String packageName)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }
}
