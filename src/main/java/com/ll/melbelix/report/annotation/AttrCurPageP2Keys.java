/*
 * Holds the attr, curpage_id and p2 key strings; annotation uses are dropped when compiling.
 */
package com.ll.melbelix.report.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AttrCurPageP2Keys {
    String ATTR = "attr";
    String CURPAGE_ID = "curpage_id";
    String P2 = "p2";
}
