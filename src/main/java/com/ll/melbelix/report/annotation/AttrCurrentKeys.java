/*
 * Holds attr, current_id and p2 key strings, with current_id rather than curpage_id.
 */
package com.ll.melbelix.report.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AttrCurrentKeys {
    String ATTR = "attr";
    String CURRENT_ID = "current_id";
    String P2 = "p2";
}
