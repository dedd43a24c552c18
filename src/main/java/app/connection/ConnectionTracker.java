/*
 * Tracks service bindings per ServiceConnection through one lazily built process-wide instance.
 * bindInternal refuses packages marked stopped, records non-bridge connections in bound before
 * calling Context.bindService, and drops the record if binding fails or throws. unbind uses that
 * record to unbind the originally registered connection and then clears it.
 * BridgeServiceConnection instances skip the map in both directions, so they are bound and unbound
 * directly.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.util.Log;

import app.bridge.BridgeServiceConnection;
import app.bridge.Preconditions;

import app.packages.PackageHelper;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

public final class ConnectionTracker {
    public static final Object LOCK;
    @Nullable
    public static volatile ConnectionTracker INSTANCE;
    /**
     * Maps each tracked connection to the instance first registered for it, so equal connections
     * share one entry.
     */
    public ConcurrentHashMap<ServiceConnection, ServiceConnection> bound;

    static {
        LOCK = new Object();
    }

    public ConnectionTracker() {
        this.bound =
                new ConcurrentHashMap<ServiceConnection, ServiceConnection>();
    }

    /**
     * Double-checked locking: the volatile INSTANCE is read without LOCK, and only the first
     * callers synchronize to create it once.
     */
    public static ConnectionTracker getInstance() {
        if (INSTANCE == null)
            synchronized (LOCK) {
                if (INSTANCE == null)
                    INSTANCE = new ConnectionTracker();
            }

        ConnectionTracker instance = INSTANCE;
        Preconditions.checkNotNull(instance);
        return instance;
    }

    public boolean bind(Context ctx, Intent service, ServiceConnection sc, int bv) {
        // The context's class name becomes the label shown in duplicate-binding warnings.
        return bindInternal(ctx, ctx.getClass().getName(), service, sc, bv, null);
    }

    public boolean bindInternal(
            Context context,
            String sop,
            Intent service,
            ServiceConnection serviceConnection,
            int flags,
            @Nullable Executor executor) {
        boolean curVersionGt29;
        ComponentName icn = service.getComponent();
        // Only explicit intents that name a component are checked for a stopped package; if the
        // package is unknown, the check is skipped and binding proceeds.
        if (icn != null) {
            String pkn = icn.getPackageName();
            "com.google.android.gms".equals(pkn);
            try {
                // 0x200000 is ApplicationInfo.FLAG_STOPPED
                boolean stopped =
                        (PackageHelper.get(context)
                                .getApplicationInfo(0, pkn)
                                .flags
                                & 0x200000)
                                != 0;
                if (stopped) {
                    Log.w("ConnectionTracker",
                            "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException pnf) {
                // empty block
            }
        }
        if ((serviceConnection instanceof BridgeServiceConnection) == false) {
            // putIfAbsent returns the existing value, so a warning is logged only when an equal
            // but distinct connection is already recorded; the same instance binding again is
            // silent.
            ServiceConnection Svc =
                    bound.putIfAbsent(serviceConnection, serviceConnection);
            boolean eq = Svc != null;
            if (eq && serviceConnection != Svc)
                Log.w(
                        "ConnectionTracker",
                        String.format(
                                "Duplicate binding with the same ServiceConnection: %s, %s, %s.",
                                serviceConnection,
                                sop,
                                service.getAction()));

            boolean bindWith;
            boolean result;
            try {
                // The Executor overload of bindService exists only from API 29, so older devices
                // or a null executor use the plain overload.
                curVersionGt29 = android.os.Build.VERSION.SDK_INT >= 29;
                bindWith = curVersionGt29 && executor != null;
                if (bindWith)
                    result = context.bindService(service, flags, executor, serviceConnection);
                else
                    result = context.bindService(service, serviceConnection, flags);
            } catch (Throwable t) {
                // Removing the entry before rethrowing keeps a failed bind from leaving a stale
                // record that unbind would later act on.
                bound.remove(serviceConnection, serviceConnection);
                throw t;
            }
            if (!result) {
                bound.remove(serviceConnection, serviceConnection);
                return false;
            }
            return result;

        } else if (android.os.Build.VERSION.SDK_INT >= 29 && executor != null) {
            return context.bindService(service, flags, executor, serviceConnection);
        } else {
            return context.bindService(service, serviceConnection, flags);
        }
    }

    public void unbind(Context context, ServiceConnection serviceConnection) {
        ServiceConnection l;
        boolean bb = !(serviceConnection instanceof BridgeServiceConnection);
        boolean bc = bound.containsKey(serviceConnection);
        if (bb && bc)
            try {
                // This unbinds the stored instance rather than the argument, and the finally block
                // drops the entry even if unbindService throws something not caught here.
                l = bound.get(serviceConnection);
                try {
                    context.unbindService(l);
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException iae) {
                    // empty block
                }
            } finally {
                bound.remove(serviceConnection);
            }
        else
            try {
                // Unbinding a connection that was never bound throws IllegalArgumentException; it
                // and the other listed exceptions are ignored.
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException iae) {
                // empty block
            }
    }
}
