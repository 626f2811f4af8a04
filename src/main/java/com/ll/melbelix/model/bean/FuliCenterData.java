package com.ll.melbelix.model.bean;

import java.util.List;

/**
 * The welfare list (WelfareTask/personalWelfare).
 */
public class FuliCenterData {
    private List<FuliItem> items;

    public List<FuliItem> getItems() {
        return items;
    }
}
