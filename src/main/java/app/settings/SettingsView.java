/*
 * Builds the launcher's settings screen as a vertical list: a banner card, a section of nine
 * feature rows, and a section of five rows for rating, other apps, two social links and the policy
 * page. Each row is identified by the string resource it shows, and onClick and toggleSwitch
 * switch on the view id against those resources. Navigation rows reach the DefaultAppFragment
 * behind settingResult and ask its SettingActivity for a numbered page, so setSettingResult has to
 * be called before rows are used. The two toggle rows keep their state in the private
 * "sharedpreferences" file. Rows that need storage go through Dexter listeners, and on a grant
 * those listeners repeat the already-granted path.
 */
package app.settings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.karumi.dexter.Dexter;
import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.screens.SettingActivity;
import com.dortanix.ios17.ioslauncher.screens.WallpaperActivity;
import com.dortanix.ios17.ioslauncher.service.NotificationServices;

import app.banner.BannerCardView;
import app.crosspromo.ItemCallback;
import app.dialog2.RateDialog;
import app.launcher.ui.SettingsGroupView;
import app.launcher.ui.SettingsItemView;
import app.logging.ErrorLogger;
import app.onboarding.DefaultAppFragment;
import app.util.BitmapUtils;
import app.util.DefaultLauncherHelper;
import app.util.PermissionUtils;

/**
 * Acts as the listener for its own rows: arrow rows send clicks to onClick and toggle rows report
 * switches to toggleSwitch.
 */
@SuppressLint("ViewConstructor")
public final class SettingsView extends SettingsGroupView implements SettingsItemView.Listener {

    /**
     * Set through setSettingResult. Each page navigation, and the launch for notification access,
     * casts it to DefaultAppFragment.SettingHandler to reach the fragment.
     */
    @Nullable
    public SettingResultListener settingResult;

    /**
     * defaultItem is the first feature row (make default) and is set during construction.
     * pendingItem is set only when the badge toggle has to wait for notification access.
     */
    @Nullable
    public SettingsItemView defaultItem, pendingItem;

    public SettingsView(@NonNull Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // Row height is one seventh of the screen width using integer division; for example, a
        // width of 1080 px gives rows of 154 px.
        int itemHeight = getResources().getDisplayMetrics().widthPixels / 7;

        setTitle(R.string.setting);

        //Add Banner
        BannerCardView cardView = new BannerCardView(context);
        // Banner clicks go to an ItemClickCallback that holds this view.
        cardView.setItemCallback(new ItemClickCallback(this));
        // stateBg comes from the superclass and selects the card background.
        cardView.setBackgroundResource(stateBg ? R.drawable.bg_main : R.drawable.bg_gray);
        container.addView(cardView, getLayoutParam());

        ViewGroup section = addSection();

        // img and str are parallel arrays, so index a pairs an icon with a title. Both must keep
        // the same length and order, because the loop reads them together and the icon decides
        // which rows get toggles.
        final int[] img = {R.drawable.ic_setup_default, R.drawable.ic_setup_general, R.drawable.ic_setup_wallpaper,
                R.drawable.ic_setup_hidden, R.drawable.ic_setup_lib, R.drawable.ic_setup_label,
                R.drawable.ic_setup_icon, R.drawable.ic_setup_animation, R.drawable.ic_setup_badge};
        final int[] str = {R.string.make_default, R.string.general, R.string.wallpapers, R.string.hidden_apps,
                R.string.app_library, R.string.change_label, R.string.change_icon, R.string.animation, R.string.notification_badges};

        for (int a = 0; a < str.length; a++) {
            SettingsItemView item = new SettingsItemView(context);
            item.bind(img[a], str[a]);
            // Index 0 is the make-default row, and getDefaultItem exposes it.
            if (a == 0) {
                defaultItem = item;
            }
            // The badge row starts switched on only when the saved flag is true and notification
            // access is still granted. If access was revoked, the row shows off while the stored
            // flag stays unchanged.
            if (img[a] == R.drawable.ic_setup_badge) {
                boolean checked = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("ena_notification_badges", false);
                if (checked) {
                    checked = PermissionUtils.hasNotificationAccess(context);
                }
                item.addToggle(this, checked);
            } else if (img[a] == R.drawable.ic_setup_animation) {
                // Animation defaults to on when nothing is stored, whereas badges default to off.
                boolean checked = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("ena_app_anim", true);
                item.addToggle(this, checked);
            } else {
                item.setOnClickListener(this);
                item.addArrow();
            }

            // The last row of the section hides its divider so that no line shows under the
            // rounded bottom.
            if (a == str.length - 1) {
                item.divider.setVisibility(View.GONE);
            }
            // Only the first and last rows get rounded top or bottom backgrounds. Case 8 matches
            // the last row only while the arrays hold nine entries.
            switch (a) {
                case 0:
                    item.setBackgroundResource(R.drawable.bg_item_top);
                    break;
                case 8:
                    item.setBackgroundResource(R.drawable.bg_item_bottom);
                    break;

            }
            section.addView(item, LayoutParams.MATCH_PARENT, itemHeight);
        }

        // The second section uses the same pattern by hand: rate opens it with the top background,
        // and policy closes it with the bottom background and no divider.
        section = addSection();

        SettingsItemView rateView = new SettingsItemView(context);
        rateView.bind(R.drawable.ic_star, R.string.rate_star);
        rateView.setOnClickListener(this);
        rateView.addArrow();
        rateView.setBackgroundResource(R.drawable.bg_item_top);
        section.addView(rateView, LayoutParams.MATCH_PARENT, itemHeight);

        SettingsItemView downloadView = new SettingsItemView(context);
        downloadView.bind(R.drawable.ic_download_setting, R.string.download_other_app);
        downloadView.setOnClickListener(this);
        downloadView.addArrow();
        section.addView(downloadView, LayoutParams.MATCH_PARENT, itemHeight);

        SettingsItemView face = new SettingsItemView(context);
        face.bind(R.drawable.ic_facebook, R.string.face);
        face.setOnClickListener(this);
        face.addArrow();

        section.addView(face, LayoutParams.MATCH_PARENT, itemHeight);

        SettingsItemView discord = new SettingsItemView(context);
        discord.bind(R.drawable.ic_discord, R.string.discord);
        discord.setOnClickListener(this);
        discord.addArrow();

        section.addView(discord, LayoutParams.MATCH_PARENT, itemHeight);

        SettingsItemView policy = new SettingsItemView(context);
        policy.bind(R.drawable.ic_policy, R.string.policy);
        policy.setOnClickListener(this);
        policy.addArrow();
        policy.setBackgroundResource(R.drawable.bg_item_bottom);
        policy.divider.setVisibility(View.GONE);
        section.addView(policy, LayoutParams.MATCH_PARENT, itemHeight);
    }

    /**
     * The row id decides which setting changes. For badges, isOn is saved only when notification
     * access is already granted. Otherwise nothing is stored, and the fragment is asked to open
     * the system's notification listener settings.
     */
    @SuppressLint("ResourceType")
    public final void toggleSwitch(@NonNull SettingsItemView item, boolean isOn) {
        int id = item.getId();
        boolean enable;
        if (id == R.string.notification_badges) {
            ErrorLogger.logEvent(getContext(), "settings_badge");
            enable = PermissionUtils.hasNotificationAccess(getContext());
            if (enable) {
                getContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("ena_notification_badges", isOn)
                        .apply();
                // Turning badges off sends a local broadcast with action_data 2. Turning them on
                // starts NotificationServices with data_id_notification 6.
                if (!isOn) {
                    Intent i = new Intent("com.dortanix.ios17.ioslauncher.change_notification");
                    i.putExtra("action_data", 2);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
                } else {
                    Intent i = new Intent(getContext(), NotificationServices.class);
                    i.putExtra("data_id_notification", 6);
                    getContext().startService(i);
                }
            } else {
                // The row is kept in pendingItem while access is missing, and the stored flag
                // keeps its old value.
                pendingItem = item;
                // No notification access yet: let the fragment open the listener settings
                DefaultAppFragment fragment = ((DefaultAppFragment.SettingHandler) settingResult).this$0;
                // pendingState 1 tags this launch for the fragment that receives the result.
                fragment.pendingState = 1;
                fragment.settingsLauncher.launch(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }

        } else if (id == R.string.animation) {
            // Animation changes are saved at once, with no permission check.
            ErrorLogger.logEvent(getContext(), "settings_animation");
            getContext().getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("ena_app_anim", isOn)
                    .apply();
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        Context context = view.getContext();
        switch (view.getId()) {
            case R.string.download_other_app:
                // Tries the store app's market: link first and falls back to the web store page
                // when no activity can handle it. Other exceptions from the first attempt are
                // swallowed, so the event is still logged.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=YOUR_DEVELOPER_ID"));
                    // NEW_TASK lets the start work from a context that is not an activity.
                    // CLEAR_TOP and CLEAR_TASK clear the target task before it opens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getContext().startActivity(i);
                } catch (Exception ignored) {

                }
                ErrorLogger.logEvent(getContext(), "settings_download");
                break;
            case R.string.face:
                String url = "https://www.facebook.com/profile.php?id=YOUR_PAGE_ID";
                // Any failure to open the link is ignored, so the facebook event is still logged.
                try {
                    BitmapUtils.openUrl(context, url);
                } catch (Exception ignored) {
                }
                ErrorLogger.logEvent(getContext(), "settings_facebook");
                break;
            case R.string.discord:
                try {
                    // This uses plain ACTION_VIEW from the view's context with no flags. Any
                    // exception, for example when no app handles the link, is ignored before
                    // logging.
                    Uri webpage = Uri.parse("https://discord.gg/YOUR_INVITE_CODE");
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    context.startActivity(intent);
                } catch (Exception ignored) {
                }
                ErrorLogger.logEvent(getContext(), "settings_discord");
                break;
            case R.string.rate_star:
                // The rate dialog is shown over the current window, and the event is logged right
                // after show returns.
                RateDialog rate = new RateDialog(getContext());
                rate.show();
                ErrorLogger.logEvent(getContext(), "settings_rate");
                break;
            case R.string.policy:
                BitmapUtils.openUrl(view.getContext(), "https://developer.example/policy.html");
                ErrorLogger.logEvent(getContext(), "settings_policy");
                break;
            case R.string.change_icon:
                // Storage permission is only requested below Android 13
                boolean granted = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
                }
                // Without access, the request goes through IconPermissionListener, and its grant
                // path repeats the else branch below.
                if (!granted) {
                    Dexter.withContext(getContext())
                            .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .withListener(new IconPermissionListener(this))
                            .check();
                } else {
                    // Pages requested from SettingActivity in this switch: 2 for icons, 3 for
                    // labels, 0 for general, 5 for hidden apps and 4 for the app library.
                    SettingActivity activity = (SettingActivity) ((DefaultAppFragment.SettingHandler) settingResult).this$0.getActivity();
                    activity.showPage(2);
                    ErrorLogger.logEvent(getContext(), "settings_icon");
                }
                break;
            case R.string.change_label:
                SettingActivity activity = (SettingActivity) ((DefaultAppFragment.SettingHandler) settingResult).this$0.getActivity();
                activity.showPage(3);
                ErrorLogger.logEvent(getContext(), "settings_label");
                break;
            case R.string.general:
                activity = (SettingActivity) ((DefaultAppFragment.SettingHandler) settingResult).this$0.getActivity();
                activity.showPage(0);
                ErrorLogger.logEvent(getContext(), "settings_general");
                break;
            case R.string.hidden_apps:
                activity = (SettingActivity) ((DefaultAppFragment.SettingHandler) settingResult).this$0.getActivity();
                activity.showPage(5);
                ErrorLogger.logEvent(getContext(), "settings_hidden");
                break;
            case R.string.app_library:
                activity = (SettingActivity) ((DefaultAppFragment.SettingHandler) settingResult).this$0.getActivity();
                activity.showPage(4);
                ErrorLogger.logEvent(getContext(), "settings_applib");
                break;
            case R.string.make_default:
                // Asking to become the default launcher is left entirely to DefaultLauncherHelper.
                DefaultLauncherHelper helper = new DefaultLauncherHelper(getContext());
                helper.setAsDefault();
                ErrorLogger.logEvent(getContext(), "settings_default");
                break;
            case R.string.wallpapers:
                // Storage permission is only requested below Android 13
                boolean granted1 = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (!granted1) {
                    granted1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
                }
                // Without access, WallpaperPermissionListener starts WallpaperActivity itself once
                // the permission is granted, matching the else branch below.
                if (!granted1) {
                    Dexter.withContext(getContext())
                            .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .withListener(new WallpaperPermissionListener(this))
                            .check();

                } else {
                    getContext().startActivity(new Intent(getContext(), WallpaperActivity.class));
                    ErrorLogger.logEvent(getContext(), "settings_wallpaper");
                }
                break;
        }
    }

    /**
     * Returns the make-default row. The constructor always assigns it, so it is non-null once the
     * view exists.
     */
    @Nullable
    public View getDefaultItem() {
        return defaultItem;
    }

    /**
     * Must be called before navigation rows, the change-icon grant or the badge toggle without
     * access are used, because those paths cast and dereference settingResult.
     */
    public void setSettingResult(@NonNull SettingResultListener settingResult) {
        this.settingResult = settingResult;
    }

    /** The banner card's callback; its clicks log through this view's context. */
    public static final class ItemClickCallback implements ItemCallback {
        public final SettingsView this$0;

        public ItemClickCallback(SettingsView settingsView) {
            this.this$0 = settingsView;
        }
    }
}
