/*
 * Holds the attr and p2 key strings; annotation uses are discarded after compiling.
 */
package com.ll.melbelix.report.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AttrP2Keys {
    String ATTR = "attr";
    String P2 = "p2";
}
