package com.ralbezo.core.mvp.presenter;

/**
 * Groups the request presenters of one screen and hands each the screen as its view.
 */
public class FuliPresenter<V> {
    private final V view;

    public FuliPresenter(V view) {
        this.view = view;
    }

    public void addPresenter(BasePresenter<?> presenter) {
        presenter.attachView(view);
    }
}
