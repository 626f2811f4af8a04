/*
 * Holds just the attr key string; its annotation uses are kept only in source.
 */
package com.ll.melbelix.report.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AttrKeyC {
    String ATTR = "attr";
}
