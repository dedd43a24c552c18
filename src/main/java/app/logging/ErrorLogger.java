/*
 * Static helpers only: two send events through the FirebaseAnalytics instance of the given
 * context, and two hand out fresh copies of the new-wallpaper defaults, so a caller can change
 * what it gets without touching the shared arrays.
 */
package app.logging;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's analytics wrapper (settings_*, wallpaper_* and screen events go to Firebase
 * Analytics), with the colour and emoji defaults of a new emoji wallpaper.
 */
public final class ErrorLogger {

    /** Background colours a new emoji wallpaper picks from at random. */
    private static final String[] COLORS = {
            "#FF3B30", "#FF9500", "#FFCC00", "#34C759", "#00C7BE", "#30B0C7", "#32ADE6", "#007AFF",
            "#5856D6", "#AF52DE", "#FF2D55", "#A2845E", "#8E8E93", "#FF6961", "#FFB340", "#FFD426",
            "#30D158", "#66D4CF", "#40C8E0", "#64D2FF", "#0A84FF", "#5E5CE6", "#BF5AF2", "#FF375F",
            "#AC8E68", "#D70015", "#C93400", "#B25000", "#248A3D", "#0C817B", "#008299", "#0071A4",
            "#0040DD", "#3634A3", "#8944AB", "#D30F45", "#7F6545", "#F7B7A3", "#FCE38A", "#95E1D3",
            "#A8D8EA", "#AA96DA", "#FCBAD3", "#1C1C1E"
    };

    /** Emojis a new emoji wallpaper starts with. */
    private static final String[] DEFAULT_EMOJIS = {"\uD83D\uDE00", "\uD83C\uDF08", "\u2B50"};

    public static void logEvent(Context context, String event) {
        FirebaseAnalytics.getInstance(context).logEvent(event, null);
    }

    public static void logScreen(Context context, String screen) {
        Bundle params = new Bundle();
        // The screen's name travels as the standard screen-name parameter of the standard
        // screen-view event, not as an event named after the screen.
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    public static String[] getColors() {
        // A copy, so a caller that edits or reorders the result leaves COLORS as it is for the
        // next wallpaper.
        return COLORS.clone();
    }

    public static ArrayList<String> loadDefault(Context context) {
        // A new list on every call: Arrays.asList alone is fixed-size and backed by the array, so
        // adding an emoji would fail and setting one would change the defaults.
        return new ArrayList<>(Arrays.asList(DEFAULT_EMOJIS));
    }
}
