/*
 * Parcelable description of where to go after a successful login: an action string, a target,
 * optional extras and an optional Intent. The constructors are private, so callers set these
 * through a Builder. The route is written to and read from a Parcel field by field, so it can
 * travel inside an Intent or Bundle between screens. A field left unset on the Builder stays null.
 */
package com.ll.melbelix.login.data.route;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

/**
 * 登录跳转路由
 *
 */

public class LoginRoute implements Parcelable {

    /**
     * These are the two action values that setAction documents; the route itself stores whatever
     * string it is given.
     */
    public static final String ACTION_START_ACTIVITY = "success_start_activity";
    public static final String ACTION_ROUTER_JUMP = "success_router_jump";

    private String action;
    private String target;
    private Bundle extras;
    private Intent intent;


    private LoginRoute() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them: action, target, extras, then
     * intent. Changing the order on one side only would misread the data. This class's loader is
     * used to rebuild the Bundle and the Intent.
     */
    protected LoginRoute(Parcel in) {
        action = in.readString();
        target = in.readString();
        extras = in.readBundle(getClass().getClassLoader());
        intent = in.readParcelable(getClass().getClassLoader());
    }

    /**
     * Copies the Builder's references as they are, so the route shares the same Bundle and Intent
     * objects the caller passed in.
     */
    private LoginRoute(Builder builder) {
        action = builder.action;
        target = builder.target;
        extras = builder.extras;
        intent = builder.intent;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Nullable
    public String getAction() {
        return action;
    }

    @Nullable
    public String getTarget() {
        return target;
    }

    @Nullable
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public Intent getIntent() {
        return intent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the order the Parcel constructor reads.
        dest.writeString(action);
        dest.writeString(target);
        dest.writeBundle(extras);
        dest.writeParcelable(intent, flags);
    }

    /**
     * The Parcelable framework uses this to rebuild routes through the Parcel constructor and to
     * size arrays of them.
     */
    public static final Creator<LoginRoute> CREATOR = new Creator<LoginRoute>() {
        @Override
        public LoginRoute createFromParcel(Parcel in) {
            return new LoginRoute(in);
        }

        @Override
        public LoginRoute[] newArray(int size) {
            return new LoginRoute[size];
        }
    };


    /**
     * Builder 构造器
     */
    public static class Builder {

        private String action;
        private String target;
        private Bundle extras;
        private Intent intent;

        /**
         * 设置路由意图
         */
        public Builder setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }


        /**
         * 设置跳转动作 {@link LoginRoute#ACTION_START_ACTIVITY} 或 {@link LoginRoute#ACTION_ROUTER_JUMP}
         */
        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public LoginRoute build() {
            return new LoginRoute(this);
        }

        /**
         * 设置跳转目标
         */
        public Builder setTarget(String target) {
            this.target = target;
            return this;
        }
    }
}
