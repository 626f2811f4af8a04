package com.ak.base.log;

/**
 * Supplies the tag that Logger writes in place of its default.
 */
public interface LogTagProvider {
    String getTag();
}
