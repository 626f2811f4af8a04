/*
 * Declares the Retrofit endpoints for the book category list and for books under a major category,
 * and each returns a single RxJava result.
 */
package com.ll.melbelix.bookstore.api;

import io.reactivex.Single;

import com.ll.melbelix.bookstore.response.CategoryDataResponse;
import com.ll.melbelix.bookstore.response.CategoryResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface RankService {
    // 获取书籍分类
    @GET("/Rank/getBookCategory")
    Single<CategoryResponse> getBookCategory();

    // 按大类获取书籍
    @GET("/Rank/getBookByMajorId")
    Single<CategoryDataResponse> getBookByMajorId(@Query("type") String type, @QueryMap Map<String, String> queries);


}
