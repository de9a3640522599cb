/*
 * Reads device identifiers and properties: language, model, density, SIM country, Android ID, the
 * telephony device id, the MAC address, the Google advertising id and the OAID. getAdvertisingId
 * binds the Play services advertising-id service, waits for its binder through
 * GmsServiceConnection, and asks AdvertisingIdProxy for the id over a raw Binder transaction.
 * getOaid starts MdidSdkHelper, whose callback stores a supported OAID in the static oaid field,
 * and returns that field. Every method is static, and most catch their own exceptions and return
 * "", null or 0.
 */
package com.elmeto.sdk.core.utility;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

public class DeviceUtility {
    /**
     * Minimal Binder client for the advertising-id service, written without a generated AIDL stub:
     * it writes the interface token, calls the first transaction and reads back a string.
     */
    private static final class AdvertisingIdProxy implements IInterface {
        private IBinder binder;

        public AdvertisingIdProxy(IBinder remote) {
            binder = remote;
        }

        public IBinder asBinder() {
            return binder;
        }

        public String getAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                // The token has to match the service's interface descriptor, or the remote side
                // rejects the call.
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Flag 0 makes this a synchronous call that waits for the reply.
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);

                // Rethrows any exception the service wrote into the reply before the id is read.
                reply.readException();

                return reply.readString();
            } finally {
                // Both parcels come from a pool and go back to it here, even when transact or
                // readException throws.
                reply.recycle();
                data.recycle();
            }
        }
    }

    /**
     * Hands the binder from the connection callback to the thread waiting in takeBinder through a
     * one-slot queue.
     */
    private static final class GmsServiceConnection implements ServiceConnection {
        boolean connectionStarted = false;
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

        /**
         * Should be called only once.
         * <p/>
         * This method will block.
         */
        public IBinder takeBinder() throws InterruptedException {
            // A second take could wait forever for a binder that was already taken, so it fails
            // fast instead.
            if (connectionStarted) {
                throw new IllegalStateException();
            }

            connectionStarted = true;

            // Blocks with no timeout until onServiceConnected queues the binder. That callback
            // runs on the main thread, so the caller must not be the main thread.
            return binderQueue.take();
        }

        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // put can block only while the slot still holds a binder from an earlier
                // connection.
                binderQueue.put(binder);
            } catch (InterruptedException e) {
                // Do nothing.
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            // Do nothing.
        }
    }

    /**
     * Last OAID the Mdid callback delivered; it is "" until one arrives and is shared by all
     * calls.
     */
    private static String oaid = "";

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getAdvertisingId(Context context) {
        // 受检异常不经包装原样抛出
        try {
            PackageManager pm = context.getPackageManager();

            // When the Play Store package is absent this throws NameNotFoundException, which
            // sneakyThrow passes on, so the bind is never tried.
            pm.getPackageInfo("com.android.vending", 0);

            GmsServiceConnection gmsServiceConnection = new GmsServiceConnection();
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");

            // bindService returns false when no service matched, and the method then returns null.
            // Because takeBinder blocks until the connection callback, this must run off the main
            // thread.
            if (context.bindService(intent, gmsServiceConnection, Context.BIND_AUTO_CREATE)) {
                try {
                    AdvertisingIdProxy advertisingIdProxy = new AdvertisingIdProxy(gmsServiceConnection.takeBinder());
                    return advertisingIdProxy.getAdvertisingId();
                } finally {
                    // Releases the service whether the id call succeeded or threw.
                    context.unbindService(gmsServiceConnection);
                }
            }

            return null;
        } catch (Throwable thrown) {
            // Passes on checked exceptions such as RemoteException or InterruptedException
            // unwrapped, though the method declares none, so callers must catch Exception or
            // Throwable to handle them.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static String getModel() {
        String model = "";
        try {
            // Spaces are removed and the rest is URL-encoded as UTF-8, so "Pixel 7" becomes
            // "Pixel7" and "A/B" becomes "A%2FB". If encoding fails, the space-stripped form is
            // returned.
            model = android.os.Build.MODEL.replace(" ", "");
            if (!TextUtils.isEmpty(model))
                model = URLEncoder.encode(model, Charset.forName("UTF-8").name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取手机的国家code
     */
    public static String getSimCountryCode(Context context) {
        String country = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // When the SIM reports no country, the locale's country is used, so the case can
            // differ: the SIM gives lower case such as "cn", the locale upper case such as "CN".
            // With no telephony service, the exception leaves "".
            country = tm.getSimCountryIso();
            if (TextUtils.isEmpty(country)) country = context.getResources().getConfiguration().locale.getCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return country;
    }

    //获取像素密度
    public static Float getDensity(Context ctx) {
        float density = 0;
        try {
            // On failure the 0 set above is boxed and returned, so the result is never null.
            density = ctx.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return density;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        try {
            // getDeviceId is called twice. When it returns null, or throws (a SecurityException
            // without the phone-state permission, for example), the Android ID read through the
            // application context is returned instead.
            deviceId = telephonyManager.getDeviceId() != null ? telephonyManager
                    .getDeviceId() : Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception exception) {
            deviceId = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * 获取设备标识，有通话功能时取设备号，否则取 android id
     */
    public static String getDeviceIdentifier(Context context) {

        String deviceIdentifier = "";
        // Phones get the telephony device id, which itself can fall back to the Android ID;
        // tablets get the Android ID directly.
        if (isPhone(context)) deviceIdentifier = getDeviceId(context);
        else deviceIdentifier = getAndroidId(context);

        return deviceIdentifier;
    }

    public static boolean isPhone(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int type = tm.getPhoneType();
        return type != TelephonyManager.PHONE_TYPE_NONE;    // false为平板
    }

    // 取mac地址
    public static String getMacAddress(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (null != wifiInfo) {
            String macAddress = wifiInfo.getMacAddress();
            // Colons are stripped, so "a1:b2:c3:d4:e5:f6" becomes "a1b2c3d4e5f6". The result is
            // null when there is no connection info or no address.
            if (macAddress != null) macAddress = macAddress.replace(":", "");
            return macAddress;
        }
        return null;
    }

    public static String getOaid(Context context) {
        try {
            // Whether OnSupport runs before InitSdk returns is up to the Mdid SDK. If it runs
            // later, this call returns the previous value of oaid, which is "" the first time.
            int ret = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupported, IdSupplier idSupplier) {   //不是每个手机都支持oaid
                    if (isSupported) {
                        oaid = idSupplier.getOAID();
                        Log.i("DeviceUtility", "oaid:" + idSupplier.getOAID());
                    }
                }
            });

            // The return code is only logged: any value other than 1008614 is logged as an error,
            // and oaid is returned either way.
            if (ret == 1008614) {
                Log.i("DeviceUtility", "获取 oaid 正常");
            } else {
                Log.i("DeviceUtility", "获取 oaid 错误：" + ret);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return oaid;
    }
}
