package com.melbelix.utils;

import java.io.File;
import java.util.List;

/**
 * 文件批次的栈。
 */

public class FileStack {
  /**
   * the head.
   */
  private Node head = null;
  /**
   * the size of the stack.
   */
  private int size = 0;

  /**
   * pop the top element.
   *
   * @return the top batch, or null if the stack is empty
   */
  public Batch pop() {
    // An empty stack returns null and does not throw, so callers must check for null.
    if (head == null) {
      return null;
    }
    Batch rtv = head.value;
    head = head.next;
    size--;
    return rtv;
  }

  /**
   * push a element to the top of the stack.
   *
   * @param batch the new elemet
   */
  public void push(Batch batch) {
    // Null batches are dropped, so pop never returns null for a pushed element, and size counts
    // only real batches.
    if (batch == null) {
      return;
    }
    Node node = new Node();
    node.value = batch;
    // The new node links to the old head, giving last-in-first-out order.
    node.next = head;
    head = node;
    size++;
  }

  /**
   * get the size of the stack.
   *
   * @return the size of the stack
   */
  public int getSize() {
    return size;
  }


  /**
   * 批量文件及批次标记
   */
  public static class Batch {
    /**
     * the tag of this batch.
     */
    public String tag;
    /**
     * files of this batch.
     */
    public List<File> files;
    /**
     * the count of this batch.
     */
    public int count;
  }

  /**
   * node of the stack.
   */
  public class Node {
    /**
     * batch value.
     */
    Batch value;
    /**
     * next node.
     */
    Node next;
  }
}
