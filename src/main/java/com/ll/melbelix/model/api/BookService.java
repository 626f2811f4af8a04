/*
 * Declares the POST endpoints that BookRepository builds from the plain getRetrofit() client: the
 * recent-book and book-id calls are form-encoded, and read records go as a multipart part named
 * data.
 */
package com.ll.melbelix.model.api;

import io.reactivex.Completable;
import io.reactivex.Single;

import com.ll.melbelix.model.bean.response.BookIdResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import okhttp3.RequestBody;

public interface BookService {

    @FormUrlEncoded
    @POST(value = "/Book/addRecentBook")
    Completable addRecentBook(
            @Field(value = "data") String data
    );

    @Multipart
    @POST(value = "Book/readBookRecord")
    Completable uploadReadRecord(
            @Part(value = "data") RequestBody data
    );

    /**
     * BookRepository.getBookId posts its link argument in this b_id field.
     */
    @FormUrlEncoded
    @POST(value = "Book/getBookId")
    Single<BookIdResponse> getBookId(
            @Field(value = "b_id") String bookId
    );
}
