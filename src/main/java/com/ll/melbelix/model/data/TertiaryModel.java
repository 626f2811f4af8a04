package com.ll.melbelix.model.data;

/**
 * One part of a holder.ModelTriple.
 */
public class TertiaryModel {
}
