package com.ll.melbelix;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus. Subscribers get the events of one type posted after they subscribed;
 * events posted with a code reach only the subscribers of that code.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public void postWithCode(int code, Object event) {
        bus.onNext(new CodedEvent(code, event));
    }

    public <T> Observable<T> ofType(Class<T> type) {
        return bus.ofType(type);
    }

    public <T> Observable<T> ofCodeAndType(int code, Class<T> type) {
        return bus.ofType(CodedEvent.class)
                .filter(e -> e.code == code && type.isInstance(e.event))
                .map(e -> type.cast(e.event));
    }

    private static class CodedEvent {
        final int code;
        final Object event;

        CodedEvent(int code, Object event) {
            this.code = code;
            this.event = event;
        }
    }
}
