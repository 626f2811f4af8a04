/*
 * Retrofit interface for three GET endpoints under /Rank, each keyed by the book_id query
 * parameter. Each returns a Single that emits the parsed envelope once or fails. The chapter
 * endpoint also takes a from value that names the chapter data source.
 */
package com.ll.melbelix.bookdetail.model.remote;

import io.reactivex.Single;

import com.ll.melbelix.bookdetail.model.bean.packages.BookChapterWrapper;
import com.ll.melbelix.bookdetail.model.bean.packages.BookInfoWrapper;
import com.ll.melbelix.bookdetail.model.bean.packages.BookRelationWrapper;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BookDetailApi {

    /**
     * 书详情
     */
    @GET("/Rank/bookInfo")
    Single<BookInfoWrapper> getBookInfo(
            @Query("book_id") String bookId
    );

    /**
     * 目录列表
     *
     * from:
     *  数据源
     */
    @GET("/Rank/bookChapter")
    Single<BookChapterWrapper> getBookChapters(
            @Query("book_id") String bookId,
            @Query("from") String from);

    /**
     * 相关推荐
     */
    @GET("/Rank/bookRelation")
    Single<BookRelationWrapper> getBookRelation(
            @Query("book_id") String bookId);
}
