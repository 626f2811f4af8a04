/*
 * Retrofit interface for three bookshelf endpoints. The info call is a POST with no body that
 * returns card groups. Add and delete each send one form field, data, holding a JSON string, and
 * report only completion or error.
 */
package com.ll.melbelix.bookshelf.data.remote;

import io.reactivex.Single;
import io.reactivex.Completable;

import com.ll.melbelix.bookshelf.data.bean.response.BookShelfResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BookShelfApi{

    @POST("/Book/getBookshelfInfo")
    Single<BookShelfResponse> getBookshelfInfo();

    @FormUrlEncoded
    @POST("/Book/addBookshelf")
    Completable addBookshelf(@Field("data") String jsonData);

    @FormUrlEncoded
    @POST("/Book/delBookshelf")
    Completable deleteBookshelf(@Field("data") String jsonData);
}
