/*
 * Exposes the task endpoints as RxJava streams, using a TaskService built on the signed Retrofit
 * client and unwrapping each response's data; the task list also passes through
 * ReaderOffsetManager.loadGroups.
 */
package com.ll.melbelix.reader.api;

import io.reactivex.Single;
import io.reactivex.Completable;

import com.ll.melbelix.data.network.ApiClientProvider;
import com.ll.melbelix.reader.ReaderOffsetManager;
import com.ll.melbelix.reader.model.CoinsInfo;
import com.ll.melbelix.reader.model.CoinsResponse;
import com.ll.melbelix.reader.model.TaskGroup;
import com.ll.melbelix.reader.model.TaskListResponse;

import java.util.List;

public class TaskRepository {

    private static TaskRepository instance;
    private TaskService service;

    public static TaskRepository getInstance() {
        if (instance == null) {
            instance = new TaskRepository();
        }
        return instance;
    }

    private TaskRepository() {
        service = ApiClientProvider.getRetrofitWithSign()
                .create(TaskService.class);
    }

    /**
     * A null data field makes the Single fail, since RxJava 2 map rejects null results.
     */
    public Single<CoinsInfo> fetchCoins(int eid) {
        return service.checkTask(eid)
                .map(CoinsResponse::getData);
    }

    /**
     * Every emission after the first load is ReaderOffsetManager's stored list, not the newly
     * fetched one.
     */
    public Single<List<TaskGroup>> fetchTaskList() {
        return service.getGuidConfig()
                .map(TaskListResponse::getData)
                .map(TaskRepository::filterTasks);
    }

    public Completable exchangeTask(int eid) {
        return service.exchangeTask(eid);
    }

    private static List filterTasks(List taskGroups) {
        return ReaderOffsetManager.getInstance().loadGroups(taskGroups);
    }
}
