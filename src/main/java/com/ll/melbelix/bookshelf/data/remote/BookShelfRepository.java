/*
 * Lazily created singleton that wraps the signed Retrofit client for the bookshelf API. Add and
 * delete build the same JSON object: m2 holds the device id, uid is included only when non-empty,
 * and book_id holds an array. They send its string form as the single data form field. Reading the
 * shelf unwraps the response envelope to its list of card groups.
 */
package com.ll.melbelix.bookshelf.data.remote;

import io.reactivex.Single;
import io.reactivex.Completable;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ll.melbelix.bookshelf.data.bean.BookShelfCardGroup;
import com.ll.melbelix.bookshelf.data.bean.response.BookShelfResponse;
import com.ll.melbelix.data.network.ApiClientProvider;

import java.util.List;

public class BookShelfRepository {

    private BookShelfApi api;

    private static BookShelfRepository instance;

    private BookShelfRepository() {
        this.api = ApiClientProvider.getRetrofitWithSign().create(BookShelfApi.class);
    }

    /**
     * Builds the instance on the first call; later calls return the same object and its single
     * Retrofit service.
     */
    public static BookShelfRepository getInstance() {
        if (instance == null) {
            instance = new BookShelfRepository();
        }
        return instance;
    }

    public Completable addBookshelf(@NonNull String deviceId, String uid, @NonNull List<String> bookIds) {
        JsonArray bookIdsJson = new Gson().toJsonTree(bookIds, new TypeToken<List<String>>() {
        }.getType()).getAsJsonArray();

        JsonObject params = new JsonObject();
        params.addProperty("m2", deviceId);
        // A null or empty uid leaves the key out entirely, e.g. ids ["7","9"] with no uid give
        // {"m2":deviceId,"book_id":["7","9"]}.
        if (!TextUtils.isEmpty(uid)) params.addProperty("uid", uid);
        params.add("book_id", bookIdsJson);
        return api.addBookshelf(params.toString());
    }

    public Single<List<BookShelfCardGroup>> getBookshelf() {
        // If the response has no data key, getData returns null and RxJava 2's map delivers a
        // NullPointerException to the subscriber's error path.
        return api.getBookshelfInfo()
                .map(BookShelfResponse::getData);
    }

    public Completable deleteBookshelf(@NonNull String deviceId, String uid, @NonNull List<String> bookIds) {
        JsonArray bookIdsJson = new Gson().toJsonTree(bookIds, new TypeToken<List<String>>() {
        }.getType()).getAsJsonArray();

        JsonObject params = new JsonObject();
        params.addProperty("m2", deviceId);
        if (!TextUtils.isEmpty(uid)) params.addProperty("uid", uid);
        params.add("book_id", bookIdsJson);
        return api.deleteBookshelf(params.toString());
    }

}
