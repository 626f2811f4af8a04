/*
 * Adds a book to the shelf along two paths that start together. addBookToShelf fetches the book's
 * chapters on an IO thread and passes the response, on the main thread, to onBookDetailLoaded.
 * That method stamps each chapter, saves the record with its chapters to the local store, sets the
 * shared "add_book_to_shelf" preference, posts a TextHolder on the RxBus and reports success
 * through AddBookCallback. At the same time it sends the book id to the remote shelf repository,
 * and the callback does not reflect the result of that call.
 */
package com.ll.melbelix.bookshelf;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.CompletableObserver;

import com.melbelix.utils.DateUtils;
import com.melbelix.utils.DeviceUtils;
import com.melbelix.utils.Md5Utils;
import com.melbelix.utils.Preferences;
import com.ll.melbelix.App;
import com.ll.melbelix.RxBus;
import com.ll.melbelix.bookdetail.model.bean.BookInfoResponse;
import com.ll.melbelix.bookdetail.model.remote.BookDetailRepository;
import com.ll.melbelix.bookshelf.data.remote.BookShelfRepository;
import com.ll.melbelix.holder.TextHolder;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.model.bean.Chapter;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.store.BookShelfStore;

import java.util.ArrayList;
import java.util.List;

public class BookshelfManager {

    /**
     * Only the chapter fetch drives these hooks, and callers may pass null to skip them.
     */
    public interface AddBookCallback {
        void onStart();
        void onSuccess();
        void onError();
    }

    private static void notifyStart(AddBookCallback callback, Disposable disposable) {
        if (callback != null) {
            callback.onStart();
        }
    }

    private static void notifyError(AddBookCallback callback, Throwable e) {
        if (callback != null) {
            callback.onError();
        }
    }

    public static void addBookToShelf(
            final ReadRecord readRecord,
            CompositeDisposable disposables,
            final AddBookCallback callback) {
        // The chapter request is added to disposables when one is given, so the caller can cancel
        // it. An exception thrown inside onBookDetailLoaded is routed by the lambda subscriber to
        // the error consumer, so the callback then gets onError instead of onSuccess.
        Disposable subscription = BookDetailRepository.getInstance()
                .getBookChapters(readRecord.getBookId(), readRecord.getSource())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe((Consumer<Disposable>) disposable -> {
                    notifyStart(callback, disposable);
                })
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<BookInfoResponse>) bookInfoResponse -> {
                    onBookDetailLoaded(readRecord, callback, bookInfoResponse);
                }, (Consumer<Throwable>) e -> {
                    notifyError(callback, e);
                });
        if (disposables != null) {
            disposables.add(subscription);
        }

        // The remote call takes a list, here holding only this book's id. It also takes the device
        // id and the user's uid, which is null for a signed-out user. This subscription is not
        // added to disposables.
        List<String> bookIds = new ArrayList<>();
        bookIds.add(readRecord.getBookId());
        String userId = LoginManager.getInstance().isLoggedIn() ? LoginManager.getInstance().getCurrentUser().getUid() : null;
        BookShelfRepository.getInstance()
                .addBookshelf(DeviceUtils.getImei2(App.getAppContext()), userId, bookIds)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static void onBookDetailLoaded(ReadRecord readRecord,
                                           AddBookCallback callback,
                                           BookInfoResponse bookInfoResponse) {
        // Each chapter gets an id derived from its link and the owning book id before saving, so
        // the stored chapters belong to this book.
        for (Chapter chapter : bookInfoResponse.getChapters()) {
            chapter.setId(Md5Utils.md5Short16(chapter.getLink()));
            chapter.setBookId(readRecord.getBookId());
        }
        List<Chapter> chapters = bookInfoResponse.getChapters();
        readRecord.setChapters(chapters);
        // Stamps the current time with the given pattern and marks the record as on the shelf, so
        // both values are persisted in the single save below.
        readRecord.setUpdated(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss"));
        readRecord.setInShelf(true);
        BookShelfStore.getInstance().saveCollBookWithChapters(readRecord);
        // The store write and the flag are done before the RxBus event and onSuccess, so anything
        // reacting to either already finds the saved book.
        Preferences.getInstance().putBoolean("add_book_to_shelf", true);
        RxBus.getInstance().post(new TextHolder(readRecord.getBookId()));
        if (callback != null) {
            callback.onSuccess();
        }
    }

}
