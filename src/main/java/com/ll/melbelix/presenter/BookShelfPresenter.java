/*
 * Presenter for the bookshelf screen that loads shelf records and keeps them in step with the
 * server. The no-argument loadBookshelf runs a one-time upgrade: it refetches each stored record
 * (book info, then chapters), refreshes it or marks it unavailable in BookShelfStore, and records
 * success in a preference. After that, calls only read the store. loadBookshelf(Context) shows
 * card groups from the repository. saveBooks refetches remote books to recompute their update flag
 * before saving them. The upgrade's callbacks share the upgradeFailed and transactionDone flags
 * and the removedBookIds queue.
 */
package com.ll.melbelix.presenter;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import android.content.Context;
import android.text.TextUtils;

import com.ll.melbelix.bookdetail.model.bean.BookInfoResponse;
import com.ll.melbelix.bookdetail.model.remote.BookDetailRepository;
import com.ll.melbelix.bookshelf.data.bean.BookShelfBookItem;
import com.ll.melbelix.bookshelf.data.bean.BookShelfCardGroup;
import com.ll.melbelix.bookshelf.data.remote.BookShelfRepository;
import com.ll.melbelix.model.bean.BookDetail;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.store.BookShelfStore;
import com.ll.melbelix.contract.BookshelfContract;
import com.ll.melbelix.ui.base.BasePresenter;
import com.melbelix.utils.LogUtils;
import com.melbelix.utils.Preferences;
import com.melbelix.utils.ResponseUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BookShelfPresenter extends BasePresenter<BookshelfContract.View> implements
        BookshelfContract.Presenter {
    private static final String TAG = "BookShelfPresenter";
    /**
     * Set while results are persisted whenever a sync failed with an IOException. The completion
     * step reads it to decide whether the upgrade counts as done.
     */
    private boolean upgradeFailed = false;
    /**
     * In-memory copy of the persisted success flag; once it is true, the preference is not read
     * again and the upgrade path is skipped.
     */
    private boolean transactionDone = false;
    /**
     * Ids of records the server no longer serves. It is a concurrent queue because results are
     * recorded on io threads, and a nonempty queue triggers the delisted-books toast.
     */
    private ConcurrentLinkedQueue<String> removedBookIds = new ConcurrentLinkedQueue<>();

    private Single<BookInfoResponse> fetchBookDetail(BookDetail book) {
        // Uses the id and source of the BookDetail returned by fetchBookInfo, not of the stored
        // record.
        return BookDetailRepository.getInstance().getBookChapters(book.getId(), book.getFrom());
    }

    private void handleError(Throwable throwable) {
        view.showErrorState();
        LogUtils.error(throwable.getMessage());
    }

    private Single<BookDetail> fetchBookInfo(String id) {
        return BookDetailRepository.getInstance().getBookInfo(id);
    }

    private void showBooks(List shelfCardGroup) {
        view.showGroups(shelfCardGroup);
        view.finishLoading();
    }

    /**
     * Outcome of syncing one stored record. On success, book and bookDetail are filled in. On
     * failure they are null, and status separates a network error from any other failure. collBook
     * is the original stored record in every case.
     */
    private static class SyncResult {
        static final int STATUS_OK = 0;
        static final int STATUS_IO_ERROR = 1;
        static final int STATUS_SERVER_ERROR = 2;

        BookDetail book;
        BookInfoResponse bookDetail;
        ReadRecord collBook;
        int status;

        SyncResult(BookDetail book, BookInfoResponse chapter, ReadRecord collBook, int status) {
            this.book = book;
            this.bookDetail = chapter;
            this.collBook = collBook;
            this.status = status;
        }
    }

    @Override
    public void loadBookshelf() {

        // Preferences are consulted only while the cached flag is still false.
        if (!transactionDone) {
            transactionDone = Preferences.getInstance().getBoolean("coll_book_transaction_success", false);
        }

        if (!transactionDone) {
            view.showEmpty();
            // Reset before each attempt so that a network failure from an earlier run does not
            // block success this time.
            upgradeFailed = false;

            // Emits every stored record. BUFFER keeps all of them if syncing falls behind.
            addSubscription(Flowable.create(new FlowableOnSubscribe<ReadRecord>() {
                @Override
                public void subscribe(FlowableEmitter<ReadRecord> e) {
                    List<ReadRecord> books
                            = BookShelfStore.getInstance().getShelfBooks();
                    for (ReadRecord book : books) e.onNext(book);
                    e.onComplete();
                }
            }, io.reactivex.BackpressureStrategy.BUFFER).flatMapSingle(new Function() {
                @Override
                public Object apply(Object o) {
                    ReadRecord book = (ReadRecord) o;
                    return syncBook(book);
                }

                private SingleSource<SyncResult> syncBook(final ReadRecord book) {
                    return fetchBookInfo(book.getId())
                            .flatMap(new Function<BookDetail, SingleSource<SyncResult>>() {
                                @Override
                                public SingleSource<SyncResult> apply(final BookDetail bookDetail) {
                                    return fetchAndWrap(book, bookDetail);
                                }
                            }).onErrorReturn(new Function<Throwable, SyncResult>() {
                                @Override
                                public SyncResult apply(Throwable throwable) {
                                    if (throwable instanceof IOException)
                                        return new SyncResult(null, null, book, SyncResult.STATUS_IO_ERROR);
                                    else return new SyncResult(null, null, book, SyncResult.STATUS_SERVER_ERROR);
                                }
                            });
                }

                private SingleSource<SyncResult> fetchAndWrap(final ReadRecord book, final BookDetail bookDetail) {
                    return fetchBookDetail(bookDetail).flatMap(new Function<BookInfoResponse, SingleSource<SyncResult>>() {
                        @Override
                        public SingleSource<SyncResult> apply(BookInfoResponse list) {
                            return toSyncResult(bookDetail, book, list);
                        }
                    });
                }

                private SingleSource<SyncResult> toSyncResult(BookDetail bookDetail, ReadRecord book, BookInfoResponse source) {
                    return Single.just(new SyncResult(bookDetail, source, book, SyncResult.STATUS_OK));
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).doOnNext(new Consumer<SyncResult>() {
                @Override
                public void accept(SyncResult syncResult) throws Exception {

                    BookDetail book = syncResult.book;
                    BookInfoResponse chapter = syncResult.bookDetail;

                    // A result counts as a success only when both fetches returned data and the
                    // book has a non-empty id.
                    if (book != null && !TextUtils.isEmpty(book.getId()) && chapter != null) {

                        String bookId = book.getId();
                        // Old chapters are deleted before the refreshed record is saved, so the
                        // chapter list is replaced rather than merged.
                        BookShelfStore.getInstance().deleteChaptersOf(bookId);
                        //存储CollBook、chapter
                        ReadRecord collBook = book.getBookInfo();
                        collBook.setAvailable(true);
                        collBook.setInShelf(true);
                        collBook.setChapters(chapter.getChapters());
                        BookShelfStore.getInstance().saveCollBookAsync(collBook);

                    }
                    else  {
                        // A non-network failure is taken to mean the book is gone: its id is
                        // queued, it is marked unavailable, its chapters are dropped and it is
                        // saved. A network failure only flags the upgrade as failed, which leaves
                        // the preference unset so the whole upgrade runs again on the next call.
                        if (syncResult.status != SyncResult.STATUS_IO_ERROR) {
                            removedBookIds.add(syncResult.collBook.getId());
                            syncResult.collBook.setAvailable(false);
                            BookShelfStore.getInstance().deleteChaptersOf(syncResult.collBook.getId());
                            BookShelfStore.getInstance().saveCollBookAsync(syncResult.collBook);
                        } else upgradeFailed = true;
                    }
                }
            }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnComplete(new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {
                    // The upgrade is marked done, both in memory and in preferences, only when no
                    // record hit a network error. This makes a successful upgrade run once.
                    if (!upgradeFailed) {
                        List<ReadRecord> result
                                = BookShelfStore.getInstance().getShelfBooks();
                        view.showBooks(result);
                        transactionDone = true;
                        Preferences.getInstance().putBoolean("coll_book_transaction_success", true);
                    } else {
                        view.showBooks(null);
                        view.showToast("书架信息升级失败，请保证网络畅通！");
                    }
                }
            }).doFinally(new io.reactivex.functions.Action() {
                // Runs after completion or error, so loading is hidden either way, and the
                // delisted toast shows whenever any book was queued.
                @Override
                public void run() throws Exception {
                    view.hideLoading();

                    if (!removedBookIds.isEmpty())
                        view.showToast("书架中一些书籍已经下架！");
                }
            }).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    handleError(throwable);
                }
            }));
        } else {
            // The upgrade has already succeeded, so the store is simply read off the main thread.
            Single<List<ReadRecord>> queryTask =
                    Single.fromCallable(new Callable<List<ReadRecord>>() {
                        @Override
                        public List<ReadRecord> call() throws Exception {
                            return BookShelfStore.getInstance().getShelfBooks();
                        }
                    });

            // This subscription is not passed to addSubscription, and its onError does nothing, so
            // a failed read leaves the view unchanged.
            queryTask
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<ReadRecord>>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onSuccess(List<ReadRecord> collBooks) {
                            showShelfBooks(collBooks);
                        }

                        private void showShelfBooks(List<ReadRecord> collBooks) {
                            view.showBooks(collBooks);
                        }
                    });

        }
    }

    @Override
    public void loadBookshelf(Context context) {
        // The context argument is not used; the repository's card groups are shown and loading is
        // finished, or the error state is shown.
        addSubscription(BookShelfRepository.getInstance().
                getBookshelf()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BookShelfCardGroup>>() {
                    @Override
                    public void accept(List<BookShelfCardGroup> shelfCardGroup) throws Exception {
                        showBooks(shelfCardGroup);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }
                }));
    }

    @Override
    public void removeBook(String bookId) {

    }

    @Override
    public void saveBooks(List<BookShelfBookItem> books) {

        // A null or empty list does nothing.
        if (books != null && !books.isEmpty()) {

            // The copy lets local books be removed without touching the caller's list. Every item
            // kept adds exactly one task, so listTmp and taskList stay aligned by index.
            final List<BookShelfBookItem> listTmp
                    = new ArrayList<>(books);

            List<Single<BookDetail>> taskList = new ArrayList<>(listTmp.size());

            for (Iterator<BookShelfBookItem> it = listTmp.iterator(); it.hasNext(); ) {
                BookShelfBookItem item = it.next();
                if (item.book.isLocal()) {
                    it.remove();
                } else {
                    taskList.add(BookDetailRepository.getInstance().getBookInfo(item.book.getId()));
                }
            }

            // zip waits for every info request and fails as a whole if any one of them fails.
            // Results come back in task order, so objects[i] matches listTmp.get(i).
            Single.zip(taskList, new Function<Object[], List<ReadRecord>>() {
                @Override
                public List<ReadRecord> apply(Object[] objects) {
                    ReadRecord oldRecord;
                    ReadRecord newRecord;
                    List<ReadRecord> list = new ArrayList<>(objects.length);
                    for (int i = 0; i < listTmp.size(); ++i) {
                        oldRecord = listTmp.get(i).book;
                        newRecord = ((BookDetail)objects[i]).getBookInfo();
                        // The update flag stays false only when it was already false and the last
                        // chapter is unchanged. For example, an old record with update=false and
                        // last chapter "Ch 10", against a new last chapter "Ch 11", gives true. A
                        // book that is already flagged stays flagged.
                        if (!oldRecord.isUpdate() && oldRecord.getLastChapter().equals(newRecord.getLastChapter())) {
                            newRecord.setUpdate(false);
                        } else {
                            newRecord.setUpdate(true);
                        }
                        // The local last-read time is carried over onto the fresh server record.
                        newRecord.setLastReadTime(oldRecord.getLastReadTime());
                        newRecord.setAvailable(true);
                        newRecord.setInShelf(true);
                        list.add(newRecord);
                    }
                    // All refreshed records are saved together before the list is passed on.
                    BookShelfStore.getInstance().saveCollBooks(list);
                    return list;
                }
            })
            .compose(ResponseUtils::applySchedulers)
            .subscribe(new SingleObserver<List<ReadRecord>>() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    // Registered so that the pending request is disposed along with the
                    // presenter's other subscriptions.
                    addSubscription(d);
                }

                @Override
                public void onError(Throwable e) {
                    view.showError("网络连接失败");
                    LogUtils.error(e);
                }

                @Override
                public void onSuccess(List<ReadRecord> collBooks) {
                    onBooksSaved(collBooks);
                }

                private void onBooksSaved(List<ReadRecord> collBooks) {
                    // The saved list is not passed on; success only makes the view show its
                    // loading state.
                    view.showLoading();
                }
            });
        }
    }
}
