/*
 * Presents books for a category sub page from two sources. loadBooks fetches a page by major
 * category from BookStoreRepository and hands the unwrapped category data to the view.
 * loadFilteredBooks queries BookRepository's rank list with optional minor, status and word-count
 * filters and hands over a plain book list. Both calls run on io and deliver their results on the
 * main thread.
 */
package com.ll.melbelix.bookstore.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.support.annotation.Nullable;

import com.ll.melbelix.bookstore.api.BookStoreRepository;
import com.ll.melbelix.bookstore.response.CategoryData;
import com.ll.melbelix.bookstore.response.CategoryDataResponse;
import com.ll.melbelix.bookstore.contract.BookListContract;
import com.ll.melbelix.model.bean.BookBrief;
import com.ll.melbelix.model.type.BookQuery;
import com.ll.melbelix.model.api.BookRepository;
import com.ll.melbelix.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class CategorySubPresenter extends BasePresenter<BookListContract.View> implements BookListContract.Presenter {

    @Override
    public void loadBooks(BookQuery bookQuery, String major, int start, int limit) {
        addDisposable(BookStoreRepository.getInstance().fetchBooksByMajor(major, bookQuery.getType(), start, limit)
                .map(CategoryDataResponse::getData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<CategoryData>) data -> this.onCategoryLoaded(data), (Consumer<Throwable>) e -> this.onCategoryError(e)));
    }

    private void onCategoryLoaded(CategoryData category) {
        mView.showBookStoreItem(category);
        // On success only load-more is ended, while the error path below ends both load-more and
        // refresh.
        mView.finishLoadMore();
    }

    private void onCategoryError(Throwable e) {
        mView.finishLoadMore();
        mView.finishRefresh();
    }

    @Override
    public void loadFilteredBooks(BookQuery query, String major, @Nullable String minor, @Nullable Integer status, @Nullable Integer wordCount, int start, int limit) {
        // The first argument is always null, and the nullable filters are passed on unchanged.
        addDisposable(BookRepository.getInstance()
                .fetchRankList(null, query.getType(), major, minor, status, wordCount, start, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<BookBrief>>) list -> onBooksLoaded(list), (Consumer<Throwable>) e -> onBooksError(e)));
    }

    private void onBooksLoaded(List<BookBrief> bookList) {
        mView.showBooks(bookList);
    }

    private void onBooksError(Throwable e) {
        // A failure is shown as an empty list, so the view takes the same path as a result with no
        // books.
        mView.showBooks(new ArrayList<>());
    }

}
