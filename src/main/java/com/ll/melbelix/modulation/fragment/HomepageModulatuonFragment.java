/*
 * An empty class with no members.
 */
package com.ll.melbelix.modulation.fragment;

public class HomepageModulatuonFragment {

}
