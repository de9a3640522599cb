/*
 * requestObject and requestArray differ only in the fastjson wrapper they parse into. Both pass a
 * parser to request, which builds the URL, runs the GET and the parse on the io scheduler, and
 * delivers the result on the main thread. Subclasses call one of them with a module name and a
 * lambda that forwards to their view, so attachView must run before any request.
 */
package com.ralbezo.core.mvp.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ralbezo.core.base.BaseFragment;
import com.ralbezo.core.booklib.bean.BaseArrayBean;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.NetUtility;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends one action to the content server off the main thread and hands the parsed answer to its
 * view on the main thread; a failed request or an unreadable answer is handed on as null.
 */
public abstract class BasePresenter<V> {
    /**
     * Set by attachView through FuliPresenter and null until then, so the subclass callbacks would
     * dereference null if they run before the view is attached.
     */
    protected V view;

    @SuppressWarnings("unchecked")
    void attachView(Object view) {
        // The cast is unchecked. A view of the wrong type is not caught here but fails when a
        // callback first calls a method on it.
        this.view = (V) view;
    }

    protected <T> void requestObject(Context context, String module, boolean encrypt, String params, final Class<T> type, Consumer<BaseObjectBean<T>> callback) {
        request(context, module, encrypt, params, new Function<String, BaseObjectBean<T>>() {
            @Override
            public BaseObjectBean<T> apply(String body) {
                // The TypeReference receives type as the actual argument for T, so the wrapper's
                // nested T is parsed as that class instead of a generic map. The empty braces
                // create the anonymous subclass that TypeReference needs.
                return JSON.parseObject(body, new TypeReference<BaseObjectBean<T>>(type) {
                });
            }
        }, callback);
    }

    protected <T> void requestArray(Context context, String module, boolean encrypt, String params, final Class<T> type, Consumer<BaseArrayBean<T>> callback) {
        request(context, module, encrypt, params, new Function<String, BaseArrayBean<T>>() {
            @Override
            public BaseArrayBean<T> apply(String body) {
                return JSON.parseObject(body, new TypeReference<BaseArrayBean<T>>(type) {
                });
            }
        }, callback);
    }

    private <R> void request(Context context, String module, boolean encrypt, String params, final Function<String, R> parser, final Consumer<R> callback) {
        final String url = LeDuUtility.getcommonRequestUrl(context, module, encrypt, params);
        // fromCallable defers both the GET and the parse until subscribe. subscribeOn moves them
        // to the io pool, and observeOn brings the answer or the error back to the main thread.
        Observable<R> answer = Observable.fromCallable(() -> parser.apply(NetUtility.request_get(url)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Every error, whether network, parsing or a null from the parser, becomes
        // callback.accept(null), so views must treat null as a failure.
        Consumer<Throwable> failed = e -> callback.accept(null);
        // Only fragment views are tied to a lifecycle. Any other view is subscribed without
        // disposal and gets its answer whenever the answer arrives.
        if (view instanceof BaseFragment) {
            // a fragment's answers stop once it is destroyed
            answer.as(((BaseFragment<?>) view).<R>bindAutoDispose()).subscribe(callback, failed);
        } else {
            answer.subscribe(callback, failed);
        }
    }
}
