/*
 * A reporter whose event ids end in "click"; the of factories match BaseReporter.click and use
 * index 0 when none is given.
 */
package com.ll.melbelix.report;

public class ClickReporter extends BaseReporter{
    private static final String ACTION = "click";

    public ClickReporter(String eventName, int index) {
        super(eventName, index);
    }

    public static ClickReporter of(String eventName) {
        return new ClickReporter(eventName, 0);
    }

    public static ClickReporter of(String eventName, int index) {
        return new ClickReporter(eventName, index);
    }


    @Override
    protected String getAction() {
        return ACTION;
    }
}
