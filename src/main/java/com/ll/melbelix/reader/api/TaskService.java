package com.ll.melbelix.reader.api;

import a.a.ak;
import a.a.c_2;

import com.ll.melbelix.reader.model.CoinsResponse;
import com.ll.melbelix.reader.model.TaskListResponse;

import e.c.f;
import e.c.t;

/**
 * Paths are relative to the signed client built in TaskRepository.
 */
public interface TaskService {
    @f(a = "Config/getGuidConfig")
    ak<TaskListResponse> getGuidConfig(); // 获取指导配置列表

    @f(a = "Task/check")
    ak<CoinsResponse> checkTask(@t(a = "eid") int eid);

    @f(a = "Task/exchange")
    c_2 exchangeTask(@t(a = "eid") int eid);
}
