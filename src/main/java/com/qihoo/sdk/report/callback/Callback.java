package com.qihoo.sdk.report.callback;

/**
 * Says which header fields a caller lets the SDK keep; FileReportStore.filterHeader drops every
 * field whose flag number is not set.
 */
public interface Callback {
    boolean hasFlag(int flag);
}
