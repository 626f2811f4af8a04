/*
 * Declares the view and presenter roles for third-party account binding. The presenter receives
 * each bind callback through onBindResult and answers the view with a result, an error or a
 * per-platform message.
 */
package com.ll.melbelix.login.contract;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.ll.melbelix.login.data.bean.BindUserBean;
import com.ll.melbelix.ui.base.BaseContract;

public interface BindContract {
    interface View extends BaseContract.BaseView {
        void showBindResult(@Nullable BindUserBean bean);

        /**
         * @return Activity
         */
        Activity getActivity();

        void showBindError(int platform, Object errorData);

        /**
         * @param platform 第三方平台
         * @param action   平台的动作
         * @param data     附带的数据
         */
        void showBindMessage(int platform, Object action, @Nullable String data);
    }

    interface Presenter extends BaseContract.BasePresenter<View> {
        void onBindResult(int type, @Nullable Object action, @Nullable Object data);

        void start();
    }
}
