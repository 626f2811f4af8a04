/*
 * Hands out reader tasks one at a time, rotating across groups and within each group, and persists
 * how many have been shown. loadGroups stores the first list it gets, after consumeOffset deducts
 * that saved count from showTimes. nextTask then calls pickTask, which starts at the group after
 * the last one served and asks pickFromGroup for an item from that group's remembered position.
 * Each pick decrements showTimes and bumps the saved count, which the constructor zeroes once more
 * than a day has passed since its stored start time.
 */
package com.ll.melbelix.reader;

import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.reader.model.TaskGroup;
import com.ll.melbelix.reader.model.TaskItem;
import com.melbelix.utils.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReaderOffsetManager {
    private static final boolean DEBUG = false;
    private static final String TAG = "a";

    private static final String INIT_TIME_KEY = "reader_offset_init_time";

    private static ReaderOffsetManager instance;
    private static int nextIndex = 0;

    /**
     * Maps a group index to the item position its next scan starts from; a missing entry means 0.
     */
    private static Map indexMap = new HashMap();

    private List<TaskGroup> taskGroups;

    private ReaderOffsetManager() {
        // A missing start time reads as "0", so the first run resets the count; the limit is
        // 86,400,000 ms, and Math.abs also resets after the clock moves back by over a day.
        long lastTime = Long.parseLong(Preferences.getInstance().getString(INIT_TIME_KEY, "0"));
        if (Math.abs(System.currentTimeMillis() - lastTime) > 1000 * 60 * 60 * 24) {
            Preferences.getInstance().setInt("reader_module_view_offset", 0);
            Preferences.getInstance().setString(INIT_TIME_KEY, String.valueOf(System.currentTimeMillis()));
        }
    }

    public static synchronized ReaderOffsetManager getInstance() {
        if (instance == null) {
            instance = new ReaderOffsetManager();
        }
        return instance;
    }

    private TaskItem pickTask(int start) {
        for (int i = start; i < taskGroups.size(); i++) {
            TaskGroup group = taskGroups.get(i);
            int whichIndex = 0;
            if (indexMap.get(i) != null) {
                whichIndex = (int) indexMap.get(i);
            }
            TaskItem item = pickFromGroup(group.getItems(), whichIndex, i);
            if (item != null) {
                item.setProgress(group.getType());
                if (i + 1 >= taskGroups.size()) {
                    nextIndex = 0; // 已到最后一组，下次从头开始
                } else {
                    nextIndex = i + 1;
                }
                return item;
            }
        }
        return null;
    }

    /**
     * Walks the list circularly from start: with 4 items and start 2 it tries 2, 3, 0, 1. Nulls,
     * exhausted items and loginShow 0 items for a logged-in user are skipped, and the stored
     * position wraps to 0 after the last item.
     */
    private TaskItem pickFromGroup(List<TaskItem> items, int start, int taskIndex) {
        for (int i = start; i < start + items.size(); i++) {
            int nextIndex;
            if (i >= items.size()) {
                nextIndex = i - items.size();
            } else {
                nextIndex = i;
            }
            TaskItem item = items.get(nextIndex);
            if (item == null) continue;
            if (item.getShowTimes() == 0) continue;
            if (item.getShowTimes() <= 0) continue;
            // 登录后不显示登录前展示的内容
            if (item.getLoginShow() == 0 && LoginManager.getInstance().isLoggedIn()) continue;
            item.setShowTimes(item.getShowTimes() - 1);
            Preferences.getInstance().setInt("reader_module_view_offset", Preferences.getInstance().getInt("reader_module_view_offset", 0) + 1);
            indexMap.put(taskIndex, nextIndex + 1 >= items.size() ? 0 : nextIndex + 1); // 该组下次开始查找的位置
            return item;
        }
        return null;
    }

    /**
     * Replays the saved count by taking one show from the first item with showTimes not 0 in each
     * group, once per pass. Example: offset 5 over three such groups consumes 3, then recurses
     * with 2 and stops at the third group; a pass that consumes nothing ends it.
     */
    private List<TaskGroup> consumeOffset(List<TaskGroup> taskGroups, int offset) {
        if (taskGroups == null || taskGroups.size() <= 0) {
            taskGroups = new ArrayList<>(); // 无数据时，构建一个空集合
        }
        int i = 0; // 已消耗的数量
        for (TaskGroup group : taskGroups) {
            List<TaskItem> items = group.getItems();
            for (TaskItem item : items) {
                if (item.getShowTimes() == 0) continue;
                if (offset != i) {
                    item.setShowTimes(item.getShowTimes() - 1);
                    i++;
                    break;
                } else {
                    return taskGroups;
                }
            }
        }
        if (i > 0 && i < offset) return consumeOffset(taskGroups, offset - i); // 剩余数量再轮一遍
        return taskGroups;
    }

    /**
     * Later calls ignore their argument and return the stored list, so fresh server data never
     * replaces it.
     */
    public List<TaskGroup> loadGroups(List<TaskGroup> taskGroups) {
        // 只在首次加载时初始化
        if (this.taskGroups == null) {
            this.taskGroups = consumeOffset(taskGroups,
                    Preferences.getInstance().getInt("reader_module_view_offset", 0));
        }
        return this.taskGroups;
    }

    public TaskItem nextTask() {
        if (taskGroups == null) return null;
        try {
            TaskItem item = pickTask(nextIndex);
            if (item == null) {
                // 已超过最后一位，从头再找
                item = pickTask(0);
            }
            // The cleared list stays non-null, so loadGroups keeps returning it empty; a caught
            // exception also ends in null.
            if (item == null) {
                // 所有任务都遍历了也没有，代表没有了
                taskGroups.clear();
            }
            return item;
        } catch (Exception ignore) {
        }
        return null;
    }
}
