package com.ak.torch.core.leave;

import com.ak.torch.shell.leave.LeaveAppListener;

/**
 * 广告打开其他应用或浏览器时通知宿主
 */
public final class LeaveAppManager {

    private static final LeaveAppManager INSTANCE = new LeaveAppManager();

    private volatile LeaveAppListener listener;

    public static LeaveAppManager getInstance() {
        return INSTANCE;
    }

    public void setListener(LeaveAppListener listener) {
        this.listener = listener;
    }

    public void dispatchLeaveApp() {
        LeaveAppListener l = listener;
        if (l != null) {
            l.onLeaveApp();
        }
    }
}
