/*
 * Pairs a boolean flag with a ReadRecord in public mutable fields set by the constructor.
 */
package com.ll.melbelix.holder;

import com.ll.melbelix.model.bean.ReadRecord;

public class FlagModelPair {
    public boolean flag;
    public ReadRecord model;

    public FlagModelPair(boolean flag, ReadRecord model) {
        this.flag = flag;
        this.model = model;
    }
}
