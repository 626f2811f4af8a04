package com.ll.melbelix.model.bean.response;

import com.ll.melbelix.model.bean.FreeTime;

/**
 * Envelope of the book API: the payload is under "data".
 */
public class FreeTimeResponse {
    private FreeTime data;

    public FreeTime getData() {
        return data;
    }
}
