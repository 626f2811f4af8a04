package com.ll.melbelix.bookdetail.model.remote;

import a.a.ak;

import com.ll.melbelix.bookdetail.model.bean.packages.BookChapterWrapper;
import com.ll.melbelix.bookdetail.model.bean.packages.BookInfoWrapper;
import com.ll.melbelix.bookdetail.model.bean.packages.BookRelationWrapper;

import e.c.f;
import e.c.t;

/**
 * Remote endpoints for the detail page; every call passes the book id as the "book_id" query
 * parameter.
 */
public interface BookDetailApi {

    /**
     * 书详情
     */
    @f(a = "/Rank/bookInfo")
    ak<BookInfoWrapper> getBookInfo(
            @t(a = "book_id") String bookId
    );

    /**
     * 目录列表
     *
     * from:
     *  数据源
     */
    @f(a = "/Rank/bookChapter")
    ak<BookChapterWrapper> getBookChapters(
            @t(a = "book_id") String bookId,
            @t(a = "from") String from);

    /**
     * 相关推荐
     */
    @f(a = "/Rank/bookRelation")
    ak<BookRelationWrapper> getBookRelation(
            @t(a = "book_id") String bookId);
}
