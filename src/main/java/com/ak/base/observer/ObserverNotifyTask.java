/*
 * Delivers one queued event to a listener that does not ask for synchronized delivery, without
 * taking a lock. The registration check skips listeners removed from the hub between queueing and
 * running.
 */
package com.ak.base.observer;

final class ObserverNotifyTask implements Runnable {
    private ObserverHub hub;
    private EventListener observer;
    private Event event;

    ObserverNotifyTask(ObserverHub hub,
                       EventListener observer,
                       Event event) {
        this.hub = hub;
        this.observer = observer;
        this.event = event;
    }

    @Override
    public final void run() {
        if (this.hub.observers.containsKey(this.observer)) {
            this.observer.onEvent(this.hub, this.event);
        }
    }
}
