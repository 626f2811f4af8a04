/*
 * Holds one report entry: a public, mutable key and its string value.
 */
package com.qihoo.sdk.report.model;

public class ReportItem {
    /**
     * 上报项的KEY
     */
    public String key;

    /**
     * 上报KEY对应的上报项VALUE
     */
    public String value;

}
