/*
 * Holds curpage_id, attr and p2 key strings, the same values as AttrPageP2Keys.
 */
package com.ll.melbelix.report.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AttrPageP2KeysB {
    String CURPAGE_ID = "curpage_id";
    String ATTR = "attr";
    String P2 = "p2";
}
