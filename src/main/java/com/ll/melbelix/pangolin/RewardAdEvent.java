/*
 * Carries a played video's outcome over RxBus: type is TYPE_COMPLETE or TYPE_ERROR, and flag is a
 * Boolean that stays null until setFlag is called.
 */
package com.ll.melbelix.pangolin;

public class RewardAdEvent {
    public static final int TYPE_COMPLETE = 1;
    public static final int TYPE_ERROR = 2;
    private int type;
    private Boolean flag;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public Boolean getFlag() {
        return flag;
    }
}
