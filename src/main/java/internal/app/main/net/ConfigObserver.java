/*
 * Puts a loaded remote configuration into the given RemoteModel and then notifies the callback,
 * which reads the result from model.config rather than receiving it.
 */
package internal.app.main.net;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ConfigObserver implements Observer<JsonObject> {
    private final RemoteModel model;
    private final RemoteModel.ConfigCallback callback;

    public ConfigObserver(RemoteModel model, RemoteModel.ConfigCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(JsonObject config) {
        // The config is stored before the callback runs, so onConfigLoaded can read it.
        model.config = config;
        callback.onConfigLoaded();
    }

    // a failed request leaves the configuration unloaded
    @Override
    public void onError(Throwable e) {
        // The callback is not called on failure, so a caller waiting for onConfigLoaded gets no
        // signal.
        LogUtils.e(e.toString());
    }

    @Override
    public void onComplete() {
    }
}
