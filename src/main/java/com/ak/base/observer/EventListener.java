package com.ak.base.observer;

/**
 * Listener of an ObserverHub; a synchronized listener gets its events one at a time.
 */
public interface EventListener {
    void onEvent(ObserverHub hub, Event event);

    boolean isSynchronized();
}
