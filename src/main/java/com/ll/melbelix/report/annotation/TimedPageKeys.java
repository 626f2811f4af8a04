/*
 * Holds curpage_id together with the enter_time and end_time key strings; annotation uses stay in
 * source only.
 */
package com.ll.melbelix.report.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TimedPageKeys {
    String CURPAGE_ID = "curpage_id";
    String ENTER_TIME = "enter_time";
    String END_TIME = "end_time";
}
