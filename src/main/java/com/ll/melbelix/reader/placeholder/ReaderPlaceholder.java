/*
 * Empty public class with no fields, methods or behavior.
 */
package com.ll.melbelix.reader.placeholder;

public class ReaderPlaceholder {
}
