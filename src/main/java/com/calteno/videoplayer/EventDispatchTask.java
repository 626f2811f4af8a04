/*
 * Runnable that, when run, invokes the owning EventDispatcher's bridge with the single code 77602.
 */
package com.calteno.videoplayer;

final class EventDispatchTask implements Runnable {
    private EventDispatcher owner;

    EventDispatchTask(EventDispatcher eventDispatcher) {
        owner = eventDispatcher;
    }

    @Override
    public final void run() {
        owner.bridge.invoke(77602);
    }
}
