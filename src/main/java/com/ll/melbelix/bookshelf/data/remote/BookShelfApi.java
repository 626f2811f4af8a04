package com.ll.melbelix.bookshelf.data.remote;

import a.a.ak;
import a.a.c_2;

import com.ll.melbelix.bookshelf.data.bean.response.BookShelfResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BookShelfApi{

    /**
     * The response wraps the card groups under a data field.
     */
    @POST("/Book/getBookshelfInfo")
    ak<BookShelfResponse> getBookshelfInfo();

    /**
     * Both write calls carry their JSON payload in a single form field named data.
     */
    @FormUrlEncoded
    @POST("/Book/addBookshelf")
    c_2 addBookshelf(@Field("data") String jsonData);

    @FormUrlEncoded
    @POST("/Book/delBookshelf")
    c_2 deleteBookshelf(@Field("data") String jsonData);
}
