package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

/**
 * Stands in for play-services-location's fused client (Play services can't run here). It answers
 * from LocationManager: the newest last-known fix of any enabled provider when it is at most 60 s
 * old, else one fresh fix (network first, unless high accuracy, priority 100, asks for gps). No
 * enabled provider gives a null location, as the real client does; a missing permission fails.
 */
public class FusedLocationProviderClient {
    public static final long MAX_AGE_MS = 60000L;
    public final Context context;

    public FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getCurrentLocation(int priority, CancellationToken token) {
        final Task<Location> task = new Task<>(token);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
            if (best != null && System.currentTimeMillis() - best.getTime() <= MAX_AGE_MS) {
                task.setResult(best);
                return task;
            }
            String first = priority == 100 ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            String second = priority == 100 ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
            String provider = manager.isProviderEnabled(first) ? first : manager.isProviderEnabled(second) ? second : null;
            if (provider == null) {
                task.setResult(null);
            } else if (Build.VERSION.SDK_INT >= 30) {
                // The platform request gets no cancellation signal, so a cancelled token here only
                // stops Task from delivering the fix, while play-services-location's client
                // cancels the location request itself.
                manager.getCurrentLocation(provider, null, context.getMainExecutor(), new java.util.function.Consumer<Location>() {
                    @Override
                    public void accept(Location location) {
                        task.setResult(location);
                    }
                });
            } else {
                manager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        task.setResult(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        task.setResult(null);
                    }
                }, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            task.setException(e);
        }
        return task;
    }
}
