/*
 * Supplies device identity for request parameters: the IMEI with an android-id fallback, plus the
 * build brand.
 */
package com.ralbezo.core.booklib.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtility {
    /**
     * The phone's IMEI, or its android id where the IMEI can't be read.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            // Any failure here, such as a missing phone permission or no telephony service, is
            // printed and falls through to the android id.
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtility.isNullOrEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Never returns null; when both ids are missing, the result is an empty string.
        return imei == null ? "" : imei;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
