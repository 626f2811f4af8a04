/*
 * Per-template statistics state; TemplateBase gives every template its own instance.
 */
package com.ll.melbelix.modulation.protocol.base;

public final class Stat {

    /**
     * 本地变量
     */
    public boolean localIsReportedPV = false;

}
