package com.ll.melbelix.model.store;

/**
 * The empty result of a store operation that only completes.
 */
public class VoidResult {
}
