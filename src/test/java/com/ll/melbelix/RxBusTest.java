package com.ll.melbelix;

import static org.junit.Assert.assertEquals;

import io.reactivex.observers.TestObserver;

import org.junit.Test;

/** RxBus delivers an event to the subscribers of its type, and a coded event to those of its code. */
public class RxBusTest {

    @Test
    public void deliversByTypeAndCode() {
        RxBus bus = RxBus.getInstance();
        bus.post("before");
        TestObserver<String> strings = bus.ofType(String.class).test();
        TestObserver<Integer> coded = bus.ofCodeAndType(7, Integer.class).test();
        bus.post("a");
        bus.post(1);
        bus.postWithCode(8, 2);
        bus.postWithCode(7, 3);
        bus.postWithCode(7, "not an int");
        strings.assertValues("a");
        coded.assertValues(3);
        assertEquals(1, strings.valueCount());
    }
}
