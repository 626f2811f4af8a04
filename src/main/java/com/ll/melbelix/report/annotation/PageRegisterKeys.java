/*
 * Holds five key strings, curpage, prepage, register_type, register_id and uniqueid; the
 * annotation is retained only in source.
 */
package com.ll.melbelix.report.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PageRegisterKeys {
    String CURPAGE = "curpage";
    String PREPAGE = "prepage";
    String REGISTER_TYPE = "register_type";
    String REGISTER_ID = "register_id";
    String UNIQUEID = "uniqueid";
}
