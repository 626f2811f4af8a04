package com.ll.melbelix.model.bean.response;

import com.ll.melbelix.model.bean.FuliCenterData;

/**
 * Envelope of the book API: the payload is under "data".
 */
public class WelfareTaskResponse {
    private FuliCenterData data;

    public FuliCenterData getData() {
        return data;
    }
}
