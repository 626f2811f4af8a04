package com.ll.melbelix.model.bean.response;

import com.ll.melbelix.model.bean.NewUserTask;

/**
 * Envelope of the book API: the payload is under "data".
 */
public class NewUserTaskResponse {
    private NewUserTask data;

    public NewUserTask getData() {
        return data;
    }
}
