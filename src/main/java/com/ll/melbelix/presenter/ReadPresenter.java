package com.ll.melbelix.presenter;

import a.a.ab;
import a.a.ag;
import a.a.c.c_2;
import a.a.f.g;
import a.a.f.h;
import a.a.f.r;

import com.ll.melbelix.RxBus;
import com.ll.melbelix.bookdetail.model.bean.BookInfoResponse;
import com.ll.melbelix.bookdetail.model.remote.BookDetailRepository;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.b.LoginSession;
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

public class ReadPresenter extends BasePresenter<SearchContract.View2> implements
        SearchContract.Presenter {

    private static final String TAG = "ReadPresenter";

    private c_2 chapterDisposable;

    private c_2 timerDisposable;

    private c_2 startTimer() {
        if (timerDisposable != null) {
            timerDisposable.w_();
        }
        timerDisposable = BookRepository.getInstance().getFreeTime()
                .i(new h<FreeTime, Long>() {
                    @Override
                    public Long apply(FreeTime freeTime) {
                        return computeReadSeconds(freeTime);
                    }
                })
                .a(new r<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        return isPositive(aLong);
                    }
                })
                .e(new h<Long, ag<Long>>() {
                    @Override
                    public ag<Long> apply(Long aLong) {
                        return createTicker(aLong);
                    }
                })
                .c(a.a.m.b_2.b())
                .a(a.a.a.b.a_2.a())
                .b(new g<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        updateTimerView(aLong);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ReadPresenter.this.onTimerError(throwable);
                    }
                }, new a.a.f.a_2() {
                    @Override
                    public void run() throws Exception {
                        resetTimerView();
                    }
                });
        return timerDisposable;
    }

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
        ((SearchContract.View2) view).showChapterList(chapterInfo.getChapters());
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

    private static void recordReadPages(String bookId, BookInfoResponse response) {
        for (Chapter chapter : response.getChapters()) {
            chapter.setId(Md5Utils.md5Short16(chapter.getLink()));
            chapter.setBookId(bookId);
            BaseReporter.click("xszj").page("nocupage").addParam("curpage_id", bookId).addParam("attr", chapter.getLink()).report();
        }
    }

    private void onTimerError(Throwable throwable) {
        view.showFreeTime(-1L);
        LogUtils.error(TAG, throwable);
    }

    private static ag<Long> createTicker(Long aLong) {
        return ab.a(0, 1, TimeUnit.SECONDS)
                .f(aLong).v(new h<Long, Long>() {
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

    private static void resetReadFlag(Long aLong) {
        ChapterProgressStore.getInstance().uploadRecords(false);
    }

    @Override
    public void attachView(SearchContract.View2 view) {
        super.attachView(view);
        addSubscription(ab.a(ChapterProgressStore.getInstance().getMinReadDuration(), TimeUnit.MINUTES)
                .c(a.a.m.b_2.b()).b(new g<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        ReadPresenter.this.resetReadFlag(aLong);
                    }
                }, new g<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ReadPresenter.this.logError(throwable);
                    }
                }));
        addSubscription(TaskRepository.getInstance().fetchTaskList()
                .b(a.a.m.b_2.b()).a(a.a.a.b.a_2.a()).i());
        //时间器的注册
        addSubscription(RxBus.getInstance()
                .ofType(ReaderPlaceholder.class)
                .a(a.a.a.b.a_2.a())
                .j(new g<ReaderPlaceholder>() {
                    @Override
                    public void accept(ReaderPlaceholder readerPlaceholder) throws Exception {
                        onReaderEvent(readerPlaceholder);
                    }
                }));
        addSubscription(RxBus.getInstance()
                .ofType(LoginSession.class)
                .a(a.a.a.b.a_2.a())
                .j(new g<LoginSession>() {
                    @Override
                    public void accept(LoginSession loginSession) throws Exception {
                        onLoginEvent(loginSession);
                    }
                }));
        //登录后则开始计时
        if (LoginManager.getInstance().isLoggedIn()) {
            addSubscription(startTimer());
        }
    }

    @Override
    public void loadChapters(final String bookId, List<String> sources) {

        addSubscription(BookDetailRepository.getInstance().getBookChapters(bookId, sources)
                .c(new g<BookInfoResponse>() {
                    @Override
                    public void accept(BookInfoResponse chapterInfo) throws Exception {
                        recordReadPages(bookId, chapterInfo);
                    }
                })
                .a(ResponseUtils::applySchedulers)
                .a(new g<BookInfoResponse>() {
                    @Override
                    public void accept(BookInfoResponse chapterData) throws Exception {
                        showChapters(chapterData);
                    }
                }, new g<Throwable>() {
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
            chapterDisposable.w_();
        }
    }
}
