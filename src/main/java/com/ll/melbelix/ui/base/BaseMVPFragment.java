package com.ll.melbelix.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's MVP fragments: inflates getLayoutId() (or getContentId()), binds the views,
 * attaches the presenter and runs the setup hooks in order. It also follows the fragment's
 * visibility: lazyLoad() and reportShowOnce() run the first time it is visible,
 * onFragmentVisible() on every visit, and the stay time is reported when it is hidden again.
 */
public abstract class BaseMVPFragment<P extends BaseContract.BasePresenter> extends Fragment
        implements BaseContract.BaseView {
    protected P mPresenter;
    protected P presenter;
    protected Context mContext;
    protected Activity mActivity;
    private Unbinder unbinder;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean viewCreated;
    private boolean visibleToUser = true;
    private boolean firstVisible = true;
    private long enterTime;

    protected int getLayoutId() {
        return 0;
    }

    protected int getContentId() {
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId() != 0 ? getLayoutId() : getContentId();
        View view = inflater.inflate(layoutId, container, false);
        unbinder = ButterKnife.bind(this, view);
        onViewInflated(inflater, container, savedInstanceState, view);
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseContract.BasePresenter p = providePresenter();
        if (p == null) {
            p = createPresenter();
        }
        if (p == null) {
            p = createBasePresenter();
        }
        if (p == null) {
            p = bindPresenter();
        }
        if (p == null) {
            p = buildShowEventId();
        }
        mPresenter = presenter = (P) p;
        if (p != null) {
            p.attachView(this);
        }
        initPresenter();
        initWindow(view, savedInstanceState, view);
        initView(view, savedInstanceState, view);
        onViewInited();
        onPreInit(savedInstanceState);
        initWidget(savedInstanceState);
        initData(savedInstanceState);
        bindListeners();
        initClick();
        onPostInit();
        processLogic();
        viewCreated = true;
        if (visibleToUser) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        boolean wasVisible = visibleToUser;
        visibleToUser = isVisibleToUser;
        if (!viewCreated || wasVisible == isVisibleToUser) {
            return;
        }
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    private void onVisible() {
        enterTime = System.currentTimeMillis();
        if (firstVisible) {
            firstVisible = false;
            lazyLoad();
            reportShowOnce();
        }
        onFragmentVisible();
    }

    private void onInvisible() {
        reportTime(enterTime);
        onStayTime(System.currentTimeMillis() - enterTime);
    }

    @Override
    public void onDestroyView() {
        if (viewCreated && visibleToUser) {
            onInvisible();
        }
        viewCreated = false;
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    public boolean isFragmentVisible() {
        return visibleToUser;
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    protected void addSubscription(Disposable disposable) {
        disposables.add(disposable);
    }

    protected BaseContract.BasePresenter providePresenter() {
        return null;
    }

    protected BaseContract.BasePresenter createPresenter() {
        return null;
    }

    protected BaseContract.BasePresenter createBasePresenter() {
        return null;
    }

    protected BaseContract.BasePresenter bindPresenter() {
        return null;
    }

    protected BaseContract.BasePresenter buildShowEventId() {
        return null;
    }

    protected void initPresenter() {
    }

    protected void onViewInflated(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
    }

    protected void initWindow(View view, Bundle savedInstanceState, View root) {
    }

    protected void initView(View view, Bundle savedInstanceState, View root) {
    }

    protected void onViewInited() {
    }

    protected void onPreInit(Bundle savedInstanceState) {
    }

    protected void initWidget(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void bindListeners() {
    }

    protected void initClick() {
    }

    protected void onPostInit() {
    }

    protected void processLogic() {
    }

    protected void lazyLoad() {
    }

    protected void onFragmentVisible() {
    }

    protected void onReselected() {
    }

    protected void reportShowOnce() {
    }

    protected void reportTime(long enterTime) {
    }

    protected void onStayTime(long stayMillis) {
    }
}
