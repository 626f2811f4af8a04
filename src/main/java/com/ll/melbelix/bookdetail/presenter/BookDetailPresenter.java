/*
 * Loads everything the book detail screen shows and passes it to the view. loadBook first fetches
 * the book info. Once that arrives, it zips the chapter request, which uses the info's id and
 * source, with the related-books request into a DetailBundle. The bundle is shown only if it has a
 * book with an id and at least one chapter. Every outcome, errors included, stops the view's
 * refresh indicator. A failed related-books request falls back to an empty list, while a failed
 * info or chapter request ends the load. addToShelf relays BookshelfManager's callbacks to the
 * view.
 */
package com.ll.melbelix.bookdetail.presenter;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import com.ll.melbelix.bookdetail.model.bean.BookInfoResponse;
import com.ll.melbelix.bookdetail.model.bean.packages.BookRelationWrapper;
import com.ll.melbelix.bookdetail.model.remote.BookDetailRepository;
import com.ll.melbelix.bookdetail.contract.BookDetailContract;
import com.ll.melbelix.bookshelf.BookshelfManager;
import com.ll.melbelix.model.bean.BookDetail;
import com.ll.melbelix.model.bean.Chapter;
import com.ll.melbelix.model.bean.ReadRecord;
import com.ll.melbelix.model.bean.RecommendBook;
import com.ll.melbelix.ui.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BookDetailPresenter extends BasePresenter<BookDetailContract.View>
        implements BookDetailContract.Presenter {

    public static final String FIRST_SOURCE_ID = "54d42d92321052167dfb75e3";
    public static final String SECOND_SOURCE_ID = "54d43437d47d13ff21cad58b";

    private String bookId;

    // 加载在线书籍信息
    private Single<BookInfoResponse> loadBookDetail(BookDetail bookInfo) {
        // The chapter request takes its source from the fetched book info, so it can only start
        // after the info has arrived.
        String bookId = bookInfo.getBookId();
        return BookDetailRepository.getInstance().
                getBookChapters(bookId, bookInfo.getSource())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private SingleSource<DetailBundle> zipDetail(String bookId, BookDetail bookInfo) {
        // zip emits once both Singles succeed and fails if either fails. Because loadRelations
        // swallows its own errors, only a chapter-request failure can fail this step.
        return Single.zip(loadBookDetail(bookInfo),
                loadRelations(bookId),
                (bookInfoResponse, relationbooks) ->
                        toDetail(bookInfo, bookInfoResponse, relationbooks));
    }

    /**
     * Accepts a raw List so the zip lambda's inferred type fits, then forwards it to buildDetail
     * unchecked.
     */
    private DetailBundle toDetail(BookDetail bookInfo, BookInfoResponse bookInfoResponse, List relationbooks) {
        return buildDetail(bookInfo, bookInfoResponse, relationbooks);
    }

    private DetailBundle buildDetail(BookDetail bookInfo,
                                     BookInfoResponse bookInfoResponse,
                                     List<RecommendBook> relationbooks) {
        return new DetailBundle(bookInfo, bookInfoResponse.getChapters(), relationbooks);
    }

    /**
     * Carries the three results of one load together to the main-thread handler.
     */
    static class DetailBundle {
        BookDetail bookInfo;
        List<Chapter> chapters;
        List<RecommendBook> relations;

        DetailBundle(BookDetail bookInfo, List<Chapter> chapters, List<RecommendBook> relations) {
            this.bookInfo = bookInfo;
            this.chapters = chapters;
            this.relations = relations;
        }
    }

    private static List<RecommendBook> extractRelations(BookRelationWrapper bookRelationWrapper) {
        return bookRelationWrapper.getData();
    }

    private void showDetail(DetailBundle detailBundle) {
        // For example, an empty chapter list or a book without an id only stops the refresh, and
        // nothing is shown. An empty relations list is not checked, so it still reaches the view.
        if (detailBundle.chapters == null || detailBundle.chapters.size() == 0
                || detailBundle.bookInfo == null
                || detailBundle.bookInfo.getBookId() == null) {
            mView.stopRefresh();
            return;
        }
        mView.stopRefresh();
        mView.showBookDetail(detailBundle.bookInfo,
                detailBundle.relations,
                detailBundle.chapters);
    }

    /**
     * The throwable is dropped, and the user sees only that refreshing stopped, with no error
     * message.
     */
    private void showError(Throwable throwable) {
        mView.stopRefresh();
    }

    @Override
    public void addToShelf(ReadRecord readRecord) {
        // The presenter's mDisposable is handed to BookshelfManager, and each of its three
        // callbacks maps one-to-one onto a view method.
        BookshelfManager.addBookToShelf(readRecord, mDisposable,
                new BookshelfManager.AddBookCallback() {
                    @Override
                    public void onStart() {
                        mView.showAddShelfLoading();
                    }

                    @Override
                    public void onSuccess() {
                        mView.onAddShelfSuccess();
                    }

                    @Override
                    public void onError() {
                        mView.onAddShelfFailed();
                    }
                });
    }

    @Override
    public void loadBook(String bookId) {
        this.bookId = bookId;
        // The chain is registered through addDisposable from the base presenter, which holds it
        // with the presenter's other subscriptions.
        addDisposable(loadBookInfo(bookId)
                // 依赖处理
                .flatMap(bi -> {
                    return zipDetail(bookId, bi);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(detailBundle -> {
                            onDetailLoaded(detailBundle);
                        },
                        throwable -> {
                            showError(throwable);
                        }));
    }

    private Single<BookDetail> loadBookInfo(String bookId) {
        // 书详情
        return BookDetailRepository.getInstance()
                .getBookInfo(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void onDetailLoaded(DetailBundle bookBundle) {
        showDetail(bookBundle);
    }

    /**
     * Any failure, including a response without "data" that makes the map emit null, becomes an
     * empty list. That empty list lets the zip in zipDetail still succeed.
     */
    private Single<List<RecommendBook>> loadRelations(String bookId) {
        // 相关推荐
        return BookDetailRepository.getInstance()
                .getBookRelation(bookId)
                .map(BookDetailPresenter::extractRelations)
                .onErrorReturnItem(new ArrayList<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
