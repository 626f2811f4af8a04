package com.ll.melbelix.bookshelf.event;

/**
 * Posted on the event bus when the user confirms deleting books from the shelf.
 */
public class BookShelfConstants {
}
