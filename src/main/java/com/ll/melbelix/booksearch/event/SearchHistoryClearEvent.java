/*
 * Empty marker posted on RxBus once clearing the search history is confirmed.
 */
package com.ll.melbelix.booksearch.event;

public class SearchHistoryClearEvent {
}
