package com.ll.melbelix.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.ll.freereader2.R;
import com.ll.melbelix.login.LoginManager;
import com.ll.melbelix.login.data.bean.BindUserBean;
import com.ll.melbelix.login.data.bean.UserBean;
import com.ll.melbelix.login.contract.BindContract;
import com.ll.melbelix.login.entity.Gender;
import com.ll.melbelix.login.fragments.UserPhoneLoginFragment;
import com.ll.melbelix.login.presenter.ThirdPartyBindPresenter;
import com.ll.melbelix.login.widgets.usersettings.UserSettingBaseDialog;
import com.ll.melbelix.login.widgets.usersettings.UserSettingDialogs;
import com.melbelix.utils.ToastUtils;

/**
 * The user's profile: nickname, gender, birthday and occupation, each changed through its
 * UserSettingDialogs dialog, and the phone, WeChat and QQ accounts bound to it.
 */
public class UserSettingsActivity extends AppCompatActivity implements BindContract.View,
        UserSettingBaseDialog.OnValueChangedListener<Object, Object> {
    private final BindContract.Presenter presenter = new ThirdPartyBindPresenter();
    private TextView nickname, gender, birthday, occupation, phone, wechat, qq;
    private BindUserBean info;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserSettingsActivity.class));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_settings);
        nickname = (TextView) findViewById(R.id.user_settings_nickname);
        gender = (TextView) findViewById(R.id.user_settings_gender);
        birthday = (TextView) findViewById(R.id.user_settings_birthday);
        occupation = (TextView) findViewById(R.id.user_settings_occupation);
        phone = (TextView) findViewById(R.id.user_settings_phone);
        wechat = (TextView) findViewById(R.id.user_settings_wechat);
        qq = (TextView) findViewById(R.id.user_settings_qq);
        UserSettingBaseDialog.OnValueChangedListener listener = this;
        nickname.setOnClickListener(v -> UserSettingDialogs.createNicknameDialog(info == null ? null : info.getNickname(), listener)
                .showDialog(getSupportFragmentManager()));
        gender.setOnClickListener(v -> UserSettingDialogs.createGenderDialog(info == null ? null : info.getSexType(), listener)
                .showDialog(getSupportFragmentManager()));
        birthday.setOnClickListener(v -> UserSettingDialogs.createBirthdayDialog(this, info == null ? null : info.getBirthday(), listener)
                .show());
        occupation.setOnClickListener(v -> UserSettingDialogs.createOptionsDialog(null, listener)
                .showDialog(getSupportFragmentManager()));
        phone.setOnClickListener(v -> startActivity(new Intent(this, LoginActivity.class).putExtra(LoginActivity.EXTRA_STYLE,
                info == null || TextUtils.isEmpty(info.getMobile()) ? UserPhoneLoginFragment.styleBindFirst : UserPhoneLoginFragment.styleBindSecond)));
        wechat.setOnClickListener(v -> presenter.onBindResult(6, null, null));
        qq.setOnClickListener(v -> presenter.onBindResult(7, null, null));
        presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /** Nickname (1) has no server call, so it is only kept with the signed-in user. */
    @Override
    public void onValueChanged(int dialogType, @Nullable Object oldValue, @Nullable Object newValue) {
        if (dialogType == 1) {
            UserBean user = LoginManager.getInstance().getCurrentUser();
            if (user != null && newValue != null) {
                user.setNickname((String) newValue);
                LoginManager.getInstance().setCurrentUser(user);
                nickname.setText((String) newValue);
            }
        } else {
            presenter.onBindResult(dialogType, oldValue, newValue);
        }
    }

    @Override
    public void showBindResult(@Nullable BindUserBean bean) {
        info = bean;
        if (bean == null) {
            return;
        }
        nickname.setText(bean.getNickname());
        gender.setText(genderText(bean.getSexType()));
        birthday.setText(bean.getBirthday());
        occupation.setText(bean.getOccupation());
        phone.setText(bean.getMobile());
        wechat.setText(bean.getWechat() != null && bean.getWechat().getState() == BindUserBean.WechatInfo.STATE_BOUND
                ? bean.getWechat().getWechatName() : null);
        qq.setText(bean.getQq() != null && bean.getQq().getState() == BindUserBean.QqInfo.STATE_BOUND
                ? bean.getQq().getQqName() : null);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /** The presenter's answer for a request that went through: the new value is shown and kept. */
    @Override
    public void showBindError(int platform, Object errorData) {
        UserBean user = LoginManager.getInstance().getCurrentUser();
        switch (platform) {
            case 2:
                gender.setText(genderText((Gender) errorData));
                if (user != null) {
                    user.setSex(String.valueOf(((Gender) errorData).getValue()));
                }
                break;
            case 3:
                birthday.setText((String) errorData);
                if (user != null) {
                    user.setBirthday((String) errorData);
                }
                break;
            case 4:
                occupation.setText(((Pair<Integer, String>) errorData).second);
                break;
            case 6:
            case 7:
                presenter.start();
                break;
        }
        if (user != null) {
            LoginManager.getInstance().setCurrentUser(user);
        }
    }

    @Override
    public void showBindMessage(int platform, Object action, @Nullable String data) {
        if (!TextUtils.isEmpty(data)) {
            ToastUtils.showToast(data);
        }
    }

    private String genderText(Gender value) {
        if (value == Gender.MALE) {
            return getString(R.string.user_settings_gender_male);
        }
        return value == Gender.FEMALE ? getString(R.string.user_settings_gender_female) : null;
    }
}
