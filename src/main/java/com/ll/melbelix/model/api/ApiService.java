/*
 * Declares the Retrofit GET endpoints for reading time, user info, welfare tasks, rank lists and
 * rank search. BookRepository creates this interface from ApiClientProvider.getRetrofitWithSign()
 * and maps each response to its payload. Each call returns an RxJava Single, or a Completable when
 * the body is not read, and no request is sent until something subscribes.
 */
package com.ll.melbelix.model.api;

import io.reactivex.Completable;
import io.reactivex.Single;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ll.melbelix.model.bean.NewUserGiftResponse;
import com.ll.melbelix.model.bean.response.RankListResponse;
import com.ll.melbelix.model.bean.response.SearchResultResponse;
import com.ll.melbelix.model.bean.response.NewUserTaskResponse;
import com.ll.melbelix.model.bean.response.RemainingTimeResponse;
import com.ll.melbelix.model.bean.response.FreeTimeResponse;
import com.ll.melbelix.model.bean.response.WelfareTaskResponse;
import com.ll.melbelix.model.bean.response.user.UserInfoResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface ApiService {
    /**
     * A path that begins with a slash, like this one and Rank/index, resolves from the host root
     * and drops any path in the base URL, while the others are appended to the base URL's path.
     */
    @GET(value = "/Book/remainingTime")
    Single<RemainingTimeResponse> getRemainingTime();

    @GET(value = "Voucher/getUserFreeTime")
    Single<FreeTimeResponse> getUserFreeTime();

    @GET(value = "Book/userInfo")
    Single<UserInfoResponse> getUserInfo();

    @GET(value = "WelfareTask/videoTask")
    Completable getVideoTask();

    @GET(value = "WelfareTask/newUserTask")
    Single<NewUserTaskResponse> getNewUserTask();

    @GET(value = "WelfareTask/newUserGift")
    Single<NewUserGiftResponse> getNewUserGift();

    @GET(value = "WelfareTask/personalWelfare")
    Single<WelfareTaskResponse> getPersonalWelfare(
            @Query(value = "m2") String m2
    );

    /**
     * Retrofit leaves out a query parameter whose value is null, so start and limit may be
     * omitted, and each entry in the map becomes its own parameter.
     */
    @GET(value = "/Rank/index")
    Single<RankListResponse> getRankList(
            @Query(value = "type") @NonNull String type,
            @Query(value = "start") @Nullable Integer start,
            @Query(value = "limit") @Nullable Integer limit,
            @QueryMap Map<String, String> queries
    );

    @GET(value = "Rank/search")
    Single<SearchResultResponse> searchRank(
            @Query(value = "query") @NonNull String query
    );
}
