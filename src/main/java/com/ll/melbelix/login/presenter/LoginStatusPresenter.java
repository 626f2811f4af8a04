/*
 * A presenter whose start callback only asks the attached register view to show its registration
 * success state.
 */
package com.ll.melbelix.login.presenter;

import com.ll.melbelix.login.contract.RegisterContract;
import com.ll.melbelix.ui.base.BasePresenter;

public class LoginStatusPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {

    @Override
    public void start() {
        view.showRegisterSuccess();
    }
}
