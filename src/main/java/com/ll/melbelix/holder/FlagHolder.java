/*
 * Holds one package-private boolean flag, false until set.
 */
package com.ll.melbelix.holder;

public class FlagHolder {

    boolean enabled;
}
