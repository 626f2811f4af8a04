/*
 * Wraps the two Retrofit interfaces behind one process-wide instance, building request bodies and
 * stripping response envelopes so that callers get payload objects. Read calls go through
 * ApiService, built from the getRetrofitWithSign() client, and the POSTs go through BookService,
 * built from the plain getRetrofit() client. Every public method returns a cold Single or
 * Completable whose request starts on subscription. Most responses pass through a private static
 * unwrap helper that returns getData() or one field of it.
 */
package com.ll.melbelix.model.api;

import io.reactivex.Completable;
import io.reactivex.Single;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ll.melbelix.App;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.model.bean.AccountInfo;
import com.ll.melbelix.model.bean.BookBrief;
import com.ll.melbelix.model.bean.BookSearchItem;
import com.ll.melbelix.model.bean.FreeTime;
import com.ll.melbelix.model.bean.FuliCenterData;
import com.ll.melbelix.model.bean.NewUserGiftResponse;
import com.ll.melbelix.model.bean.NewUserTask;
import com.ll.melbelix.model.bean.BookReadRecord;
import com.ll.melbelix.model.bean.ReadTimeRecord;
import com.ll.melbelix.model.bean.response.BookIdResponse;
import com.ll.melbelix.model.bean.response.FreeTimeResponse;
import com.ll.melbelix.model.bean.response.NewUserTaskResponse;
import com.ll.melbelix.model.bean.response.RankListResponse;
import com.ll.melbelix.model.bean.response.RemainingTimeResponse;
import com.ll.melbelix.model.bean.response.SearchResultResponse;
import com.ll.melbelix.model.bean.response.WelfareTaskResponse;
import com.ll.melbelix.model.bean.response.user.UserInfoResponse;
import com.ll.melbelix.data.network.ApiClientProvider;
import com.melbelix.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BookRepository {

    private static BookRepository instance;

    private BookService bookService;
    private ApiService apiService;


    /**
     * The constructor is private so that getInstance is the only way in, and both service proxies
     * are built exactly once.
     */
    private BookRepository() {
        apiService = ApiClientProvider.getRetrofitWithSign().create(ApiService.class);
        bookService = ApiClientProvider.getRetrofit().create(BookService.class);
    }

    /**
     * The synchronized method already serializes every caller, so the inner checks always see a
     * consistent value and only one instance is ever created.
     */
    public static synchronized BookRepository getInstance() {
        if (instance == null) {
            synchronized (BookRepository.class) {
                if (instance == null) {
                    instance = new BookRepository();
                }
            }
        }

        return instance;
    }

    /**
     * Builds the optional filter map, skipping empty strings and nulls, and treating -1 for isOver
     * or countType as no filter; for example gender "male", isOver -1 and countType 2 give
     * {gender=male, count_type=2}, while type, start and limit go as separate query parameters.
     */
    public Single<List<BookBrief>> fetchRankList(@Nullable String gender, @NonNull String type, String major, @Nullable String minor,
                                         @Nullable Integer isOver, @Nullable Integer countType, @Nullable Integer start, @Nullable Integer limit) {
        Map<String, String> queries = new HashMap<>();
        if (!TextUtils.isEmpty(gender)) queries.put("gender", gender);
        if (!TextUtils.isEmpty(major)) queries.put("major", major);
        if (!TextUtils.isEmpty(minor)) queries.put("minor", minor);
        if (isOver != null && isOver != -1) queries.put("is_over", isOver.toString());
        if (countType != null && countType != -1) queries.put("count_type", countType.toString());

        return apiService.getRankList(type, start, limit, queries).map(BookRepository::unwrapRankList);
    }

    /**
     * A null or empty id completes at once without sending a request; any other id is sent as a
     * one-element list.
     */
    public Completable addRecentBook(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return Completable.complete();
        }

        List<String> books = new ArrayList<>();
        books.add(bookId);
        return addRecentBooks(books);
    }

    /**
     * Sends {"m2": value of DeviceUtils.getImei2, "book_id": [ids]} as one JSON string in the form
     * field data, so ["12","34"] gives book_id ["12","34"]; null or empty input completes without
     * a request.
     */
    public Completable addRecentBooks(List<String> bookIds) {
        if (bookIds == null || bookIds.size() == 0) {
            return Completable.complete();
        }

        JsonArray ids = new Gson()
                .toJsonTree(bookIds, new TypeToken<List<String>>() {
                }.getType())
                .getAsJsonArray();
        JsonObject data = new JsonObject();
        data.addProperty("m2", DeviceUtils.getImei2(App.getAppContext()));
        data.add("book_id", ids);

        return bookService.addRecentBook(data.toString());
    }

    public Completable uploadReadRecords(List<ReadTimeRecord> readTimeRecords, Map<String, BookReadRecord> bookRecords) {
        // Building the payload can throw, so any exception is returned as Completable.error and
        // reaches the subscriber instead of being thrown to the caller.
        try {
            JsonObject data = new JsonObject();
            Gson gson = new Gson();
            // uid is added only for a logged-in user, so an anonymous upload carries just m2 and
            // the two record sets.
            if (LoginManager.getInstance().isLoggedIn()) {
                data.addProperty("uid", LoginManager.getInstance().getUser().getUid());
            }

            data.addProperty("m2", DeviceUtils.getImei2(App.getAppContext()));
            data.add("read_time", gson.toJsonTree(readTimeRecords));
            // Gson writes the string-keyed map as a JSON object and the list above as a JSON
            // array.
            data.add("book_record", gson.toJsonTree(bookRecords));

            return bookService.uploadReadRecord(RequestBody.create(MediaType.parse("json"), data.toString()));
        } catch (Exception e) {
            return Completable.error(e);
        }
    }

    public Single<Long> getRemainingTime() {
        return apiService
                .getRemainingTime()
                .map(BookRepository::unwrapRemainingTime);
    }

    public Single<String> getBookId(String link) {
        return bookService
                .getBookId(link)
                .map(BookRepository::unwrapBookId);
    }

    public Single<AccountInfo> getUserInfo() {
        return apiService
                .getUserInfo()
                .map(BookRepository::unwrapUserInfo);
    }

    public Single<FuliCenterData> getPersonalWelfare(String m2) {
        return apiService
                .getPersonalWelfare(m2)
                .map(BookRepository::unwrapWelfareTask);
    }

    public Single<FreeTime> getFreeTime() {
        return apiService
                .getUserFreeTime()
                .map(BookRepository::unwrapFreeTime);
    }

    public Single<List<BookSearchItem>> searchRanks(String query) {
        return apiService
                .searchRank(query)
                .map(BookRepository::unwrapSearchResults);
    }

    public Completable getVideoTask() {
        return apiService.getVideoTask();
    }

    public Single<NewUserTask> getNewUserTask() {
        return apiService
                .getNewUserTask()
                .map(BookRepository::unwrapNewUserTask);
    }

    /**
     * Returns the whole response without unwrapping it, unlike the other getters.
     */
    public Single<NewUserGiftResponse> getNewUserGift() {
        return apiService.getNewUserGift();
    }

    /**
     * These helpers run inside Single.map, and RxJava 2 rejects a null mapper result, so a
     * response whose data is null fails the Single with a NullPointerException.
     */
    private static AccountInfo unwrapUserInfo(UserInfoResponse response) {
        return response.getData();
    }

    private static FreeTime unwrapFreeTime(FreeTimeResponse response) {
        return response.getData();
    }

    private static FuliCenterData unwrapWelfareTask(WelfareTaskResponse response) {
        return response.getData();
    }

    private static NewUserTask unwrapNewUserTask(NewUserTaskResponse response) {
        return response.getData();
    }

    private static List unwrapRankList(RankListResponse response) {
        return response.getData();
    }

    private static List unwrapSearchResults(SearchResultResponse response) {
        return response.getData();
    }

    /**
     * Here and in unwrapBookId the result of getData() is dereferenced, so a missing data object
     * fails the Single before the inner field is read.
     */
    private static Long unwrapRemainingTime(RemainingTimeResponse response) {
        return response.getData().getRemainingTime();
    }

    private static String unwrapBookId(BookIdResponse response) {
        return response.getData().getBookId();
    }
}
