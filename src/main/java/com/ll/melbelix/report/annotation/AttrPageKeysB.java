/*
 * Holds the curpage_id and attr key strings, the same values as AttrPageKeys.
 */
package com.ll.melbelix.report.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AttrPageKeysB {
    String CURPAGE_ID = "curpage_id";
    String ATTR = "attr";
}
