/*
 * Loads the pages of one chapter. load() first reads the chapter's text file from disk and splits
 * it with the PageCache. If that gives no pages, the chapter is fetched from BookDetailRepository
 * and written to disk through BookShelfStore. It is then read from disk again with netFailed true,
 * so the network is tried at most once per load. Each finished path sets status before it calls
 * the listener. The two Disposable fields hold the running request so cancel() can stop it.
 */
package com.ll.melbelix.widget.page;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleTransformer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.ll.melbelix.bookdetail.model.remote.BookDetailRepository;
import com.ll.melbelix.model.bean.ChapterContent;
import com.ll.melbelix.model.store.BookShelfStore;
import com.melbelix.utils.BookTextReader;
import com.melbelix.utils.ResponseUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChapterLoader {
    private static final String TAG = "LoadRequest";

    /**
     * PageConfig compares a page's status with these codes. STATUS_LOADED draws the text; ERROR,
     * EMPTY and LOADING draw a tip instead.
     */
    public static final int STATUS_IDLE = 0; //默认
    public static final int STATUS_LOADING = 1; //加载中...
    public static final int STATUS_LOADED = 2; //解析结束
    public static final int STATUS_ERROR = 3; //加载(网络)失败
    public static final int STATUS_EMPTY = 4; //数据为空

    private TxtChapter chapter;
    private ChapterLoadListener callback;

    private io.reactivex.disposables.Disposable localDisposable;
    private io.reactivex.disposables.Disposable netDisposable;

    /**
     * load() sets LOADING, and each finished path replaces it with LOADED, EMPTY or ERROR.
     */
    private int status = STATUS_IDLE;
    private PageCache parser;

    /**
     * Starts as an empty list and is only replaced when a local read finishes, so after a network
     * error or an empty network result it keeps its earlier value.
     */
    private List<TxtPage> chapters;

    public ChapterLoader(@NonNull TxtChapter chapter,
                         @NonNull ChapterLoadListener callback,
                         @NonNull PageCache parser) {
        this.chapter = chapter;
        this.callback = callback;
        this.parser = parser;
        chapters = new ArrayList<>();
    }

    /**
     * netFailed true means the network was already tried, so an empty local result ends as
     * STATUS_EMPTY instead of starting another fetch; without it, a written file that parses to
     * nothing would loop between disk and network.
     */
    private void loadLocal(final boolean netFailed) {
        Single
                .create(new SingleOnSubscribe<List<TxtPage>>() {
                    @Override
                    public void subscribe(SingleEmitter<List<TxtPage>> emitter) {
                        // readLocalChapters catches read and parse exceptions and returns an empty
                        // list, so a broken file arrives in onSuccess with no pages, not in
                        // onError.
                        emitter.onSuccess(readLocalChapters());
                    }
                })
                .compose(ResponseUtils::applySchedulers)
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        localDisposable = d;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        List<TxtPage> pages = (List<TxtPage>) result;
                        //本地没有内容时,从网络加载.
                        if ((pages != null && pages.size() > 0) || netFailed) {
                            status = (pages == null || pages.size() == 0) ? STATUS_EMPTY: STATUS_LOADED;
                            chapters = pages;
                            localDisposable = null;
                            callback.onLoaded(ChapterLoader.this);
                        } else {
                            loadFromNet();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        localDisposable = null;
                        Log.e(TAG,"something wrong while loading chapter from local!! . chapter is "+chapter.getTitle(),e);

                        status = STATUS_ERROR;
                        callback.onLoaded(ChapterLoader.this);
                    }
                });
    }

    /**
     * Requests a one-element list holding only this chapter, works on the io scheduler and
     * delivers on the main thread, so status and callback change there.
     */
    private void loadFromNet() {
        BookDetailRepository.getInstance().loadChapters(Collections.singletonList(chapter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        netDisposable = d;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        List<ChapterContent> chapterContents = (List<ChapterContent>) result;
                        netDisposable = null;

                        ChapterContent chapterContent = null;
                        // Only the first returned element is used.
                        if (chapterContents != null && chapterContents.size() > 0) {
                            chapterContent = chapterContents.get(0);
                        }
                        //这里要加个空判断，防止文本内容为空白！！！
                        if (chapterContent == null || TextUtils.isEmpty(chapterContent.getContent())) {
                            status = STATUS_EMPTY; //就直接返回空章节.
                            callback.onLoaded(ChapterLoader.this);
                        } else {
                            // The content is written before loadLocal runs, so network text goes
                            // through the same file read and parse path as cached text.
                            BookShelfStore.getInstance().writeChapterFile(chapter.getBookId(),
                                    chapter.getTitle(), chapterContent.getContent());

                            //正常直接加载本地的文件.
                            loadLocal(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        netDisposable = null;
                        Log.e(TAG,"something wrong while loading chapter from net . chapter is "+chapter.getTitle(),e);

                        status = STATUS_ERROR;
                        callback.onLoaded(ChapterLoader.this);
                    }
                });
    }

    /**
     * Returns an empty list when the file is absent or when reading or parsing throws.
     */
    private List<TxtPage> readLocalChapters() {
        List<TxtPage> pages = new ArrayList<>();
        try {
            BufferedReader reader = openChapterFile();
            if(reader == null) {
                return pages;
            }
            pages = parser.parse(chapter, reader);
        }catch (Exception e) {
            Log.e(TAG, "something wrong while loading chapter from local . chapter is "+chapter.getTitle() ,e);
        }
        return pages;
    }

    /**
     * The path comes from book id and title; a missing file gives null, so an uncached chapter is
     * a normal case, not an exception.
     */
    private BufferedReader openChapterFile() throws FileNotFoundException {
        File file = BookTextReader.getBookFile(chapter.getBookId(), chapter.getTitle(),false);
        if(!file.exists()) return null;
        FileReader fileReader = new FileReader(file);
        return new BufferedReader(fileReader);
    }

    /**
     * A repeat call while loading is ignored; once status is LOADED, EMPTY or ERROR, calling again
     * reloads, which serves the retry tip PageConfig shows on errors.
     */
    public void load() {
        if(status == STATUS_LOADING) return;

        status = STATUS_LOADING;
        loadLocal(false);
    }

    public int getStatus() {
        return status;
    }

    @Nullable
    public List<TxtPage> getChapters() {
        return chapters;
    }

    /**
     * Disposes whichever request is running. Status is left as it is, and a disposed request calls
     * no callback.
     */
    public void cancel() {
        if(localDisposable != null) {
            localDisposable.dispose();
        }
        if(netDisposable != null) {
            netDisposable.dispose();
        }
    }
}
