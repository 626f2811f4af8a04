/*
 * Presenter for the shelf screen. loadBooks reads the shelf books held in local storage and passes
 * them straight to the view. deleteBooks collects the chosen book ids and sends them to the server
 * with the device id and, when the user is logged in, the account uid. The request runs on the io
 * scheduler and delivers on the main thread, and its three callbacks do nothing, so local storage
 * and the view are not changed here.
 */
package com.ll.melbelix.bookshelf.presenter;

import io.reactivex.CompletableObserver;

import com.ll.melbelix.App;
import com.ll.melbelix.bookshelf.data.bean.BookShelfBookItem;
import com.ll.melbelix.bookshelf.data.remote.BookShelfRepository;
import com.ll.melbelix.bookshelf.presenter.contract.BookShelfContract;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.store.BookShelfStore;
import com.ll.melbelix.ui.base.BasePresenter;
import com.melbelix.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class BookShelfPresenter extends BasePresenter<BookShelfContract.View> implements BookShelfContract.Presenter {
    @Override
    public void loadBooks() {
        List<ReadRecord> bookList = BookShelfStore.getInstance().getShelfBooks();
        view.showBooks(bookList);
    }

    @Override
    public void deleteBooks(List<BookShelfBookItem> bookItems) {
        List<String> ids = new ArrayList<>();
        // Each item's book must be non-null; ids keep the items' order, including duplicates.
        for (int i = 0; i < bookItems.size(); i++) {
            ids.add(bookItems.get(i).book.getBookId());
        }
        String accountId = null;
        // A logged-out user leaves accountId null, and the repository then omits uid from the
        // request.
        if (LoginManager.getInstance().isLoggedIn())
            accountId = LoginManager.getInstance().getCurrentUser().getUid();
        // The server result is not used; the request is fire-and-forget.
        BookShelfRepository.getInstance().deleteBookshelf(DeviceUtils.getImei2(App.getAppContext()), accountId, ids)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
