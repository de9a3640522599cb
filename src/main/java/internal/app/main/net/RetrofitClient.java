/*
 * Builds one Retrofit instance on first use. The base URL is RC_SERVER_URL, read through
 * BaseApplication.getMetaData, and Gson and RxJava2 adapters are added.
 */
package internal.app.main.net;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.ralbezo.core.base.BaseApplication;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private final Retrofit retrofit;

    private RetrofitClient() {
        Application app = Utils.getApp();
        // The application must be a BaseApplication, or this cast fails when INSTANCE is first
        // read. Retrofit rejects a base URL without a trailing slash.
        retrofit = new Retrofit.Builder()
                .baseUrl(((BaseApplication) app).getMetaData(app, "RC_SERVER_URL"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Delegates to Retrofit, which builds a proxy for the given service interface.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * JVM class initialisation creates INSTANCE once, on the first access to Holder, without
     * locking in this code.
     */
    public static class Holder {
        public static final RetrofitClient INSTANCE = new RetrofitClient();
    }
}
