/*
 * Holds the attr and curpage_id key strings; the annotation is retained only in source.
 */
package com.ll.melbelix.report.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AttrCurPageKeys {
    String ATTR = "attr";
    String CURPAGE_ID = "curpage_id";
}
