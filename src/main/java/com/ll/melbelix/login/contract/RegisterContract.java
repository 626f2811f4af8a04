/*
 * Minimal registration contract: the presenter is started with start, and the view only reports a
 * successful registration.
 */
package com.ll.melbelix.login.contract;

import com.ll.melbelix.ui.base.BaseContract;

public interface RegisterContract {
    interface View extends BaseContract.BaseView {
        /**
         * 显示注册账号成功
         */
        void showRegisterSuccess();
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void start();
    }
}
