/*
 * Holds the attr and p2 key strings, the same values as AttrP2Keys.
 */
package com.ll.melbelix.report.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AttrP2KeysB {
    String ATTR = "attr";
    String P2 = "p2";
}
