/*
 * Passes the result of one brand-list request to a BrandsCallback: the list on success, or null
 * after logging the error.
 */
package internal.app.main.net;

import com.blankj.utilcode.util.LogUtils;
import com.talrator.qxnovel.bean.Brand;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BrandListObserver implements Observer<List<Brand>> {
    private final RemoteModel.BrandsCallback callback;

    public BrandListObserver(RemoteModel model, RemoteModel.BrandsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(List<Brand> brands) {
        // The list goes to the callback as received.
        callback.onBrandsLoaded(brands);
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(e.toString());
        // Null, not an empty list, tells the callback that the request failed.
        callback.onBrandsLoaded(null);
    }

    @Override
    public void onComplete() {
    }
}
