package com.ak.torch.shell.leave;

/**
 * 广告打开其他应用或浏览器、即将离开宿主时回调
 */
public interface LeaveAppListener {

    void onLeaveApp();
}
