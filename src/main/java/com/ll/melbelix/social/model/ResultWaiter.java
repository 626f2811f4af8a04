/*
 * One-shot handoff that blocks a thread in await until another thread calls wakeUp or setCallback.
 * If wakeUp arrives while no thread is waiting, the woken flag remembers it, so the next await
 * returns at once. await clears the flag on every exit, so one wakeUp releases at most one await.
 */
package com.ll.melbelix.social.model;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class ResultWaiter implements Serializable {
    private boolean waiting = false;
    private boolean woken = false;
    private Object result;
    private BaseResult callback;

    public ResultWaiter(@Nullable BaseResult callback) {
        this.callback = callback;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    /**
     * The callback is stored before the wake-up, so the released thread reads the new value
     * through getCallback.
     */
    public void setCallback(BaseResult callback) {
        this.callback = callback;
        synchronized (this) {
            wakeUp();
        }
    }

    public BaseResult getCallback() {
        return callback;
    }

    public void await() {
        synchronized (this) {
            try{
                // A wakeUp that came first is kept, so the wait ends at once.
                if (!woken) {
                    waiting = true;
                    // An interrupt also ends the wait; the exception is swallowed and the flag is
                    // still reset.
                    wait();
                }
                woken = false;
            } catch (Exception ignored) {
            }
        }
    }

    public void wakeUp() {
        synchronized (this) {
            // woken becomes true only when no thread is waiting; for example, wakeUp followed by
            // await lets await skip the wait.
            woken = !waiting;
            if (waiting) {
                try {
                    notify();
                    waiting = false;
                } catch (Exception ignored) {
                }
            }
        }
    }

}
