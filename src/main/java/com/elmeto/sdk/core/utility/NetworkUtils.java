/*
 * Maps the active connection to "none", "wifi", "2g", "3g", "4g", "5g" or "unknown".
 */
package com.elmeto.sdk.core.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "none";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        // Ethernet, Bluetooth and any other non-mobile type give "unknown".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return "unknown";
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case 20: // NETWORK_TYPE_NR
                return "5g";
            // Every other mobile subtype, including UMTS, HSPA and the unknown subtype 0, counts
            // as "3g".
            default:
                return "3g";
        }
    }
}
