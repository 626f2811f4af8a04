/*
 * Hands a leave-app listener to Core: call() discards Core.getInstance's result, calls the static
 * Core.setLeaveAppListener and returns null.
 */
package com.ak.torch.shell;

import com.ak.torch.core.Core;
import com.ak.torch.shell.leave.LeaveAppListener;

import java.util.concurrent.Callable;

final class LeaveAppCallable implements Callable {

    LeaveAppCallable(LeaveAppListener listener) {
        this.listener = listener;
    }

    @Override
    public final Object call() {
        Core.getInstance();
        Core.setLeaveAppListener(listener);
        return null;
    }

    private LeaveAppListener listener;
}
