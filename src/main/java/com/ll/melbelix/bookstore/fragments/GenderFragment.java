/*
 * Shows one gender's template list in a pull-to-refresh recycler, taking the gender from the
 * fragment arguments. It loads the first page on init and more pages on demand through the
 * presenter. Results come back through showTemplates, which ends the refresh and replaces the
 * list, or through appendTemplates. As a GenderPage it accepts the host's scroll listener and load
 * callback, and as a ScrollTopListener it scrolls to top only for its own tab.
 */
package com.ll.melbelix.bookstore.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.ll.melbelix.bookstore.adapter.BookStoreMergeAdapter;
import com.ll.melbelix.bookstore.presenter.BookStoreGenderPresenter;
import com.ll.melbelix.bookstore.contract.TemplateContract;
import com.ll.melbelix.modulation.protocol.base.TemplateBase;
import com.ll.melbelix.ui.base.BaseContract;
import com.ll.melbelix.ui.base.BaseMVPFragment;
import com.ll.melbelix.widget.refresh.ScrollRefreshRecyclerView;
import com.ll.freereader2.R;

import java.util.List;

public class GenderFragment extends BaseMVPFragment implements TemplateContract.View,
        BookStoreFragment.ScrollTopListener, BookStoreFragment.GenderPage {

    private static final String ARG_GENDER = "gender";

    @BindView(R.id.fragment_book_store_gender_rv)
    ScrollRefreshRecyclerView refreshLayout;

    /**
     * Default used when no arguments were set; onPreInit replaces it with the value newInstance
     * stored.
     */
    private int gender = 1;

    /**
     * setScrollListener attaches the listener at once if the recycler is bound, and onPreInit
     * attaches a listener that was stored earlier.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private BookStoreFragment.LoadCallback loadCallback;

    private BookStoreMergeAdapter adapter;

    /**
     * Pull-to-refresh tells the load callback a load has started before asking the presenter;
     * showTemplates later sends the matching finish.
     */
    private void onRefresh() {
        if (loadCallback != null) {
            loadCallback.onLoadStart();
        }
        ((TemplateContract.Presenter) presenter).refresh(gender);
    }

    private void onLoadMore() {
        ((TemplateContract.Presenter) presenter).loadMore(gender);
    }

    public static GenderFragment newInstance(int gender) {
        Bundle args = new Bundle();
        args.putInt(ARG_GENDER, gender);
        GenderFragment fragment = new GenderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the refresh indicator and requests the first page as soon as the view is set up.
     */
    @Override
    protected void onPostInit() {
        super.onPostInit();
        refreshLayout.startRefresh();
        ((TemplateContract.Presenter) presenter).refresh(gender);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_store_gender;
    }

    @Override
    protected BaseContract.BasePresenter createBasePresenter() {
        return createPresenter();
    }

    @Override
    public void scrollToTop(int tabSelected) {
        if (isFragmentVisible() && tabSelected == gender && refreshLayout != null) {
            refreshLayout.getReyclerView().scrollToPosition(0);
        }
    }

    @Override
    public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        if (refreshLayout != null && this.scrollListener != null) {
            refreshLayout.getReyclerView().addOnScrollListener(this.scrollListener);
        }
    }

    @Override
    public void setLoadCallback(BookStoreFragment.LoadCallback callback) {
        this.loadCallback = callback;
    }

    /**
     * Ends the refresh, replaces the adapter's list, then reports that loading has finished.
     */
    @Override
    public void showTemplates(List<TemplateBase> templates) {
        refreshLayout.finishRefresh();
        adapter.refreshTemplateList(templates);
        if (loadCallback != null) {
            loadCallback.onLoadFinish();
        }
    }

    @Override
    public void appendTemplates(List<TemplateBase> templates) {
        adapter.insertTemplateList(templates);
    }

    /**
     * An empty result ends the refresh and shows the empty view instead of the list.
     */
    @Override
    public void onEmptyAction() {
        refreshLayout.finishRefresh();
        refreshLayout.showEmptyView();
    }

    /**
     * Reads gender before any load uses it, and passes the current visibility to the adapter,
     * since setUserVisibleHint may have run before the adapter existed.
     */
    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        if (getArguments() != null) {
            gender = getArguments().getInt(ARG_GENDER, 1);
        }
        adapter = new BookStoreMergeAdapter();
        refreshLayout.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        refreshLayout.setAdapter(adapter);
        adapter.setUserVisibleHint(isFragmentVisible());
        refreshLayout.setOnRefreshListener(this::onRefresh);
        if (scrollListener != null) {
            refreshLayout.getReyclerView().addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onNoOp() {

    }

    /**
     * adapter is null if onPreInit never ran, so it is released only when it exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * Passes pager visibility on to the adapter once the adapter exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (adapter != null) {
            adapter.setUserVisibleHint(isVisibleToUser);
        }
    }

    protected TemplateContract.Presenter createPresenter() {
        return new BookStoreGenderPresenter();
    }
}
