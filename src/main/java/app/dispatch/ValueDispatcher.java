package app.dispatch;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import a8.StringUtils;

import b5.PendingTask;
import b5.TaskContinuation;

import b7.ReportSerializer;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;

import h7.DataEncoder;

import i3.PayloadEncoding;
import i3.PayloadTransformer;
import i3.ScheduleCallback;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import m7.DeferredValue;
import m7.ValueProvider;

import p6.ComponentFactory;
import p6.Container;
import p6.LazyValue;

import q6.DirectExecutor;

import s3.EventStore;

import s7.ServiceStarter;

import t3.StoreTimeoutException;

import u7.VersionComponent;
import u7.VersionInfo;
import u7.VersionPublisher;
import u7.VersionRegistry;

import x6.CrashReport;
import x6.ReadOnlyList;
import x6.ReportFile;
import x6.ThreadInfo;

import y6.ReportJson;

import za.Consumer;

/**
 * Shared stateless callback implementation; {@code kind} selects the behaviour of each call.
 */
public final class ValueDispatcher implements PayloadTransformer, EventStore.Function, TextInputLayout.f_2, VersionComponent.VersionExtractor, DeferredValue.Handler, ReportJson.ObjectParser, ScheduleCallback, TaskContinuation, Consumer, ComponentFactory {
    /**
     * There is no target; kind alone decides the behaviour, and a method with no case for it runs
     * its default branch.
     */
    public final int kind;

    public ValueDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 2: {
                Throwable error = (Throwable) obj;
                PayloadEncoding encoding = EventStore.DEFAULT_ENCODING;
                // Kinds 2 and 3 never return a value. They always throw StoreTimeoutException with
                // the given error as its cause.
                throw new StoreTimeoutException("Timed out while trying to open db.", error);
            }
            case 3: {
                Throwable error = (Throwable) obj;
                PayloadEncoding encoding = EventStore.DEFAULT_ENCODING;
                throw new StoreTimeoutException("Timed out while trying to acquire the lock.", error);
            }
            case 4: {
                Cursor cursor = (Cursor) obj;
                PayloadEncoding encoding = EventStore.DEFAULT_ENCODING;
                // The result is true when the cursor holds at least one row; the cursor position
                // is not moved.
                return Boolean.valueOf(cursor.getCount() > 0);
            }
            case 5:
                // This advances the cursor and reports whether it landed on a row.
                return ((Cursor) obj).moveToNext();
            default: {
                CrashReport report = (CrashReport) obj;
                ReportSerializer.INSTANCE.getClass();
                DataEncoder encoder = ReportJson.ENCODER;
                encoder.getClass();
                StringWriter stringWriter = new StringWriter();
                try {
                    encoder.encode(report, stringWriter);
                } catch (IOException ignored) {
                }
                // StringWriter does no I/O of its own, so an IOException can only come from the
                // encoder. In that case whatever text was written so far is returned as UTF-8
                // bytes.
                return stringWriter.toString().getBytes(Charset.forName("UTF-8"));
            }
        }
    }

    @Override
    public void accept(Object obj) {
        // Both kinds discard the throwable without any action.
        switch (this.kind) {
            case 14: {
                Throwable error = (Throwable) obj;
                return;
            }
            default: {
                Throwable error = (Throwable) obj;
                return;
            }
        }
    }

    /**
     * Schedule failures are ignored.
     */
    @Override
    public void onSchedule(Exception exception) {
    }

    @Override
    public Object parse(JsonReader jsonReader) throws IOException {
        switch (this.kind) {
            case 9: {
                DataEncoder encoder = ReportJson.ENCODER;
                jsonReader.beginObject();
                String filename = null;
                byte[] contents = null;
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    name.getClass();
                    if (!name.equals("filename")) {
                        if (!name.equals("contents")) {
                            // Unknown keys are skipped, so extra fields in the JSON do not break
                            // parsing.
                            jsonReader.skipValue();
                            continue;
                        }
                        // Flag 2 is Base64.NO_WRAP, so the contents are expected without line
                        // breaks.
                        contents = Base64.decode(jsonReader.nextString(), 2);
                        if (contents == null) {
                            throw new NullPointerException("Null contents");
                        }
                        continue;
                    }
                    filename = jsonReader.nextString();
                    if (filename == null) {
                        throw new NullPointerException("Null filename");
                    }
                }
                jsonReader.endObject();
                String missing;
                // All missing fields are reported together. With neither present, the message is
                // "Missing required properties: filename contents".
                if (filename == null) {
                    missing = " filename";
                } else {
                    missing = "";
                }
                if (contents == null) {
                    missing = StringUtils.concat(missing, " contents");
                }
                if (!missing.isEmpty()) {
                    throw new IllegalStateException(StringUtils.concat("Missing required properties:", missing));
                }
                return new ReportFile(filename, contents);
            }
            case 10: {
                DataEncoder encoder = ReportJson.ENCODER;
                ThreadInfo.Builder builder = new ThreadInfo.Builder();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String nextName = jsonReader.nextName();
                    nextName.getClass();
                    // Only name, importance and frames are read; any other key is skipped.
                    switch (nextName) {
                        case "name": {
                            String nextString = jsonReader.nextString();
                            if (nextString == null) {
                                throw new NullPointerException("Null name");
                            }
                            builder.name = nextString;
                            break;
                        }
                        case "importance":
                            builder.importance = jsonReader.nextInt();
                            break;
                        case "frames": {
                            ArrayList arrayList = new ArrayList<>();
                            jsonReader.beginArray();
                            while (jsonReader.hasNext()) {
                                arrayList.add(ReportJson.parseFrame(jsonReader));
                            }
                            jsonReader.endArray();
                            // The frames are kept in the order they appear in the JSON array.
                            builder.frames = new ReadOnlyList<>(arrayList);
                            break;
                        }
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                return builder.build();
            }
            default:
                return ReportJson.parseFrame(jsonReader);
        }
    }

    @Override
    public Object then(PendingTask task) {
        Object lock = ServiceStarter.LOCK;
        // The task's outcome is ignored; this always yields 403.
        return 403;
    }

    @Override
    public void onAvailable(ValueProvider provider) {
    }

    @Override
    public Object create(Container container) {
        switch (this.kind) {
            case 0:
                return ExecutorsRegistrar.a.get();
            case 1: {
                LazyValue<ScheduledExecutorService> lazyValue = ExecutorsRegistrar.a;
                // Kind 1 ignores the container and always returns the same DirectExecutor
                // instance.
                return DirectExecutor.INSTANCE;
            }
            case 2:
                return TransportRegistrar.a(container);
            default: {
                Set versions = container.getAll(VersionInfo.class);
                VersionRegistry registry = VersionRegistry.instance;
                // The first check avoids locking once the registry exists. The second check, under
                // the class lock, ensures that only one registry is created when two threads race.
                if (registry == null) {
                    synchronized (VersionRegistry.class) {
                        registry = VersionRegistry.instance;
                        if (registry == null) {
                            registry = new VersionRegistry();
                            VersionRegistry.instance = registry;
                        }
                    }
                }
                // The publisher receives every VersionInfo component that the container provides.
                return new VersionPublisher(versions, registry);
            }
        }
    }

    @Override
    public String extract(Context context) {
        return FirebaseCommonRegistrar.a(context);
    }
}
