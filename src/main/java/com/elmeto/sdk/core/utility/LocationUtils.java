/*
 * Keeps one LocationManager holder for the process, created on first use. It returns the newest
 * last-known fix across all enabled providers, or null when none has a fix or location permission
 * is missing.
 */
package com.elmeto.sdk.core.utility;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/*
 * 最近一次已知位置
 */
public class LocationUtils {
    private static LocationUtils instance = null;
    private LocationManager locationManager;

    private LocationUtils(Context context) {
        // Holds the application context, so the singleton never keeps an Activity; later
        // getInstance calls ignore their context.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationUtils getInstance(Context context) {
        if (instance == null) instance = new LocationUtils(context);
        return instance;
    }

    public Location getLocation() {
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location l = locationManager.getLastKnownLocation(provider);
                // A larger fix time wins; on equal times the fix from the earlier provider is
                // kept.
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return best;
    }
}
