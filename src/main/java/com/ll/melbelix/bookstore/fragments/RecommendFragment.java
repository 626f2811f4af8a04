/*
 * Shows the book store's recommendation feed as a pull-to-refresh list backed by a
 * BookStoreMergeAdapter, with a HomeContract presenter supplying the data. processLogic starts the
 * first refresh, pull-to-refresh and load-more call the presenter, and the presenter answers
 * through showHomeTemplates, appendHomeTemplates, showActivities and showError. The parent
 * BookStoreFragment can install a scroll listener and a load callback and request scroll-to-top,
 * and visibility changes are passed on to the adapter.
 */
package com.ll.melbelix.bookstore.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.ll.melbelix.bookstore.adapter.BookStoreMergeAdapter;
import com.ll.melbelix.bookstore.presenter.BookStoreIndexPresenter;
import com.ll.melbelix.bookstore.contract.HomeContract;
import com.ll.melbelix.modulation.cloudactivity.CloudActivityHelper;
import com.ll.melbelix.modulation.model.bean.activity.AbstractActivity;
import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.ui.base.BaseContract;
import com.ll.melbelix.ui.base.BaseMVPFragment;
import com.ll.melbelix.widget.refresh.ScrollRefreshRecyclerView;
import com.ll.freereader2.R;

import java.util.List;

public class RecommendFragment extends BaseMVPFragment implements HomeContract.View, BookStoreFragment.ScrollTopListener, BookStoreFragment.GenderPage {
    @BindView(R.id.fragment_book_store_recommend_rv)
    ScrollRefreshRecyclerView refreshLayout;

    private BookStoreMergeAdapter adapter;
    private BookStoreFragment.LoadCallback parentCallback;
    /**
     * Stored so initWidget can attach it if it arrives before the view exists.
     */
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    protected int getContentId() {
        return R.layout.fragment_book_store_recommend;
    }

    /**
     * mPresenter is cast to HomeContract.Presenter in the data methods, so bindPresenter must
     * return this type.
     */
    protected HomeContract.Presenter createPresenter() {
        return new BookStoreIndexPresenter();
    }

    @Override
    protected BaseContract.BasePresenter bindPresenter() {
        return createPresenter();
    }

    /**
     * Sets up the list, wires refresh and load-more to the presenter, pushes the current
     * visibility into the adapter and attaches a scroll listener set before the view existed.
     */
    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        adapter = new BookStoreMergeAdapter();
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setOnLoadMoreListener(this::loadMoreData);
        refreshLayout.setAdapter(adapter);
        adapter.setUserVisibleHint(isVisibleToUser());
        refreshLayout.setOnRefreshListener(this::refreshData);
        if (scrollListener != null) {
            refreshLayout.getReyclerView().addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void complete() {
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // Shows the indicator and requests the first page; unlike refreshData, the parent's
        // onLoadStart is not called here.
        refreshLayout.startRefresh();
        ((HomeContract.Presenter) mPresenter).refresh();
    }

    private void refreshData() {
        if (parentCallback != null) {
            parentCallback.onLoadStart();
        }
        ((HomeContract.Presenter) mPresenter).refresh();
    }

    private void loadMoreData() {
        ((HomeContract.Presenter) mPresenter).loadMore();
    }


    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }

    /**
     * 滚回top
     */
    @Override
    public void scrollToTop(int index) {
        // Only the visible page reacts, and only when index is 0.
        if (isVisibleToUser() && index == 0 && refreshLayout != null) {
            refreshLayout.getReyclerView().scrollToPosition(0);
        }
    }

    /**
     * 设置监听
     */
    @Override
    public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        // Attaches at once only when the view exists; otherwise initWidget attaches it.
        if (refreshLayout != null && this.scrollListener != null) {
            refreshLayout.getReyclerView().addOnScrollListener(scrollListener);
        }
    }

    /**
     * 设置数据加载回调
     */
    @Override
    public void setLoadCallback(BookStoreFragment.LoadCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void showHomeTemplates(List<TemplateBase> templateList) {
        // A full refresh result: stops the indicator, replaces the adapter's templates and tells
        // the parent the load finished, pairing with onLoadStart from refreshData.
        refreshLayout.finishRefresh();
        adapter.refreshTemplateList(templateList);
        if (parentCallback != null) {
            parentCallback.onLoadFinish();
        }
    }

    @Override
    public void appendHomeTemplates(List<TemplateBase> templateList) {
        // Load-more results are appended without touching the refresh indicator.
        adapter.insertTemplateList(templateList);
    }

    @Override
    public void showActivities(@NonNull List<AbstractActivity> activities) {
        CloudActivityHelper.handleActivities(getActivity(), activities, getFragmentManager());
    }

    @Override
    public void showError() {
        refreshLayout.finishRefresh();
        refreshLayout.showErrorView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null if initWidget never ran.
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility may change before initWidget creates the adapter; initWidget then reads it
        // through isVisibleToUser.
        if (adapter != null) {
            adapter.setUserVisibleHint(isVisibleToUser);
        }
    }
}
