package app.dispatch;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.j_2;

import a8.StringUtils;

import b5.PendingTask;
import b5.TaskCompleteListener;
import b5.TaskCompletionSource;
import b5.TaskContinuation;
import b5.TaskHelper;
import b5.TaskSuccessContinuation;
import b5.TaskSuccessListener;

import app.model.AppBgItem;
import app.model.AppItem;
import app.model.ContactsItem;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dortanix.ios17.ioslauncher.screens.EditActivity;
import com.yalantis.ucrop.UCrop;

import e.AnalyticsLogger;

import app.adapters.WidgetPreviewAdapter;

import f3.ColorListener;

import f7.EncodingException;

import app.switchwidget.SwipeController;

import app.util.AppListListener;
import app.util.AppLoader;
import app.util.AppPrefs;
import app.util.LockImageUtils;

import fa.ShortcutPanel;

import app.core.HomeScreenLayout;

import app.sheet.ContactsSheet;

import app.dialog2.ChoiceDialog;

import app.widgets.ShowBackgroundCard;

import k3.LogResponse;

import app.model2.Contact;
import app.model2.Place;

import app.folder.AppPage;
import app.folder.FolderPager;

import m0.Function;

import m6.AnalyticsApi;
import m6.ListenerHandle;

import m7.DeferredValue;
import m7.ValueProvider;

import app.launcher.ui.ItemClickListener;

import app.ui.widgetpicker.WidgetPickerView;

import p3.Logging;

import app.launcher2.PageAppsView;
import app.launcher2.PageLayout;

import app.home.widget.ContactsWidgetView;
import app.home.widget.FolderView;

import app.scheduler.ConfigCallbackDispatcher;

import app.analytics.AnalyticsHub;
import app.analytics.AnalyticsMessageListener;

import r9.CloseCallback;

import s.EventCollector;

import s7.IntentReporter;
import s7.MessagingSyncer;

import t6.TimedEventLogger;

import u6.EventHandler;

import v6.ReportRecord;
import v6.ReportSender;
import v6.TaskExecutors;

import settings.SettingsView;

import w7.FetchResult;

import w8.AppListPresenter;

import app.ui.battery.BatteryListAdapter;

import y9.ListPanel;

import za.Consumer;
import za.Mapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Shared callback implementation; {@code kind} selects which target and behaviour a call is routed to.
 */
public final class MultiDispatcher implements Function, DeferredValue.Handler, TaskContinuation, TaskCompleteListener, TaskSuccessListener, TaskSuccessContinuation, androidx.activity.result.b_2, ColorListener, ItemClickListener, Consumer, CloseCallback, AppPage.OverflowListener, AppLoader.Listener, SwipeController.SwipeEndCallback, WidgetPreviewAdapter.PreviewListener, Mapper {
    /**
     * The kind value picks the branch in every method. A method whose switch does not list that
     * value runs its default branch, so target must be of the type that branch casts to, or a
     * ClassCastException is thrown.
     */
    public final int kind;
    public final Object target;

    public MultiDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) throws IOException {
        switch (this.kind) {
            case 0: {
                TransportBackend backend = (TransportBackend) this.target;
                TransportBackend.HttpRequest request = (TransportBackend.HttpRequest) obj;
                backend.getClass();
                URL url = request.url;
                String tag = Logging.getTag("CctTransportBackend");
                if (Log.isLoggable(tag, 4)) {
                    Log.i(tag, String.format("Making request to: %s", url));
                }
                HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
                // The connect timeout is fixed at 30 seconds (30000 ms); the read timeout comes
                // from the backend.
                httpURLConnection.setConnectTimeout(30000);
                httpURLConnection.setReadTimeout(backend.readTimeout);
                httpURLConnection.setDoOutput(true);
                // Redirects are not followed automatically. A 301, 302 or 307 is returned with its
                // Location URL so that the caller decides whether to resend the body there.
                httpURLConnection.setInstanceFollowRedirects(false);
                httpURLConnection.setRequestMethod("POST");
                boolean hasApiKey = true;
                httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
                // The gzip header matches the GZIPOutputStream that wraps the body below; the two
                // must change together or the server cannot read the payload.
                httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                String apiKey = request.apiKey;
                if (apiKey == null) {
                    hasApiKey = false;
                }
                // The API key header is sent only when the request carries a non-null key.
                if (hasApiKey) {
                    httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                }
                // Only writing the body maps failures to 500 (no connection) or 400 (encoding).
                try {
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    try {
                        // The nested handlers close the gzip stream and then the connection stream
                        // on every path. Any close failure is attached as a suppressed exception,
                        // so the original write error is the one rethrown.
                        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
                        try {
                            backend.dataEncoder.encode(request.body, new BufferedWriter(new OutputStreamWriter(gzipOutputStream)));
                        } catch (Throwable writeError) {
                            try {
                                gzipOutputStream.close();
                            } catch (Throwable closeError) {
                                writeError.addSuppressed(closeError);
                            }
                            throw writeError;
                        }
                        gzipOutputStream.close();
                    } catch (Throwable streamError) {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Throwable closeError) {
                                streamError.addSuppressed(closeError);
                            }
                        }
                        throw streamError;
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (ConnectException | UnknownHostException connectError) {
                    Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", connectError);
                    return new TransportBackend.HttpResponse(500, null, 0L);
                } catch (EncodingException | IOException encodeError) {
                    Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", encodeError);
                    return new TransportBackend.HttpResponse(400, null, 0L);
                }
                // Failures after the body has been written, while reading the status or the
                // response, are not mapped to a status code and propagate as IOException.
                int responseCode = httpURLConnection.getResponseCode();
                String statusTag = Logging.getTag("CctTransportBackend");
                if (Log.isLoggable(statusTag, 4)) {
                    Log.i(statusTag, String.format("Status Code: %d", Integer.valueOf(responseCode)));
                }
                Logging.debug(httpURLConnection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
                Logging.debug(httpURLConnection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
                if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                    return new TransportBackend.HttpResponse(responseCode, new java.net.URL(httpURLConnection.getHeaderField("Location")), 0L);
                }
                // Any other status is returned without reading the body, with a wait time of 0.
                if (responseCode != 200) {
                    return new TransportBackend.HttpResponse(responseCode, null, 0L);
                }
                InputStream inputStream = httpURLConnection.getInputStream();
                TransportBackend.HttpResponse response;
                try {
                    // The body is decompressed only when the server labels it gzip.
                    // Accept-Encoding only asks for gzip and does not guarantee it.
                    InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                    try {
                        // Of the parsed response, only waitMillis is kept; a 200 response always
                        // has a null redirect URL.
                        response = new TransportBackend.HttpResponse(responseCode, null, LogResponse.parse(new BufferedReader(new InputStreamReader(responseStream))).waitMillis);
                    } catch (Throwable readError) {
                        if (responseStream != null) {
                            try {
                                responseStream.close();
                            } catch (Throwable closeError) {
                                readError.addSuppressed(closeError);
                            }
                        }
                        throw readError;
                    }
                    if (responseStream != null) {
                        responseStream.close();
                    }
                } catch (Throwable readError) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Throwable closeError) {
                            readError.addSuppressed(closeError);
                        }
                    }
                    throw readError;
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                return response;
            }
            default: {
                // Here target must hold at least two strings. The object becomes the first Place
                // argument, followed by elements 0 and 1.
                String[] split = (String[]) this.target;
                return new Place((String) obj, split[0], split[1]);
            }
        }
    }

    @Override
    public final void b(Object obj) {
        EditActivity editActivity = (EditActivity) this.target;
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) obj;
        editActivity.getClass();
        if (result.k != -1 || result.l == null) {
            return;
        }
        // The output file is named after System.currentTimeMillis(), so each crop writes a new
        // file. The path is kept on the activity.
        editActivity.cropOutputPath = LockImageUtils.wallpaperLockDir(editActivity) + "/" + System.currentTimeMillis() + ".jpg";
        int[] screenSizes = AppPrefs.getScreenSizes(editActivity);
        try {
            // The aspect ratio comes from the first two entries of getScreenSizes. The result is
            // capped at 1500 by 1500 pixels and the crop is started with request code 3.
            UCrop.of(result.l.getData(), Uri.fromFile(new File(editActivity.cropOutputPath))).withAspectRatio(screenSizes[0], screenSizes[1]).withMaxResultSize(1500, 1500).start(editActivity, 3);
        } catch (Exception e) {
            // Fall back to the media store content URI of the picked image.
            Cursor query = editActivity.getContentResolver().query(result.l.getData(), new String[]{"_id"}, null, null, null);
            query.moveToFirst();
            // This turns the _id column of the first row into an external-images content URI.
            Uri withAppendedId = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, query.getLong(0));
            query.close();
            // The crop settings match the first attempt; an exception thrown here leaves the
            // callback.
            UCrop.of(withAppendedId, Uri.fromFile(new File(editActivity.cropOutputPath))).withAspectRatio(screenSizes[0], screenSizes[1]).withMaxResultSize(1500, 1500).start(editActivity, 3);
        }
    }

    @Override
    public final void onAvailable(ValueProvider provider) {
        AnalyticsHub analyticsHub = (AnalyticsHub) this.target;
        analyticsHub.getClass();
        j_2 logger = j_2.Z;
        logger.F("AnalyticsConnector now available.");
        AnalyticsApi analyticsApi = (AnalyticsApi) provider.get();
        AnalyticsLogger analyticsLogger = new AnalyticsLogger(analyticsApi);
        AnalyticsMessageListener analyticsMessageListener = new AnalyticsMessageListener();
        // The "clx" origin is tried first; "crash" is only the fallback when that registration
        // returns null.
        ListenerHandle handle = analyticsApi.register("clx", analyticsMessageListener);
        if (handle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
            }
            handle = analyticsApi.register("crash", analyticsMessageListener);
            if (handle != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
        }
        // If neither the "clx" nor the "crash" registration returns a handle, nothing is installed
        // and the hub's eventSink and sender keep their previous values.
        if (handle == null) {
            logger.W("Could not register Firebase Analytics listener; a listener is already registered.", null);
            return;
        }
        logger.F("Registered Firebase Analytics listener.");
        EventCollector eventCollector = new EventCollector(5);
        TimedEventLogger timedEventLogger = new TimedEventLogger(analyticsLogger, TimeUnit.MILLISECONDS);
        // Holding the hub's monitor makes copying pendingHandlers and installing the new sink and
        // sender a single step with respect to other code synchronized on the hub.
        synchronized (analyticsHub) {
            Iterator it = analyticsHub.pendingHandlers.iterator();
            while (it.hasNext()) {
                eventCollector.addHandler((EventHandler) it.next());
            }
            analyticsMessageListener.defaultHandler = eventCollector;
            analyticsMessageListener.crashlyticsHandler = timedEventLogger;
            analyticsHub.eventSink = eventCollector;
            analyticsHub.sender = timedEventLogger;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
        MessagingSyncer syncer = (MessagingSyncer) obj;
        com.google.firebase.messaging.a_2 shared = FirebaseMessaging.l;
        FirebaseMessaging.a_2 settings = firebaseMessaging.g;
        boolean enabled;
        synchronized (settings) {
            settings.a();
            Boolean bool = settings.c;
            enabled = bool != null ? bool.booleanValue() : firebaseMessaging.a.g();
        }
        // An immediate sync (delay 0) starts only when messaging is enabled, the syncer's queue
        // has an entry and no sync is already running. The syncing flag is read under the syncer's
        // own lock.
        if (enabled && syncer.queue.peek() != null) {
            boolean syncing;
            synchronized (syncer) {
                syncing = syncer.syncing;
            }
            if (!syncing) {
                syncer.scheduleSync(0L);
            }
        }
    }

    @Override
    public final void onItemClick() {
        BatteryListAdapter.ItemViewHolder itemViewHolder = (BatteryListAdapter.ItemViewHolder) this.target;
        BatteryListAdapter batteryListAdapter = itemViewHolder.outer;
        BatteryListAdapter.ItemListener itemListener = batteryListAdapter.itemListener;
        AppItem appItem = batteryListAdapter.items.get(itemViewHolder.d());
        AppListPresenter appListPresenter = (AppListPresenter) itemListener;
        appListPresenter.getClass();
        // The dialog is opened for the item at index itemViewHolder.d(). The adapter's
        // itemListener must be an AppListPresenter.
        new ChoiceDialog(appListPresenter.getContext(), appListPresenter.choices, appItem.getName(), new ConfigCallbackDispatcher(7, appListPresenter, appItem)).show();
    }

    @Override
    public final void onAppsLoaded(ArrayList list) {
        switch (this.kind) {
            case 18: {
                ContactsWidgetView.ContactsChangeObserver contactsChangeObserver = (ContactsWidgetView.ContactsChangeObserver) this.target;
                int type = ContactsWidgetView.ContactsChangeObserver.TYPE;
                contactsChangeObserver.getClass();
                // An empty result leaves the widget's current contacts untouched.
                if (list.size() == 0) {
                    return;
                }
                contactsChangeObserver.outer.contactItem.setContacts(list);
                ContactsWidgetView contactsWidgetView = contactsChangeObserver.outer;
                contactsWidgetView.contactView.setData(contactsWidgetView.contactItem);
                return;
            }
            default: {
                ShortcutPanel shortcutPanel = (ShortcutPanel) this.target;
                int type = ShortcutPanel.TYPE;
                shortcutPanel.getClass();
                if (list.size() == 0) {
                    return;
                }
                // Show up to six randomly chosen contacts.
                Collections.shuffle(list);
                for (int i = 0; i < 6 && i < list.size(); i++) {
                    ((ContactsItem) shortcutPanel.item).addContact((Contact) list.get(i));
                }
                // All three views are given the same ContactsItem instance.
                shortcutPanel.firstView.setData((ContactsItem) shortcutPanel.item);
                shortcutPanel.secondView.setData((ContactsItem) shortcutPanel.item);
                shortcutPanel.thirdView.setData((ContactsItem) shortcutPanel.item);
                return;
            }
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 13: {
                Context context = (Context) this.target;
                Throwable error = (Throwable) obj;
                // The throwable is not used. The toast uses duration 1, which is
                // Toast.LENGTH_LONG.
                Toast.makeText(context, com.dortanix.ios17.ioslauncher.R.string.load_error, 1).show();
                return;
            }
            case 14:
                ((AppListListener) this.target).onAppsLoaded((ArrayList) obj, null);
                return;
            case 16: {
                HomeScreenLayout.WallpaperPermissionListener listener = (HomeScreenLayout.WallpaperPermissionListener) this.target;
                Bitmap bitmap = (Bitmap) obj;
                HomeScreenLayout homeScreenLayout = listener.outer;
                // The bitmap is stored on the layout before the loop because the loop reads it
                // back from there.
                homeScreenLayout.wallpaperBitmap = bitmap;
                homeScreenLayout.blurBar.setSource(bitmap);
                Iterator<PageLayout> it = listener.outer.pages.iterator();
                while (it.hasNext()) {
                    PageLayout next = it.next();
                    if (next instanceof PageAppsView) {
                        PageAppsView pageAppsView = (PageAppsView) next;
                        HomeScreenLayout homeScreenLayout2 = listener.outer;
                        // Each apps page is blurred at its current horizontal offset. For example,
                        // a translationX of -1080.0 gives an offset of 1080.
                        pageAppsView.applyBlur(homeScreenLayout2.wallpaperBitmap, 0.0f, (int) (-pageAppsView.getTranslationX()));
                    }
                }
                return;
            }
            default:
                ((ListPanel) this.target).items = (ArrayList) obj;
                return;
        }
    }

    @Override
    public final void onClosed() {
        switch (this.kind) {
            case 21: {
                ContactsSheet contactsSheet = (ContactsSheet) this.target;
                // The sheet removes itself from the layout it was added to.
                contactsSheet.parentLayout.removeView(contactsSheet);
                return;
            }
            default: {
                WidgetPickerView widgetPickerView = (WidgetPickerView) this.target;
                // The picker is removed only if it is still a child of getRlAll(). The status view
                // is restored in either case.
                if (widgetPickerView.homeScreen.getRlAll().indexOfChild(widgetPickerView) != -1) {
                    widgetPickerView.homeScreen.getRlAll().removeView(widgetPickerView);
                }
                widgetPickerView.homeScreen.setStatusView(widgetPickerView.statusView);
                return;
            }
        }
    }

    @Override
    public final void onColorChanged(int color) {
        switch (this.kind) {
            case 11: {
                SettingsView settingsView = (SettingsView) this.target;
                settingsView.colorPicker.setColor(color);
                settingsView.iconPreview.setTextColor(color);
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // receivers of the broadcast below already read the new color.
                settingsView.getContext().getSharedPreferences("sharedpreferences", 0).edit().putInt("color_label", color).apply();
                Intent intent = new Intent("com.dortanix.ios17.ioslauncher.setting_change");
                intent.putExtra("data_id_notification", 6);
                settingsView.getContext().sendBroadcast(intent);
                return;
            }
            default: {
                ShowBackgroundCard showBackgroundCard = (ShowBackgroundCard) this.target;
                int type = ShowBackgroundCard.TYPE;
                // getApps() must return an AppBgItem here, or the cast fails.
                AppBgItem item = (AppBgItem) showBackgroundCard.appsView.getApps();
                item.setBackgroundColor(color);
                showBackgroundCard.colorPreview.setImageDrawable(new ColorDrawable(color));
                return;
            }
        }
    }

    @Override
    public final Object then(PendingTask task) {
        switch (this.kind) {
            case 5: {
                ((ReportSender) this.target).getClass();
                boolean sent;
                if (task.isSuccessful()) {
                    ReportRecord record = (ReportRecord) task.getResult();
                    j_2 logger = j_2.Z;
                    logger.F(StringUtils.builder("Crashlytics report successfully enqueued to DataTransport: ").append(record.getReportId()).toString());
                    File file = record.getFile();
                    if (file.delete()) {
                        logger.F(StringUtils.builder("Deleted report file: ").append(file.getPath()).toString());
                    } else {
                        logger.W(StringUtils.builder("Crashlytics could not delete report file: ").append(file.getPath()).toString(), null);
                    }
                    sent = true;
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
                    sent = false;
                }
                // A report counts as sent once it is enqueued, even if deleting its file fails;
                // that failure is only logged.
                return sent;
            }
            default: {
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
                ExecutorService executorService = TaskExecutors.executor;
                // The outcome of task is mirrored onto the completion source, either as a result
                // or as an exception; the continuation itself returns null.
                if (task.isSuccessful()) {
                    taskCompletionSource.setResult(task.getResult());
                } else {
                    Exception exception = task.getException();
                    // A failed task with a null exception throws NullPointerException here instead
                    // of completing the source with null.
                    Objects.requireNonNull(exception);
                    taskCompletionSource.setException(exception);
                }
                return null;
            }
        }
    }

    @Override
    public final void onOverflow(int position, FolderView folderView) {
        FolderPager folderPager = (FolderPager) this.target;
        int type = FolderPager.TYPE;
        // The overflow is passed straight to the pager with the same position and folder view.
        folderPager.handleOverflow(position, folderView);
    }

    @Override
    public final void onComplete(PendingTask task) {
        // The intent is reported on completion whether the task succeeded or failed.
        IntentReporter.report((Intent) this.target);
    }

    @Override
    public final PendingTask continueWith(Object obj) {
        com.google.firebase.remoteconfig.internal.a_2.a_3 handler = (com.google.firebase.remoteconfig.internal.a_2.a_3) this.target;
        FetchResult fetchResult = (FetchResult) obj;
        int[] codes = com.google.firebase.remoteconfig.internal.a_2.j;
        // The fetch result is ignored; the returned task is already complete and holds the target
        // handler.
        return TaskHelper.forResult(handler);
    }
}
