/*
 * Carries one received broadcast Intent as a task. call wraps the Intent and its action in an
 * Event and posts it to the ObserverHub that owns the receiver.
 */
package com.ak.base.network;

import android.content.Intent;

import com.ak.base.observer.Event;
import com.ak.threadpool.task.BaseTask;

final class ReceiverTask extends BaseTask<Object> {

    private ConnectivityObserver.ConnectionReceiver receiver;
    private Intent intent;

    ReceiverTask(ConnectivityObserver.ConnectionReceiver receiver,
                 String source, Intent intent) {
        super(source, 1);
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public final Object call() {
        this.receiver.getObserver().post(
                new Event(this.intent, this.intent.getAction()));
        return null;
    }
}
