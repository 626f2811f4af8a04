/*
 * Keeps at most one SplashOfflineTask per ad space id, inside a lazily created singleton shared by
 * the whole process.
 */
package com.ak.torch.plak.offline;

import android.text.TextUtils;

import com.ak.torch.shell.base.TorchAdSpace;

import java.util.HashMap;

public class OfflineTaskManager {
    private static volatile OfflineTaskManager instance;

    private HashMap<String, SplashOfflineTask> taskCache = new HashMap<String, SplashOfflineTask>();

    /**
     * Double-checked locking on the volatile field creates the instance once, even when several
     * threads make the first call.
     */
    public static OfflineTaskManager getInstance() {
        if (instance == null) {
            synchronized (OfflineTaskManager.class) {
                if (instance == null) {
                    instance = new OfflineTaskManager();
                }
            }
        }
        return instance;
    }

    public final SplashOfflineTask getTask(String adspaceId) {
        return taskCache.get(adspaceId);
    }

    /**
     * An empty space id is ignored. The first call for an id creates and starts its task; later
     * calls for that id return at once, so their autoRepeat value never reaches the running task.
     */
    public final synchronized void startOfflineTask(TorchAdSpace adSpace, boolean autoRepeat) {
        if (TextUtils.isEmpty(adSpace.getmAdSpaceId()))
            return;
        if (taskCache.containsKey(adSpace.getmAdSpaceId())) {
            return;
        }
        SplashOfflineTask task = new SplashOfflineTask(adSpace);
        taskCache.put(adSpace.getmAdSpaceId(), task);
        task.start(autoRepeat);
    }
}
