/*
 * Holds one public string constant, PLACEHOLDER, whose value is null.
 */
package com.qihoo.sdk.report;

public final class ReportConstants {


    public static final String PLACEHOLDER = null;
}
