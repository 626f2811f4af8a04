package com.ll.melbelix.ui.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view and the presenter's subscriptions, which end when the view detaches.
 */
public abstract class BasePresenter<V> implements BaseContract.BasePresenter<V> {
    protected V view;
    protected V mView;
    protected CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        onAttach(view);
    }

    protected void onAttach(V view) {
        this.view = view;
        this.mView = view;
    }

    @Override
    public void detachView() {
        mDisposable.clear();
        view = null;
        mView = null;
    }

    protected void addDisposable(Disposable disposable) {
        mDisposable.add(disposable);
    }

    protected void addSubscription(Disposable disposable) {
        mDisposable.add(disposable);
    }

    protected void addGeneralDisposables(Disposable disposable) {
        mDisposable.add(disposable);
    }
}
