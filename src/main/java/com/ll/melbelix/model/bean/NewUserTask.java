package com.ll.melbelix.model.bean;

/**
 * The new-user task (WelfareTask/newUserTask); the app reads nothing from it.
 */
public class NewUserTask {
}
