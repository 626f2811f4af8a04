/*
 * Retrofit GET endpoints: the grouped task config, a coins check for a task eid, and an exchange
 * for a task eid whose response body is ignored.
 */
package com.ll.melbelix.reader.api;

import io.reactivex.Single;
import io.reactivex.Completable;

import com.ll.melbelix.reader.model.CoinsResponse;
import com.ll.melbelix.reader.model.TaskListResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TaskService {
    @GET("Config/getGuidConfig")
    Single<TaskListResponse> getGuidConfig(); // 获取指导配置列表

    @GET("Task/check")
    Single<CoinsResponse> checkTask(@Query("eid") int eid);

    @GET("Task/exchange")
    Completable exchangeTask(@Query("eid") int eid);
}
