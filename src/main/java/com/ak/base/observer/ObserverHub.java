/*
 * Holds listeners with optional tag filters and delivers events to them. A listener with no tags
 * receives every event, while one with tags receives only events whose tag is in its list.
 * notifyAll delivers only after markDirty and works on a snapshot of the listener map. dispatch
 * either calls each listener directly or queues an ObserverDispatchTask or ObserverNotifyTask
 * through AppUtils.post. It takes the listener's monitor when the listener asks for synchronized
 * delivery.
 */
package com.ak.base.observer;

import android.os.Looper;
import android.util.Log;

import com.ak.base.app.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ObserverHub {
    /**
     * Package-visible so the dispatch tasks can recheck registration. An empty tag list means no
     * filter.
     */
    ConcurrentHashMap<EventListener, List<Object>> observers =
            new ConcurrentHashMap<EventListener, List<Object>>();
    /**
     * markDirty sets this and the next notifyAll clears it, so one markDirty allows one round of
     * delivery.
     */
    private boolean dirty = false;

    protected final void markDirty() {
        this.dirty = true;
    }

    public final void register(EventListener observer) {
        if (observer == null) {
            throw new NullPointerException("QHObserver == null");
        }
        synchronized (this) {
            if (!this.observers.containsKey(observer)) {
                this.observers.put(observer, new ArrayList());
            }
        }
    }

    /**
     * Registers the listener first if needed, then stores a tag in its list once.
     */
    public final void addTag(EventListener observer, Object... tag) {
        if (observer == null) {
            throw new NullPointerException("QHObserver == null || tags == null");
        }
        register(observer);
        synchronized (this) {
            if (this.observers.containsKey(observer)) {
                List tags = (List) this.observers.get(observer);
                // The loop runs exactly once, so only the first tag argument is stored, and
                // calling with no tags throws ArrayIndexOutOfBoundsException.
                for (int i = 0; i <= 0; i++) {
                    Object e = tag[0];
                    if (!tags.contains(e)) {
                        tags.add(e);
                    }
                }
            }
        }
    }

    /**
     * Passes true as post only when called on the main thread.
     */
    public final void post(Event event) {
        notifyAll(event, Looper.myLooper() == Looper
                .getMainLooper());
    }

    public final void notifyAll(Event event, boolean post) {
        try {
            synchronized (this) {
                ConcurrentHashMap copy = null;
                // With no pending markDirty, copy stays null and the event is dropped without
                // calling any listener. The flag is cleared before dispatch, so a second post
                // needs another markDirty.
                if (this.dirty) {
                    this.dirty = false;
                    if ((this.observers != null) && (!this.observers.isEmpty())) {
                        copy = new ConcurrentHashMap();
                        // Iterating a snapshot keeps register or unregister during delivery from
                        // disturbing the loop; dispatch still rechecks the live map.
                        copy.putAll(this.observers);
                    }
                }
                if ((copy != null) && (!copy.isEmpty())) {
                    for (Map.Entry entry : (Set<Map.Entry>) copy.entrySet()) {
                        // An exception from one listener is logged, and the loop continues with
                        // the next listener.
                        try {
                            if (((List) entry.getValue()).size() == 0) {
                                dispatch((EventListener) entry.getKey(), event, post);
                                continue;
                            }
                            if (!((List) entry.getValue()).contains(event.tag)) {
                                continue;
                            }
                            dispatch((EventListener) entry.getKey(), event, post);
                        } catch (Throwable e) {
                            Log.w("ObserverHub", "listener threw during event delivery", e);
                        }
                    }
                }
                if (copy != null) {
                    copy.clear();
                }
            }
        } catch (Throwable e) {
            Log.w("ObserverHub", "event delivery failed", e);
        }
    }

    public final void clearTags(EventListener observer) {
        if (observer == null) {
            throw new NullPointerException("QHObserver == null");
        }
        synchronized (this) {
            if (this.observers.containsKey(observer)) {
                List tags = (List) this.observers.get(observer);
                tags.clear();
            }
        }
    }

    private void dispatch(EventListener observer,
                          Event event, boolean post) {
        // Synchronized listeners are locked so that this call and their queued
        // ObserverDispatchTask deliveries run one at a time. The check inside the lock skips a
        // listener unregistered meanwhile.
        if (observer.isSynchronized()) {
            synchronized (observer) {
                if (this.observers.containsKey(observer)) {
                    // A call already on the main thread runs onEvent inline. Otherwise
                    // AppUtils.post runs the task, which from a background thread means
                    // ThreadPool's executor.
                    if ((!post)
                            || (Looper.myLooper() == Looper.getMainLooper())) {
                        observer.onEvent(this, event);
                    } else {
                        AppUtils.post(new ObserverDispatchTask(
                                this, observer, event));
                    }
                }
            }
        } else if (this.observers.containsKey(observer)) {
            if ((!post) || (Looper.myLooper() == Looper.getMainLooper())) {
                observer.onEvent(this, event);
            } else
                AppUtils.post(new ObserverNotifyTask(
                        this, observer, event));
        }
    }

    /**
     * Not synchronized on the hub; the concurrent map makes the removal visible to the dispatch
     * tasks' registration checks.
     */
    public final void unregister(EventListener observer) {
        this.observers.remove(observer);
    }
}
