package com.ll.melbelix.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's MVP screens: inflates getLayoutId(), binds the views, attaches the presenter
 * and runs the setup hooks in order (window, extras, pre-init, views, listeners, data, post-init).
 * Each hook has several names that subclasses override; all of them run.
 */
public abstract class BaseMVPActivity<P extends BaseContract.BasePresenter> extends AppCompatActivity
        implements BaseContract.BaseView {
    protected P mPresenter;
    protected P presenter;
    private Unbinder unbinder;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private long enterTime;

    protected abstract int getLayoutId();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        initWindow();
        initStatusBar();
        buildTimeEventId();
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        readExtras(savedInstanceState);
        initArgs(savedInstanceState);
        onPreInit();
        BaseContract.BasePresenter p = getPresenter();
        if (p == null) {
            p = createPresenter();
        }
        if (p == null) {
            p = newPresenter();
        }
        mPresenter = presenter = (P) p;
        if (p != null) {
            p.attachView(this);
        }
        initViews();
        buildShowEventId();
        bindListeners();
        initListeners();
        loadData();
        initData();
        onStartLoad();
        initSearch(savedInstanceState);
        onPostInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        enterTime = System.currentTimeMillis();
        reportPageShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        reportPageTime(enterTime);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    protected void addSubscription(Disposable disposable) {
        disposables.add(disposable);
    }

    protected void setupWindow() {
    }

    protected void initWindow() {
    }

    protected void initStatusBar() {
    }

    protected void buildTimeEventId() {
    }

    protected void readExtras(Bundle savedInstanceState) {
    }

    protected void initArgs(Bundle savedInstanceState) {
    }

    protected void onPreInit() {
    }

    protected BaseContract.BasePresenter getPresenter() {
        return null;
    }

    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    protected P newPresenter() {
        return null;
    }

    protected void initViews() {
    }

    protected void buildShowEventId() {
    }

    protected void bindListeners() {
    }

    protected void initListeners() {
    }

    protected void loadData() {
    }

    protected void initData() {
    }

    protected void onStartLoad() {
    }

    protected void initSearch(Bundle savedInstanceState) {
    }

    protected void onPostInit() {
    }

    protected void reportPageShow() {
    }

    protected void reportPageTime(long enterTime) {
    }
}
