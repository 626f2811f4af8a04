/*
 * Holds curpage_id, enter_time and end_time key strings, the same values as TimedPageKeys, with
 * source-only retention.
 */
package com.ll.melbelix.report.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TimedPageKeysB {
    String CURPAGE_ID = "curpage_id";
    String ENTER_TIME = "enter_time";
    String END_TIME = "end_time";
}
