/*
 * Lazily created singleton that wraps a Retrofit-built BookDetailApi and unwraps the response
 * envelopes. getBookInfo and the getBookChapters overloads map each Single to its envelope's data.
 * The list overload picks the first source, or "zssq" when there is none, and then calls the
 * string overload. loadChapters hands TxtChapter lists to BookParserLoader when the returned
 * Single is subscribed and turns a null parse result into an error. getBookRelation returns the
 * raw envelope.
 */
package com.ll.melbelix.bookdetail.model.remote;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import android.content.Context;

import com.ll.melbelix.App;
import com.ll.melbelix.bookdetail.model.bean.BookInfoResponse;
import com.ll.melbelix.bookdetail.model.bean.packages.BookChapterWrapper;
import com.ll.melbelix.bookdetail.model.bean.packages.BookInfoWrapper;
import com.ll.melbelix.bookdetail.model.bean.packages.BookRelationWrapper;
import com.ll.melbelix.model.bean.BookDetail;
import com.ll.melbelix.model.bean.ChapterContent;
import com.ll.melbelix.data.network.ApiClientProvider;
import com.ll.melbelix.bookparser.BookParserLoader;
import com.ll.melbelix.widget.page.TxtChapter;

import java.util.List;

public class BookDetailRepository {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static BookDetailRepository instance;

    private BookDetailApi api;

    private BookDetailRepository() {
        // Uses the Retrofit instance from ApiClientProvider, so the base URL and converters come
        // from there.
        api = ApiClientProvider.getRetrofit().create(BookDetailApi.class);
    }

    public static BookDetailRepository getInstance() {
        if (instance == null) {
            instance = new BookDetailRepository();
        }
        return instance;
    }

    /**
     * If the JSON had no "data", this returns null, and RxJava's map turns a null result into a
     * NullPointerException error on the Single.
     */
    private static BookDetail extractBookInfo(BookInfoWrapper bookInfoWrapper) {
        return bookInfoWrapper.getData();
    }

    private static BookInfoResponse extractBookDetail(BookChapterWrapper chapterWrapper) {
        return chapterWrapper.getData();
    }

    private static void deliverChapters(List dataList,
                                        SingleEmitter<List<ChapterContent>> emitter) {
        // Parsing always uses the application context, not the caller's, so no activity reference
        // is held during it.
        Context context = App.getAppContext();
        List<ChapterContent> parsedChapterList = BookParserLoader.getInstance().parseChapters(context, dataList);
        // A null list from the parser is the only failure signal handled here, and it is reported
        // as an error rather than an empty success.
        if (parsedChapterList != null) {
            emitter.onSuccess(parsedChapterList);
        } else {
            Exception loadFailException = new Exception("章节信息加载失败!");
            emitter.onError(loadFailException);
        }
    }

    // 书籍基本信息，在线书籍
    public Single<BookDetail> getBookInfo(String bookId) {
        return api.getBookInfo(bookId)
                .map(BookDetailRepository::extractBookInfo);
    }

    public Single<BookInfoResponse> getBookChapters(String bookId,
                                                String from) {
        return api.getBookChapters(bookId, from)
                .map(BookDetailRepository::extractBookDetail);
    }

    public Single<BookInfoResponse> getBookChapters(String bookId,
                                                List<String> sources) {
        // 没有数据源时默认使用 zssq
        String source;
        // For example, null or an empty list gives "zssq", and ["a", "b"] gives "a"; any entries
        // after the first are ignored.
        if (sources == null || sources.size() == 0) {
            source = "zssq";
        } else {
            source = sources.get(0);
        }
        return getBookChapters(bookId, source);
    }

    /**
     * 加载在线书籍章节信息
     *
     * @return 返回加载后的章节信息
     */
    public Single<List<ChapterContent>> loadChapters(List<TxtChapter> dataList) {
        // Single.create runs the lambda once per subscription, so parsing happens lazily on the
        // subscriber's thread and is repeated if subscribed twice.
        return Single.create((SingleEmitter<List<ChapterContent>> emitter) -> {
            deliverChapters(dataList, emitter);
        });
    }

    public Single<BookRelationWrapper> getBookRelation(String bookId) {
        // Unlike the other calls this is not unwrapped, and callers map the envelope to its data
        // themselves.
        return api.getBookRelation(bookId);
    }
}
