package com.ll.melbelix.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ll.melbelix.report.BaseReporter;
import com.melbelix.utils.ReportUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment that is a report page: while it is shown it is the current page of the reports
 * (ReportUtils.sCurrPage) and the reporters registered under its page name are sent.
 */
public abstract class BaseReportFragment extends Fragment {
    private Unbinder unbinder;
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected abstract int getLayoutId();

    protected abstract String getPageName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            onPageShown();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onPageShown();
        }
    }

    private void onPageShown() {
        String page = getPageName();
        if (!page.equals(ReportUtils.sCurrPage)) {
            ReportUtils.sLastPage = ReportUtils.sCurrPage;
            ReportUtils.sCurrPage = page;
        }
        BaseReporter.dispatch(page);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    protected void initViews() {
    }

    protected void initContent() {
    }
}
