/*
 * Base activity that colors the status bar, navigation bar and window background from the stored
 * launcher theme and repaints whenever that setting changes. onCreate registers this activity as a
 * listener on the "sharedpreferences" file and onDestroy unregisters it, so updates arrive only
 * while the activity exists. onCreate first requests light system-bar icons where the API level
 * allows, then applyTheme picks the light or dark colors. In the dark theme applyTheme clears only
 * the light status-bar bit and leaves the light navigation-bar bit set by onCreate.
 */
package app.launcher.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanix.ios17.ioslauncher.R;

import app.util.AppPrefs;

public class ThemeActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor and setNavigationBarColor take effect only while the window draws the
        // system bar backgrounds and the status bar is not translucent.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        SharedPreferences theme = getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
        theme.registerOnSharedPreferenceChangeListener(this);

        int flags;
        // Light status-bar icons exist from API 23 and light navigation-bar icons from API 26, so
        // older devices get 0 or only the first flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags = 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            flags = flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
        applyTheme();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        SharedPreferences theme = getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
        theme.unregisterOnSharedPreferenceChangeListener(this);
    }

    public final void applyTheme() {
        // Light theme: main background color on both bars and the window, with dark icons on the
        // status bar.
        if (AppPrefs.isThemeLauncher(ThemeActivity.this)) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_bg_main));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.color_bg_main));
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.color_bg_main));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_bg_main_dark));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.color_bg_main_dark));
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.color_bg_main_dark));
            View decorView = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Masks out only the light status-bar bit so the other visibility flags are kept.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Other preference keys are ignored.
        if (key.equals("theme_launcher")){
            applyTheme();
        }
    }
}
