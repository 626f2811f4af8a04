/*
 * This class reports login state over the RxBus and completes a successful login.
 * handleLoginSuccess does the work in order. It stamps the login type on the user and stores that
 * user as LoginManager's current user. It then posts a LoginSession with status 0 and a new-user
 * gift dialog event, and finally runs the follow-up action that the route asks for. Presenters
 * also call sendLoginEvent on its own to report failures or a cancellation.
 */
package com.ll.melbelix.login.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ll.melbelix.RxBus;
import com.ll.melbelix.UrlRouter;
import com.ll.melbelix.holder.GiftDialogEvent;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.event.LoginSession;
import com.ll.melbelix.login.data.bean.UserBean;
import com.ll.melbelix.login.data.route.LoginRoute;

public class LoginUtils {

    /**
     * 触发登录状态改变事件
     *
     * @param message 异常信息
     */
    public static void sendLoginEvent(int code, int status,@Nullable UserBean userBean, @Nullable String message, @Nullable LoginRoute loginRoute) {
        // A new session is built for every event. Extras are copied only when a route is given;
        // otherwise they are left unset.
        LoginSession loginSession = new LoginSession();
        loginSession.setStatus(status);
        loginSession.setCode(code);
        loginSession.setMessage(message);
        loginSession.setUser(userBean);
        if (loginRoute != null) {
            loginSession.setExtras(loginRoute.getExtras());
        }
        // Subscribers receive the session through the RxBus singleton. Nothing is returned to the
        // caller.
        RxBus.getInstance().post(loginSession);
    }

    public static void handleLoginSuccess(@NonNull Context context, @NonNull UserBean userBean, int type, @Nullable LoginRoute loginRoute) {
        userBean.setLocalLoginType(type);
        LoginManager.getInstance().setCurrentUser(userBean);
        // The code argument is the login type stored one line above. Status 0 marks success on
        // this path.
        sendLoginEvent(userBean.getLocalLoginType(), 0, userBean, null, loginRoute);//通知登录成功
        // The gift dialog event is posted on every successful login, whatever the login type.
        RxBus.getInstance().post(new GiftDialogEvent(GiftDialogEvent.SHOW_NEW_USER_GIFT_DIALOG));
        handleResultAction(context, loginRoute);
    }

    /**
     * Only the two action strings below do anything. A null route, an empty action or any other
     * action returns without effect.
     */
    public static void handleResultAction(Context context, @Nullable LoginRoute loginRoute) {
        if (loginRoute == null) {
            return;
        }
        String action = loginRoute.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if ("success_router_jump".equals(action)) {
            // Both branches skip silently when context is null. The activity branch also skips
            // when the route carries no intent.
            if (context != null) {
                UrlRouter.route(context,loginRoute.getTarget(),null);
            }
        } else if ("success_start_activity".equals(action)) {
            if (loginRoute.getIntent() != null && context != null) {
                context.startActivity(loginRoute.getIntent());
            }
        }
    }
}
