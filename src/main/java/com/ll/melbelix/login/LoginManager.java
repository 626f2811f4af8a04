package com.ll.melbelix.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ll.melbelix.RxBus;
import com.ll.melbelix.login.event.LoginStatus;
import com.ll.melbelix.login.data.bean.UserBean;
import com.ll.melbelix.login.data.route.LoginRoute;
import com.melbelix.utils.LogUtils;
import com.melbelix.utils.Preferences;

/**
 * Holds the signed-in user. The user is kept in the preferences as JSON, so restore() brings it
 * back at start; every change of the login state is posted on RxBus as a LoginStatus.
 */
public class LoginManager {
    /** The screen that signs the user in; it reads the LoginRoute under EXTRA_LOGIN_ROUTE. */
    public static final String LOGIN_ACTIVITY = "com.ll.melbelix.login.activity.LoginActivity";
    public static final String EXTRA_LOGIN_ROUTE = "login_route";
    private static final String KEY_USER = "login_user";
    private static final LoginManager INSTANCE = new LoginManager();

    private UserBean currentUser;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Brings back the user stored by an earlier run. */
    public synchronized void restore() {
        String json = Preferences.getInstance().getString(KEY_USER);
        if (!TextUtils.isEmpty(json)) {
            try {
                currentUser = new Gson().fromJson(json, UserBean.class);
            } catch (RuntimeException e) {
                LogUtils.error(e);
            }
        }
    }

    public synchronized boolean isLoggedIn() {
        return currentUser != null && !TextUtils.isEmpty(currentUser.getUid());
    }

    public synchronized UserBean getCurrentUser() {
        return currentUser;
    }

    public UserBean getUser() {
        return getCurrentUser();
    }

    public void setCurrentUser(UserBean user) {
        synchronized (this) {
            currentUser = user;
            Preferences.getInstance().putString(KEY_USER, user == null ? null : new Gson().toJson(user));
        }
        postStatus(user);
    }

    public void logout() {
        setCurrentUser(null);
    }

    private void postStatus(UserBean user) {
        LoginStatus status = new LoginStatus();
        status.setLoggedIn(user != null);
        status.setUser(user);
        RxBus.getInstance().post(status);
    }

    public static void login(Context context) {
        login(context, null);
    }

    public static void login(Context context, LoginRoute route) {
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY).putExtra(EXTRA_LOGIN_ROUTE, route);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
