/*
 * Declares one key string, curpage_id, with its uses kept only in source.
 */
package com.ll.melbelix.report.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PageIdKeySix {
    String CURPAGE_ID = "curpage_id";
}
