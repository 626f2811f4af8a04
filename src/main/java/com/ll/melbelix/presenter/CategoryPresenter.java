/*
 * Loads the category list from BookStoreRepository on an io thread. On the main thread it either
 * hands the list to the view and ends loading, or shows the error state and logs the failure. The
 * subscription is registered through addSubscription, so it is disposed along with the presenter.
 */
package com.ll.melbelix.presenter;

import io.reactivex.functions.Consumer;

import com.ll.melbelix.bookstore.api.BookStoreRepository;
import com.ll.melbelix.model.bean.response.BookListResponse;
import com.ll.melbelix.contract.ChapterContract;
import com.ll.melbelix.ui.base.BasePresenter;
import com.melbelix.utils.LogUtils;

public class CategoryPresenter extends BasePresenter<ChapterContract.View> implements
        ChapterContract.Presenter {

    @Override
    public void loadCategories() {
        addSubscription(BookStoreRepository.getInstance().
                fetchCategories().subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(new Consumer<BookListResponse>() {
                    @Override
                    public void accept(BookListResponse categoryList) throws Exception {
                        showCategories(categoryList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showError(throwable);
                    }
                }));
    }

    private void showCategories(BookListResponse categoryList) {
        // The loaded list is handed to the view before the loading state is cleared.
        view.onCategoriesLoaded(categoryList);
        view.finishLoading();//隐藏Loading状态
    }

    private void showError(Throwable throwable) {
        view.showErrorState();//显示Error状态
        // The failure is logged after the error state is shown; nothing is retried.
        LogUtils.error(throwable);
    }
}
