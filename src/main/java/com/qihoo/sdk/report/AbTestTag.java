package com.qihoo.sdk.report;

/**
 * The A/B test group a report belongs to; its name goes into the header as "ab".
 */
public enum AbTestTag {
    A, B
}
