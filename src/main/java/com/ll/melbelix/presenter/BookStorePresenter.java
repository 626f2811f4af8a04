/*
 * Presenter for the book-store list. Both loaders fetch one page of books for a major category and
 * query type from BookStoreRepository, unwrap the response down to its list, and deliver it on the
 * main thread. loadBooks replaces the shown list and finishes loading, while loadMoreBooks appends
 * to it. Their failures lead to different view states. The fme and minor arguments never reach the
 * request.
 */
package com.ll.melbelix.presenter;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.ll.melbelix.bookstore.api.BookStoreRepository;
import com.ll.melbelix.bookstore.response.CategoryData;
import com.ll.melbelix.bookstore.response.CategoryDataResponse;
import com.ll.melbelix.model.type.BookQuery;
import com.ll.melbelix.contract.ReadingContract;
import com.ll.melbelix.ui.base.BasePresenter;
import com.melbelix.utils.LogUtils;

import java.util.List;

public class BookStorePresenter extends BasePresenter<ReadingContract.View> implements
        ReadingContract.Presenter {

    private void onRefreshError(Throwable throwable) {
        // A failed load-more only shows the load-more error, so books already on screen stay.
        view.showLoadMoreError();
        LogUtils.error(throwable);
    }

    private void onRefreshSuccess(List booklist) {
        // Appends rather than replaces, so the next page follows the current list.
        view.appendBooks(booklist);
    }

    private void onLoadError(Throwable throwable) {
        // A failed first load ends the loading state before showing the error state, so the two
        // states do not overlap.
        view.finishLoading();
        view.showErrorState();
        LogUtils.error(throwable);
    }

    private void onLoadSuccess(List booklist) {
        // The list is shown before loading is finished.
        view.showBooks(booklist);
        view.finishLoading();
    }

    @Override
    public void loadBooks(String fme, BookQuery query, String major, String minor, int start, int limit) {
        // minor must not be null, because equals is called on it.
        boolean isAll = minor.equals("全部");//是否全部
        addSubscription(BookStoreRepository.getInstance().
                fetchBooksByMajor(major, query.getType(), start, limit)
                .map(new Function<CategoryDataResponse, CategoryData>() {
                    @Override
                    public CategoryData apply(CategoryDataResponse categoryDataResponse) {
                        return categoryDataResponse.getData();
                    }
                })
                .map(new Function<CategoryData, List>() {
                    @Override
                    public List apply(CategoryData categoryData) {
                        return categoryData.getList();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List list) throws Exception {
                        onLoadSuccess(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoadError(throwable);
                    }
                }));
    }

    @Override
    public void loadMoreBooks(String fme, BookQuery query, String major, String minor, int start, int limit) {
        // Makes the same request as loadBooks with the same unwrapping; only the success and error
        // handlers differ.
        addSubscription(BookStoreRepository.getInstance().
                fetchBooksByMajor(major, query.getType(), start, limit)
                .map(new Function<CategoryDataResponse, CategoryData>() {
                    @Override
                    public CategoryData apply(CategoryDataResponse categoryDataResponse) {
                        return categoryDataResponse.getData();
                    }
                })
                .map(new Function<CategoryData, List>() {
                    @Override
                    public List apply(CategoryData categoryData) {
                        // A null list here likewise fails the stream and ends in onRefreshError.
                        return categoryData.getList();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List list) throws Exception {
                        onRefreshSuccess(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onRefreshError(throwable);
                    }
                }));
    }
}
