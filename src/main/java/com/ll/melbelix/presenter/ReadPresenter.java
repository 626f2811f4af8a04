/*
 * Presenter for the reading screen. It runs a free-reading countdown, uploads reading records
 * periodically, fetches the task list and loads chapters. attachView starts the record upload
 * timer and the task fetch, then subscribes to bus events for reader placeholders and login
 * sessions, each of which restarts the countdown. It also starts the countdown at once if the user
 * is logged in. startTimer turns the server's free-time window into seconds remaining and ticks
 * down once a second, pushing each value to the view, then -1 when it ends or fails. detachView
 * disposes the countdown along with the other subscriptions.
 */
package com.ll.melbelix.presenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.ll.melbelix.RxBus;
import com.ll.melbelix.bookdetail.model.bean.BookInfoResponse;
import com.ll.melbelix.bookdetail.model.remote.BookDetailRepository;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.event.LoginSession;
import com.ll.melbelix.model.api.BookRepository;
import com.ll.melbelix.model.bean.Chapter;
import com.ll.melbelix.model.bean.FreeTime;
import com.ll.melbelix.model.store.ChapterProgressStore;
import com.ll.melbelix.contract.SearchContract;
import com.ll.melbelix.reader.api.TaskRepository;
import com.ll.melbelix.reader.placeholder.ReaderPlaceholder;
import com.ll.melbelix.report.BaseReporter;
import com.ll.melbelix.ui.base.BasePresenter;
import com.melbelix.utils.LogUtils;
import com.melbelix.utils.Md5Utils;
import com.melbelix.utils.ResponseUtils;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReadPresenter extends BasePresenter<SearchContract.View> implements
        SearchContract.Presenter {

    private static final String TAG = "ReadPresenter";

    private Disposable chapterDisposable;

    /**
     * The current countdown subscription; each startTimer call replaces it.
     */
    private Disposable timerDisposable;

    private Disposable startTimer() {
        // Disposing first means each call replaces the previous countdown instead of adding a
        // second ticker that also updates the view.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        timerDisposable = BookRepository.getInstance().getFreeTime()
                .map(new Function<FreeTime, Long>() {
                    @Override
                    public Long apply(FreeTime freeTime) {
                        return computeReadSeconds(freeTime);
                    }
                })
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        return isPositive(aLong);
                    }
                })
                .flatMapObservable(new Function<Long, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(Long aLong) {
                        return createTicker(aLong);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        updateTimerView(aLong);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ReadPresenter.this.onTimerError(throwable);
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        resetTimerView();
                    }
                });
        return timerDisposable;
    }

    /**
     * Gives the whole seconds left between the server's current time and the expiry, truncated; it
     * gives -1 when either time is missing or the expiry has passed. For example, current
     * 10:00:00.000 and expiry 10:01:30.500 give 90500 ms / 1000 = 90.
     */
    private static Long computeReadSeconds(FreeTime freeTime) {
        Date expireTime = freeTime.getExpireTime();
        Date currentTime = freeTime.getCurrentTime();
        return expireTime != null && currentTime != null && currentTime.before(expireTime)
                ? (expireTime.getTime() - currentTime.getTime()) / 1000 : -1;
    }

    private static Long subtract(Long max, Long min) {
        return max - min;
    }

    private void showChapters(BookInfoResponse chapterInfo) {
        view.showChapterList(chapterInfo.getChapters());
    }

    private void onLoginEvent(LoginSession loginSession) {
        startTimer();
    }

    private void onReaderEvent(ReaderPlaceholder readerPlaceholder) {
        startTimer();
    }

    private void updateTimerView(Long aLong) {
        view.showFreeTime(aLong);
    }

    /**
     * For each chapter, sets the id to a short MD5 of its link and sets the owning book id, then
     * sends one click report. All of this runs before the list reaches the view.
     */
    private static void recordReadPages(String bookId, BookInfoResponse response) {
        for (Chapter chapter : response.getChapters()) {
            chapter.setId(Md5Utils.md5Short16(chapter.getLink()));
            chapter.setBookId(bookId);
            BaseReporter.click("xszj").page("nocupage").addParam("curpage_id", bookId).addParam("attr", chapter.getLink()).report();
        }
    }

    private void onTimerError(Throwable throwable) {
        // A failed countdown shows the same -1 as a finished one.
        view.showFreeTime(-1L);
        LogUtils.error(TAG, throwable);
    }

    /**
     * Emits aLong, aLong-1, down to 1, once per second, starting immediately. For example, 3 gives
     * 3, 2, 1 and then completes.
     */
    private static ObservableSource<Long> createTicker(Long aLong) {
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(aLong).map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long tick) throws Exception {
                        return subtract(aLong, tick);
                    }
                });
    }

    private void resetTimerView() {
        view.showFreeTime(-1L);
    }

    private static void logError(Throwable throwable) {
        LogUtils.error(TAG, throwable);
    }

    private static boolean isPositive(Long aLong) {
        return aLong > 0;
    }

    /**
     * The tick value is ignored; every tick uploads the stored reading records with false.
     */
    private static void resetReadFlag(Long aLong) {
        ChapterProgressStore.getInstance().uploadRecords(false);
    }

    @Override
    public void attachView(SearchContract.View view) {
        super.attachView(view);
        // Fires every getMinReadDuration minutes, with the first firing after one full period
        // rather than immediately.
        addSubscription(Observable.interval(ChapterProgressStore.getInstance().getMinReadDuration(), TimeUnit.MINUTES)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        ReadPresenter.this.resetReadFlag(aLong);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ReadPresenter.this.logError(throwable);
                    }
                }));
        // The fetched task list is discarded; only failures are logged.
        addSubscription(TaskRepository.getInstance().fetchTaskList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> { }, ReadPresenter::logError));
        //时间器的注册
        addSubscription(RxBus.getInstance()
                .ofType(ReaderPlaceholder.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReaderPlaceholder>() {
                    @Override
                    public void accept(ReaderPlaceholder readerPlaceholder) throws Exception {
                        onReaderEvent(readerPlaceholder);
                    }
                }));
        addSubscription(RxBus.getInstance()
                .ofType(LoginSession.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginSession>() {
                    @Override
                    public void accept(LoginSession loginSession) throws Exception {
                        onLoginEvent(loginSession);
                    }
                }));
        //登录后则开始计时
        if (LoginManager.getInstance().isLoggedIn()) {
            // Later restarts come from the bus events above.
            addSubscription(startTimer());
        }
    }

    @Override
    public void loadChapters(final String bookId, List<String> sources) {

        // Chapters are tagged and reported before they are shown; failures are only logged, and
        // the view is left as it is.
        addSubscription(BookDetailRepository.getInstance().getBookChapters(bookId, sources)
                .doOnSuccess(new Consumer<BookInfoResponse>() {
                    @Override
                    public void accept(BookInfoResponse chapterInfo) throws Exception {
                        recordReadPages(bookId, chapterInfo);
                    }
                })
                .compose(ResponseUtils::applySchedulers)
                .subscribe(new Consumer<BookInfoResponse>() {
                    @Override
                    public void accept(BookInfoResponse chapterData) throws Exception {
                        showChapters(chapterData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.error(throwable);
                    }
                }));
    }

    @Override
    public void detachView() {
        super.detachView();
        if (chapterDisposable != null) {
            chapterDisposable.dispose();
        }
        // The countdown is disposed explicitly because restarts triggered by events create
        // subscriptions that never go through addSubscription.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }
}
