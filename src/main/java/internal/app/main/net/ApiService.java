/*
 * Retrofit interface for the remote-control server. Both calls send token, encoding and language
 * as headers and channel and model as query parameters, and they return RxJava Observables that
 * run only when subscribed. getBrands yields a list of Brand for one rc_type. getRemoteConfig
 * yields the raw JSON for a brand id, type, format and version.
 */
package internal.app.main.net;

import com.google.gson.JsonObject;
import com.talrator.qxnovel.bean.Brand;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/** Remote-control server: brands per device type and the configuration per brand and type. */
public interface ApiService {
    @GET("rc/brands")
    Observable<List<Brand>> getBrands(@Header("token") String token, @Header("Accept-Encoding") String encoding,
            @Header("Accept-Language") String language, @Query("rc_type") int rcType,
            @Query("channel") String channel, @Query("model") String model);

    /**
     * The answer stays an untyped JsonObject, which ConfigObserver stores in RemoteModel.config.
     */
    @GET("rc/config")
    Observable<JsonObject> getRemoteConfig(@Header("token") String token, @Header("Accept-Encoding") String encoding,
            @Header("Accept-Language") String language, @Query("bid") int bid, @Query("rc_type") int rcType,
            @Query("fmt") int fmt, @Query("ver") int ver, @Query("channel") String channel,
            @Query("model") String model);
}
