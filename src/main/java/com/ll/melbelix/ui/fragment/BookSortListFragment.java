package com.ll.melbelix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ll.melbelix.bookstore.adapter.BookStoreAdapter;
import com.ll.melbelix.contract.ReadingContract;
import com.ll.melbelix.model.bean.BookBrief;
import com.ll.melbelix.model.type.BookQuery;
import com.ll.melbelix.presenter.BookStorePresenter;
import com.ll.melbelix.ui.base.BaseContract;
import com.ll.melbelix.ui.base.BaseMVPFragment;
import com.ll.melbelix.widget.RefreshLayout;
import com.ll.freereader2.R;

import java.util.List;

/**
 * A paged list of books in one sort order (and, if given, one major category); a tapped book opens
 * its detail page.
 */
public class BookSortListFragment extends BaseMVPFragment<ReadingContract.Presenter> implements ReadingContract.View {
    private static final String ARG_QUERY = "query";
    private static final String ARG_MAJOR = "major";
    private static final int PAGE_SIZE = 20;

    RefreshLayout mRefreshLayout;
    RecyclerView mRvContent;

    private BookStoreAdapter adapter;
    private BookQuery query = BookQuery.HOT;
    private String major;
    private boolean loadingMore;
    private boolean noMore;

    public static BookSortListFragment newInstance(BookQuery query, String major) {
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query.name());
        args.putString(ARG_MAJOR, major);
        BookSortListFragment fragment = new BookSortListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_sort_list;
    }

    @Override
    protected BaseContract.BasePresenter createPresenter() {
        return new BookStorePresenter();
    }

    @Override
    protected void onPostInit() {
        if (getArguments() != null) {
            query = BookQuery.valueOf(getArguments().getString(ARG_QUERY, BookQuery.HOT.name()));
            major = getArguments().getString(ARG_MAJOR);
        }
        adapter = new BookStoreAdapter(getContext());
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContent.setAdapter(adapter);
        adapter.setOnItemClickListener((v, position) -> startActivity(new Intent()
                .setClassName(getContext(), "com.ll.melbelix.bookdetail.activity.BookDetailActivity")
                .putExtra("extra_key_book_id", adapter.getItem(position).getId())));
        adapter.setOnLoadMoreListener(this::loadMore);
        mRefreshLayout.setOnReloadingListener(this::load);
        load();
    }

    private void load() {
        noMore = false;
        presenter.loadBooks(null, query, major, "全部", 0, PAGE_SIZE);
    }

    private void loadMore() {
        if (loadingMore || noMore) {
            return;
        }
        loadingMore = true;
        presenter.loadMoreBooks(null, query, major, "全部", adapter.getItemSize(), PAGE_SIZE);
    }

    @Override
    public void showBooks(List<BookBrief> books) {
        adapter.refreshItems(books);
    }

    @Override
    public void appendBooks(List<BookBrief> books) {
        loadingMore = false;
        noMore = books == null || books.isEmpty();
        adapter.addItems(books);
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoadMoreError() {
        loadingMore = false;
    }

    @Override
    public void finishLoading() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showErrorState() {
        mRefreshLayout.showError();
    }
}
