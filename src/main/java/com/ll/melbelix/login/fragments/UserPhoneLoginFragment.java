/*
 * Fragment for signing in or binding a phone number with a captcha. Input from the bound views
 * goes to the PhoneLoginContract presenter through getCaptcha and login. The presenter calls back
 * to show errors as toasts or a dialog, run the captcha countdown, or finish the host activity.
 * The style argument, read in onStart, switches the submit label and agreement visibility between
 * login and bind modes and picks the click-report key. A Handler drives the one-second countdown
 * and is cleared in onDestroy.
 */
package com.ll.melbelix.login.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.ll.melbelix.UrlRouter;
import com.ll.melbelix.login.data.bean.UserBean;
import com.ll.melbelix.login.data.bean.response.MobileUpdateResponse;
import com.ll.melbelix.login.data.route.LoginRoute;
import com.ll.melbelix.login.presenter.PhoneCodeLoginPresenter;
import com.ll.melbelix.login.contract.PhoneLoginContract;
import com.ll.melbelix.report.ClickReporter;
import com.ll.melbelix.report.ShowReporter;
import com.ll.melbelix.ui.base.BaseContract;
import com.ll.melbelix.ui.base.BaseMVPFragment;
import com.ll.melbelix.ui.dialog.BottomPopupDialog;
import com.melbelix.utils.ToastUtils;
import com.melbelix.utils.UrlConfig;
import com.ll.freereader2.R;

import java.util.Locale;

public class UserPhoneLoginFragment extends BaseMVPFragment implements PhoneLoginContract.View {

    /**
     * Style values stored under styleKey; styleBindFirst and styleBindSecond are handled
     * identically everywhere in this class.
     */
    public static final int styleLogin = 0;
    /**
     * Starting value of the countdown, and the value it is reset to when the countdown ends.
     */
    public static final int captchaCountdownSeconds = 60;
    public static final int styleBindFirst = 1;
    public static final int styleBindSecond = 2;
    /**
     * Keys for the arguments bundle written by newInstance and read in getLoginResult and onStart.
     */
    private static final String requestDataKey = "request_data";
    private static final String styleKey = "style";
    @BindView(R.id.user_login_input_phone_number)
    EditText inputPhoneNumber;
    @BindView(R.id.user_login_phone_number_clear)
    ImageView phoneNumberClearButton;
    @BindView(R.id.user_login_input_captcha)
    EditText inputCaptcha;
    @BindView(R.id.user_login_get_captcha)
    TextView getCaptchaButton;
    @BindView(R.id.user_login_phone_submit)
    TextView phoneLoginSubmitButton;
    @BindView(R.id.user_login_agreement_checkbox)
    AppCompatCheckBox agreementCheckBox;
    @BindView(R.id.user_login_agreement_part2)
    AppCompatTextView userAgreement;
    @BindView(R.id.user_login_agreement_part4)
    AppCompatTextView privacyAgreement;
    @BindView(R.id.user_login_user_agreement_container)
    ViewGroup agreementContainer;

    /**
     * Filled lazily from the arguments by getLoginResult and cached.
     */
    @Nullable
    private LoginRoute loginRequest;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * countdown ticks run there.
     */
    private Handler handler = new Handler();
    /**
     * Seconds still to show on the captcha button; each tick decrements it.
     */
    private int captchaCountdown = captchaCountdownSeconds;

    /**
     * Stays styleLogin until onStart copies the argument, so getStyle returns the default before
     * then.
     */
    private int style = styleLogin;

    /**
     * A null request is left out of the bundle, so getLoginResult later returns null; the style is
     * always stored.
     */
    public static UserPhoneLoginFragment newInstance(@Nullable LoginRoute request, int style) {
        Bundle args = new Bundle();
        UserPhoneLoginFragment fragment = new UserPhoneLoginFragment();
        if (request != null) {
            args.putParcelable(requestDataKey, request);
        }
        args.putInt(styleKey, style);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_phone_login;
    }

    @OnClick(R.id.user_login_get_captcha)
    void onGetCaptchaClicked() {
        ((PhoneLoginContract.Presenter) presenter).getCaptcha(inputPhoneNumber.getText().toString());
        // Focus moves to the captcha field right after the request, whatever the presenter does
        // with the number.
        inputCaptcha.requestFocus();
    }

    @Override
    public void updateCaptchaCountdown() {
        // unbind sets the view fields to null, so a delayed tick that arrives after unbinding ends
        // the chain here.
        if (getCaptchaButton == null) {
            return;
        }

        // Clicks stay blocked for the whole countdown; setEnabled in afterPhoneNumberChanged does
        // not change this flag.
        getCaptchaButton.setClickable(false);
        // Shows the current value, then decrements it. Starting at 60, the button reads 60, 59 …
        // 1, one second apart. The call that writes 0 leaves the counter at -1, so the label
        // replaces that 0 at once.
        getCaptchaButton.setText(String.valueOf(captchaCountdown--));

        if (captchaCountdown < 0) {
            captchaCountdown = captchaCountdownSeconds;
            getCaptchaButton.setClickable(true);
            getCaptchaButton.setText(R.string.user_login_get_captcha);
        } else {
            // Each tick schedules the next one 1000 ms later until the counter drops below zero.
            handler.postDelayed(this::updateCaptchaCountdown, 1000);
        }
    }

    @OnEditorAction(R.id.user_login_input_captcha)
    boolean onInputCaptchaActionDone() {
        // Any editor action on the captcha field submits the form, and returning true consumes the
        // action.
        onPhoneLoginSubmitClicked();
        return true;
    }


    @Override
    protected BaseContract.BasePresenter providePresenter() {
        // Goes through createPresenter so a subclass can override that method to supply a
        // different presenter.
        return createPresenter();
    }

    protected PhoneLoginContract.Presenter createPresenter() {
        return new PhoneCodeLoginPresenter();
    }


    @Override
    @Nullable
    public LoginRoute getLoginResult() {
        Bundle bundle = getArguments();
        // Reads the arguments only while nothing is cached; if the request was never stored, the
        // bundle is read again on each call and null comes back.
        if (bundle != null && loginRequest == null) {
            loginRequest = bundle.getParcelable(requestDataKey);
        }

        return loginRequest;
    }

    @Override
    public boolean isAgreementChecked() {
        // Returns the checkbox state even in bind styles, where onStart hides the checkbox.
        return agreementCheckBox.isChecked();
    }

    @Override
    public void finishActivity() {
        Activity ac = getActivity();
        // Skips the call when the fragment is detached or the activity is already finishing.
        if (ac != null && !ac.isFinishing()) {
            ac.finish();
        }
    }

    @Override
    public int getStyle() {
        return style;
    }

    @Override
    public void showInputError(int justWhat, @Nullable String message) {
        int resId;
        switch (justWhat) {
            case 2:
                resId = R.string.user_login_input_error_phone_number_format;
                break;
            case 0:
                resId = R.string.user_login_input_error_empty_phone_number;
                break;
            case 1:
                resId = R.string.user_login_input_error_empty_captcha;
                break;
            case 4:
                resId = R.string.user_login_input_error_check_agreement;
                break;
            case 3:
                resId = R.string.user_login_input_error_captcha_format;
                break;
            default:
                return;
        }

        ToastUtils.showToastRes(resId);
    }

    @Override
    public void showLoginError(int errorCode, @Nullable String message) {
        // The code and the message fill the resource's format placeholders in that order.
        message = String.format(Locale.getDefault(), getString(R.string.user_login_on_login_failed),
                errorCode, message);
        ToastUtils.showToast(message);
    }

    @Override
    public void showPhoneBindError(int errorCode, @Nullable String message) {
        // Reports the show event with the message as its attribute before building the dialog, so
        // the event is sent even if the dialog is never shown.
        ShowReporter.show("bdsb")
                .addParam("attr", message)
                .report();
        BottomPopupDialog dialog = new BottomPopupDialog();
        // An empty or null message falls back to the generic bind-failure text.
        dialog.setMessage(TextUtils.isEmpty(message) ? getString(R.string.user_login_on_phone_bind_failed) : message);
        dialog.setTitleText(getString(R.string.user_login_dialog_notice_title));
        dialog.setPositiveButton(getString(R.string.user_login_dialog_notice_positive),
                (d, which) -> dismissDialog(dialog, d, which));

        // The dialog is shown only when a fragment manager is available; otherwise nothing
        // appears.
        if (getFragmentManager() != null) {
            dialog.show(getFragmentManager(), "onPhoneBindFailedDialog");
        }
    }

    @Override
    public void showCaptchaError(int errorCode, @Nullable String message) {
        message = String.format(Locale.getDefault(), getString(R.string.user_login_on_get_captcha_failed),
                errorCode, message);
        ToastUtils.showToast(message);
    }

    @Override
    public void showBindSuccess(MobileUpdateResponse response) {
        ToastUtils.showToastRes(R.string.user_login_phone_bind_success);
        finishActivity();
    }

    @Override
    public void showLoginSuccess(UserBean userBean) {
        // The user bean is not used; success only closes the host activity.
        finishActivity();
    }


    /**
     * Dismisses through the dialog fragment itself, and the DialogInterface and button arguments
     * are ignored.
     */
    private static void dismissDialog(BottomPopupDialog dialog, DialogInterface d, int which) {
        dialog.dismiss();
    }


    @OnTextChanged(value = R.id.user_login_input_phone_number, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterPhoneNumberChanged(Editable editable) {
        // INVISIBLE rather than GONE keeps the clear button's space, so the layout does not shift
        // as the user types.
        if (editable.toString().length() > 0) {
            phoneNumberClearButton.setVisibility(View.VISIBLE);
        } else {
            phoneNumberClearButton.setVisibility(View.INVISIBLE);
        }

        // Both buttons are enabled only at exactly 11 characters; a 10- or 12-character entry
        // disables them.
        if (editable.toString().length() == 11) {
            phoneLoginSubmitButton.setEnabled(true);
            getCaptchaButton.setEnabled(true);
        } else {
            phoneLoginSubmitButton.setEnabled(false);
            getCaptchaButton.setEnabled(false);
        }
    }

    @OnClick(R.id.user_login_phone_number_clear)
    void onPhoneNumberClearClicked() {
        // Clearing the text fires afterPhoneNumberChanged, which hides the clear button and
        // disables both buttons.
        inputPhoneNumber.getEditableText().clear();
    }

    @OnClick(R.id.user_login_phone_submit)
    void onPhoneLoginSubmitClicked() {
        // Sends the raw field contents with no checks in this method.
        String phoneNumber = inputPhoneNumber.getText().toString();
        String captcha = inputCaptcha.getText().toString();
        ((PhoneLoginContract.Presenter) presenter).login(phoneNumber, captcha);


        // The report key is "login" for styleLogin or any unknown style, and the bind key for both
        // bind styles.
        String subtype = "login";
        int style = getStyle();
        switch (style) {
            case styleBindFirst:
            case styleBindSecond:
                subtype = "ljbd";
                break;
        }

        ClickReporter.click(subtype)
                .report();
    }

    @OnClick({R.id.user_login_agreement_part2, R.id.user_login_agreement_part4})
    void onAgreementItemClick(View view) {
        Context context;
        String url;
        // Picks the URL by the tapped view's id; both agreement views are bound to this one
        // handler.
        switch (view.getId()) {
            case R.id.user_login_agreement_part2:
                context = getContext();
                url = UrlConfig.getUserAgreementUrl();
                break;
            case R.id.user_login_agreement_part4:
                context = getContext();
                url = UrlConfig.getPrivacyPolicyUrl();
                break;
            default:
                return;
        }


        UrlRouter.route(context, url, null);
    }

    @Override
    public void onLoadError() {
    }

    @Override
    @Nullable
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onDestroy() {
        // Drops pending countdown ticks so none run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Read on every onStart, so the mode is applied again each time the fragment starts.
            // An unknown value keeps the layout's existing label and visibility.
            style = arguments.getInt(styleKey, styleLogin);
            switch (style) {
                case styleLogin:
                    phoneLoginSubmitButton.setText(R.string.user_login_phone_login_submit);
                    agreementCheckBox.setVisibility(View.VISIBLE);
                    agreementContainer.setVisibility(View.VISIBLE);
                    break;
                case styleBindFirst:
                case styleBindSecond:
                    agreementCheckBox.setVisibility(View.INVISIBLE);
                    agreementContainer.setVisibility(View.INVISIBLE);
                    phoneLoginSubmitButton.setText(R.string.user_login_phone_bind_submit);
                    break;
            }
        }
    }
}
