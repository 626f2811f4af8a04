/*
 * Holds curpage_id, attr and p2 key strings; annotation uses stay in source only.
 */
package com.ll.melbelix.report.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AttrPageP2Keys {
    String CURPAGE_ID = "curpage_id";
    String ATTR = "attr";
    String P2 = "p2";
}
