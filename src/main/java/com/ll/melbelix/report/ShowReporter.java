/*
 * A reporter whose event ids end in "show", built directly or through BaseReporter.show.
 */
package com.ll.melbelix.report;

public class ShowReporter extends BaseReporter {
    private static final String ACTION = "show";

    public ShowReporter(String eventName, int index) {
        super(eventName, index);
    }

    @Override
    protected String getAction() {
        return ACTION;
    }
}
