package com.google.android.gms.location;

import android.content.Context;

/**
 * Stands in for play-services-location's LocationServices (Play services can't run here): hands
 * out the fused client, which answers from the platform's LocationManager.
 */
public final class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
