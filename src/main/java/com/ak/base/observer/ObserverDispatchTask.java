/*
 * Delivers one queued event to one listener while holding the listener's monitor, the same lock
 * ObserverHub.dispatch takes for synchronized listeners, so their onEvent calls do not overlap.
 * Delivery is skipped if the listener was unregistered before the task ran.
 */
package com.ak.base.observer;

final class ObserverDispatchTask implements Runnable {
    private ObserverHub hub;
    private EventListener observer;
    private Event event;

    ObserverDispatchTask(ObserverHub hub,
                         EventListener observer,
                         Event event) {
        this.hub = hub;
        this.observer = observer;
        this.event = event;
    }

    @Override
    public final void run() {
        synchronized (this.observer) {
            if (this.hub.observers.containsKey(this.observer)) {
                this.observer.onEvent(this.hub, this.event);
            }
        }
    }
}
