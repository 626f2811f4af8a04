/*
 * Mutable wrapper holding a single String name in a public field.
 */
package com.ll.melbelix.holder;

public class NameHolder {
    public String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
