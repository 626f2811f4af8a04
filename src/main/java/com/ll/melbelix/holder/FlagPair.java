/*
 * Holds two public mutable booleans, first and second, set by the constructor.
 */
package com.ll.melbelix.holder;

/**
 * 一对flag
 */
public class FlagPair {
    public boolean first;
    public boolean second;

    public FlagPair(boolean p1, boolean p2) {
        this.first = p1;
        this.second = p2;
    }
}
