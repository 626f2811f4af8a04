package com.ll.melbelix.modulation.model.bean.packages;

import com.google.gson.annotations.SerializedName;

/**
 * The welfare tasks the user has not finished yet (/WelfareTask/unfinishedWelfare).
 */
public class ModulationRemainingTask {
    @SerializedName("data")
    private TaskData taskData;

    public TaskData getTaskData() {
        return taskData;
    }

    public static class TaskData {
        @SerializedName("content")
        private String content;

        public String getContent() {
            return content;
        }
    }
}
