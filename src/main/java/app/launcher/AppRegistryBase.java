/*
 * Shares a lock and the registry singleton, and defines the marker Key used by registered
 * listeners.
 */
package app.launcher;

public abstract class AppRegistryBase {
     public final static Object lock = new Object();
     public static LauncherAppsRegistry instance;
    public interface Key {
    }
 }
