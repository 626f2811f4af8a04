package com.ll.melbelix.modulation.event;

/**
 * <p/>
 * 事件封装, 告知页面Adapter的可见状态有了变化
 */

public final class OnAdapterStateChangeEvent {
    // 当前是否对用户可见
    public boolean isVisibleToUser = false;

}
