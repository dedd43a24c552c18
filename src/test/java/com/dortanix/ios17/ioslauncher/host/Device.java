/*
 * Sets up Robolectric so it looks like a phone with apps installed, then starts and stops the
 * launcher under test. installApp() writes each app into both the package manager and
 * LauncherApps, and installApps() also sets the default dialer and SMS app. startWeatherServer(),
 * locate() and the Geocoding shadow supply the weather and location data, and Start calls them
 * before it builds an activity. launch() and keep() push controllers onto STARTED, latest first;
 * finishAll() destroys them in that order, clears the list and calls freshProcess(), which drops
 * the app's static singletons.
 */
package com.dortanix.ios17.ioslauncher.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.provider.MediaStore;
import android.telecom.TelecomManager;

import com.dortanix.ios17.ioslauncher.screens.LauncherActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.launcher.AppRegistryBase;
import app.prediction.PredictionManager;
import app.stats.AppStarter;
import weatherserver.WeatherServer;

import static org.junit.Assert.assertTrue;

/**
 * Plays the device's part for the launcher on Robolectric: the installed launchable apps (in the
 * package manager and in LauncherApps), the default dialer, SMS, browser, camera and gallery, and the
 * weather service (the stand-in server in stubs/, on 127.0.0.1). It starts the launcher as a device
 * does and ends it after the test; {@link Gestures} plays the user's finger.
 */
public final class Device {
    /** package, activity, label, role (dialer, sms, browser, camera, gallery or null). */
    public static final String[][] APPS = {
            {"com.android.dialer", "com.android.dialer.main.MainActivity", "Phone", "dialer"},
            {"com.google.android.apps.messaging", "com.google.android.apps.messaging.ui.ConversationListActivity", "Messages", "sms"},
            {"com.android.chrome", "com.google.android.apps.chrome.Main", "Chrome", "browser"},
            {"com.android.camera2", "com.android.camera.CameraLauncher", "Camera", "camera"},
            {"com.google.android.apps.photos", "com.google.android.apps.photos.home.HomeActivity", "Photos", "gallery"},
            {"com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail", "Gmail", null},
            {"com.google.android.youtube", "com.google.android.youtube.app.honeycomb.Shell$HomeActivity", "YouTube", null},
            {"com.google.android.apps.maps", "com.google.android.maps.MapsActivity", "Maps", null},
            {"com.google.android.calendar", "com.android.calendar.AllInOneActivity", "Calendar", null},
            {"com.android.settings", "com.android.settings.Settings", "Settings", null},
            {"com.android.deskclock", "com.android.deskclock.DeskClock", "Clock", null},
            {"com.android.calculator2", "com.android.calculator2.Calculator", "Calculator", null},
            {"com.android.contacts", "com.android.contacts.activities.PeopleActivity", "Contacts", null},
            {"com.android.documentsui", "com.android.documentsui.LauncherActivity", "Files", null},
            {"com.whatsapp", "com.whatsapp.Main", "WhatsApp", null},
            {"org.telegram.messenger", "org.telegram.ui.LaunchActivity", "Telegram", null},
            {"com.spotify.music", "com.spotify.music.MainActivity", "Spotify", null},
            {"com.instagram.android", "com.instagram.mainactivity.MainActivity", "Instagram", null},
            {"com.netflix.mediaclient", "com.netflix.mediaclient.ui.launch.UIWebViewActivity", "Netflix", null},
            {"com.facebook.katana", "com.facebook.katana.LoginActivity", "Facebook", null},
            {"com.zhiliaoapp.musically", "com.ss.android.ugc.aweme.splash.SplashActivity", "TikTok", null},
            {"com.twitter.android", "com.twitter.android.StartActivity", "X", null},
            {"com.ubercab", "com.ubercab.presidio.app.core.root.RootActivity", "Uber", null},
            {"com.dropbox.android", "com.dropbox.android.activity.DbxMainActivity", "Dropbox", null},
            {"com.shazam.android", "com.shazam.android.activities.SplashActivity", "Shazam", null},
            {"com.dortanix.ios17.ioslauncher", "com.dortanix.ios17.ioslauncher.screens.SettingActivity", "Launcher", null},
    };

    /**
     * Null whenever no server runs; stopWeatherServer() puts it back to null, so a second stop
     * does nothing.
     */
    public static HttpServer weatherServer;

    /** The activities the test started, the latest first. */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /**
     * Has only static members and is never instantiated.
     */
    private Device() {
    }

    /** Installs {@link #APPS} and sets the default apps. */
    public static void installApps() {
        // The fourth column is the role; only the first five rows carry one, so only those apps
        // get a second intent filter.
        for (String[] app : APPS) {
            installApp(app[0], app[1], app[2], app[3]);
        }
        Context context = RuntimeEnvironment.getApplication();
        // The dialer row's package becomes the TelecomManager default, and the messaging row's
        // package becomes the SMS default two lines down.
        shadowOf((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage("com.android.dialer");
        shadowOf(context.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_SMS);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.google.android.apps.messaging");
    }

    /** Installs one launchable app; role gives it the intent filter of a default app. */
    public static LauncherActivityInfo installApp(String pkg, String activity, String label, String role) {
        // Builds an ApplicationInfo and an ActivityInfo with the same package, process name and
        // label, so a lookup by package and a lookup by component give the same name. The uid is
        // the test process's own uid.
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        ComponentName component = new ComponentName(pkg, activity);
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = pkg;
        appInfo.processName = pkg;
        appInfo.nonLocalizedLabel = label;
        appInfo.enabled = true;
        appInfo.uid = Process.myUid();
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = activity;
        info.processName = pkg;
        info.nonLocalizedLabel = label;
        info.applicationInfo = appInfo;
        info.exported = true;
        info.enabled = true;
        // Robolectric already knows the package of the app under test, so for the launcher's own
        // row only its activity is added, not a second package.
        if (!pkg.equals(context.getPackageName())) {
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = pkg;
            packageInfo.applicationInfo = appInfo;
            shadowOf(pm).installPackage(packageInfo);
        }
        shadowOf(pm).addOrUpdateActivity(info);
        // The MAIN/LAUNCHER filter is what lets a query for launchable activities find this
        // component.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(component, launcher);
        if (role != null) {
            IntentFilter filter;
            // Any role other than dialer, browser, camera or gallery falls to the default case, so
            // "sms" and any unknown non-null string both get the SENDTO smsto filter.
            switch (role) {
                case "dialer":
                    filter = new IntentFilter(Intent.ACTION_DIAL);
                    break;
                case "browser":
                    filter = new IntentFilter(Intent.ACTION_VIEW);
                    filter.addDataScheme("http");
                    filter.addCategory(Intent.CATEGORY_DEFAULT);
                    break;
                case "camera":
                    filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
                    break;
                case "gallery":
                    filter = new IntentFilter(Intent.ACTION_PICK);
                    try {
                        filter.addDataType("image/*");
                    } catch (IntentFilter.MalformedMimeTypeException e) {
                        throw new IllegalStateException(e);
                    }
                    break;
                default:
                    filter = new IntentFilter(Intent.ACTION_SENDTO);
                    filter.addDataScheme("smsto");
                    break;
            }
            shadowOf(pm).addIntentFilterForActivity(component, filter);
        }
        // LauncherActivityInfo is built by reflection around the ActivityInfo for the current
        // user, because the shadow LauncherApps needs an instance to list.
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class,
                        new LauncherActivityInfoInternal(info, null, Process.myUserHandle())));
        // Without this step the app would be in the package manager but absent from the
        // LauncherApps activity list.
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), launcherInfo);
        return launcherInfo;
    }

    /** Starts the weather stand-in on a free port and points the WeatherService setting at it. */
    public static void startWeatherServer() throws Exception {
        weatherServer = WeatherServer.start(0);
        // commit() writes synchronously, so the URL is stored before this method returns.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit()
                .putString("weather_base_url", "http://127.0.0.1:" + weatherServer.getAddress().getPort()).commit();
    }

    /**
     * stop(0) closes the server without waiting for open exchanges.
     */
    public static void stopWeatherServer() {
        if (weatherServer != null) {
            weatherServer.stop(0);
            weatherServer = null;
        }
    }

    /** The device knows where it is: location permission, a GPS fix, and the geocoder's name of the place. */
    public static void locate(double latitude, double longitude, String place) {
        Context context = RuntimeEnvironment.getApplication();
        // Grants both fine and coarse location, so a check for either permission passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Gives the fix the current wall-clock time and simulates it on the shadow
        // LocationManager.
        fix.setTime(System.currentTimeMillis());
        shadowOf(context.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Stored in a static field that the Geocoding shadow reads on every getFromLocation call.
        Geocoding.place = place;
    }

    /** The device's geocoder (a test's @Config shadows): every fix is in the place locate() named. */
    @Implements(Geocoder.class)
    public static class Geocoding {
        static String place;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.getDefault());
            address.setSubAdminArea(place);
            return place == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
        }
    }

    /** Runs the main looper until the condition holds, letting background threads post their results. */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition, long timeoutMillis) {
        // The timeout is in wall-clock time, not looper time. Each round drains the main looper,
        // checks the condition, then sleeps 20 ms so background threads can post. A 20000 ms
        // timeout therefore allows about 1000 rounds.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up, reporting false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last drain and check after the deadline, so a result posted during the final sleep
        // still counts.
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** Lets ms pass on the main looper's clock, running what falls due (animations, delayed work). */
    public static void idle(long ms) {
        // Moves the looper's clock on by ms and runs everything due in that span.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Starts the launcher through its MAIN/HOME intent, as the device does, and waits for its app list. */
    public static ActivityController<LauncherActivity> launch() {
        // setup() takes the activity through create, start and resume. keep() registers the
        // controller so finishAll() later destroys it.
        ActivityController<LauncherActivity> controller = keep(Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup());
        LauncherActivity a = controller.get();
        // The launch counts only once homeScreen.locked turns false within 20 s; otherwise the
        // assertion fails the test.
        assertTrue("the app list loads", idleUntil(() -> !a.homeScreen.locked, 20000));
        return controller;
    }

    /** Records an activity the test started, for {@link #finishAll()}. */
    public static <T extends ActivityController<?>> T keep(T controller) {
        // Inserting at index 0 keeps the latest controller first, which is the order finishAll()
        // destroys them in.
        STARTED.add(0, controller);
        return controller;
    }

    /**
     * Destroys the activities the test started, the latest first: their windows would otherwise still
     * be drawn in the next test when late background work touches them, with canvases Robolectric has
     * let go. Those of an earlier test (whose helpers finish none) are only forgotten. Then starts the
     * process afresh.
     */
    public static void finishAll() {
        // Tears down only activities whose application is the current test's and that are not yet
        // destroyed. It steps through pause, stop and destroy in the lifecycle's own order.
        for (ActivityController<?> controller : STARTED) {
            Activity a = controller.get();
            if (a.getApplication() == RuntimeEnvironment.getApplication() && !a.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        STARTED.clear();
        // Runs after the list is cleared, so every test ends with fresh singletons as well as no
        // recorded activities.
        freshProcess();
    }

    /** The app's singletons outlive a test's application; a device starts each process afresh. */
    public static void freshProcess() {
        // Nulling these static fields means the next test cannot reach this test's instances
        // through them.
        AppStarter.instance = null;
        AppRegistryBase.instance = null;
        PredictionManager.instance = null;
    }
}
