/*
 * Event object posted on RxBus for cloud activities. A string id, such as one of the two
 * constants, tells subscribers what happened. A Bundle or any object can carry the payload; both
 * are set after construction and stay null if never set.
 */
package com.ll.melbelix.modulation.cloudactivity.event;

import android.os.Bundle;

/**
 * <p>
 * 定义通用的云控活动事件
 */
public final class CommonCloudActivityEvent {

    public static final String EVENT_GOT_NEW_USER_GITF = "got_new_user_gift";
    public static final String EVENT_SHOW_BOOKSTORE_FLOAT_WIDGET = "show_bookstore_float_widget";
    private String eventId;
    private Bundle params;
    private Object objParams;

    public CommonCloudActivityEvent(String eventId){
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public Object getObjParams() {
        return objParams;
    }

    public Bundle getParams() {
        return params;
    }

    public void setObjParams(Object objParams) {
        this.objParams = objParams;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }
}
