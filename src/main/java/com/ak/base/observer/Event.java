package com.ak.base.observer;

/**
 * A hub event: its payload, and the tag that listeners filter on.
 */
public class Event {
    public final Object data;
    public final Object tag;
    public final Object action;

    public Event(Object data, Object tag) {
        this.data = data;
        this.tag = tag;
        this.action = tag;
    }
}
