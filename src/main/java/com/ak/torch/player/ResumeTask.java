/*
 * Thread-pool task that resumes the shared PlayerCore from state 6 or 9 back to state 4, first
 * applying a sound switch when one is given. If the core is already in state 4, only the sound
 * switch is applied, and no listener is notified in any case.
 */
package com.ak.torch.player;

import com.ak.threadpool.task.Task;

/**
 * 恢复播放任务
 */
final class ResumeTask extends Task {

    private PlayerCore core;
    private Object value;

    ResumeTask(PlayerCore core, String name, Object value) {
        super(name, 99);
        this.core = core;
        this.value = value;
    }

    @Override
    public final void run() {
        if (core.released) {
            return;
        }

        synchronized (core) {
            switch (core.state) {
                case 4: {
                    // Only a Boolean counts as a sound switch; null or any other type makes this
                    // state a no-op.
                    if (value == null || !(value instanceof Boolean)) {
                        return;
                    }
                    core.setSound((Boolean) value);
                    break;
                }

                case 6:
                case 9: {
                    if (value != null && value instanceof Boolean) {
                        core.setSound((Boolean) value);
                    }

                    core.resumePlayer();
                    core.state = 4;

                    break;
                }
            }
        }
    }

}
