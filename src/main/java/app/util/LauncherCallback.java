/*
 * Interface for two callbacks: one receives a string array, the other marks completion.
 */
package app.util;

/**
 * 启动器回调接口。
 */
public interface LauncherCallback {
    void onPackagesSelected(String[] uriStrings);

    void onComplete();
}
