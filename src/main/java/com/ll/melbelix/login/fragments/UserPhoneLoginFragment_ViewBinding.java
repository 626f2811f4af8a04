/*
 * Connects the fragment's layout views to its fields and handlers. The constructor finds each
 * required view by id, casts it into the fragment field and attaches a listener that forwards the
 * event to the matching fragment method. Views that carry listeners are also kept here so that
 * unbind can detach them. unbind may run only once, and afterwards the fragment's view fields are
 * null.
 */
package com.ll.melbelix.login.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ll.freereader2.R;

public class UserPhoneLoginFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses it to detect a second call.
     */
    private UserPhoneLoginFragment target;

    /**
     * These references exist only so unbind can remove the listeners attached to the same views.
     */
    private View phoneNumberView;
    private TextWatcher phoneNumberWatcher;
    private View clearButtonView;
    private View captchaInputView;
    private View captchaButtonView;
    private View submitButtonView;
    private View userAgreementView;
    private View privacyAgreementView;

    @UiThread
    public UserPhoneLoginFragment_ViewBinding(final UserPhoneLoginFragment fragment, View source) {
        target = fragment;

        View view;
        // Fails when the id is missing from the layout; the description string names the field and
        // method for that failure.
        view = Utils.findRequiredView(source, R.id.user_login_input_phone_number, "field 'inputPhoneNumber' and method 'afterPhoneNumberChanged'");
        fragment.inputPhoneNumber = Utils.castView(view, R.id.user_login_input_phone_number, "field 'inputPhoneNumber'", EditText.class);
        phoneNumberView = view;
        // Only afterTextChanged forwards to the fragment. The watcher is kept in a field because
        // removal needs the same instance.
        phoneNumberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                fragment.afterPhoneNumberChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(phoneNumberWatcher);
        view = Utils.findRequiredView(source, R.id.user_login_phone_number_clear, "field 'phoneNumberClearButton' and method 'onPhoneNumberClearClicked'");
        fragment.phoneNumberClearButton = Utils.castView(view, R.id.user_login_phone_number_clear, "field 'phoneNumberClearButton'", ImageView.class);
        clearButtonView = view;
        // The debouncing listener drops rapid repeat clicks before they reach the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onPhoneNumberClearClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.user_login_input_captcha, "field 'inputCaptcha' and method 'onInputCaptchaActionDone'");
        fragment.inputCaptcha = Utils.castView(view, R.id.user_login_input_captcha, "field 'inputCaptcha'", EditText.class);
        captchaInputView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return fragment.onInputCaptchaActionDone();
            }
        });

        view = Utils.findRequiredView(source, R.id.user_login_get_captcha, "field 'getCaptchaButton' and method 'onGetCaptchaClicked'");
        fragment.getCaptchaButton = Utils.castView(view, R.id.user_login_get_captcha, "field 'getCaptchaButton'", TextView.class);
        captchaButtonView = view;

        // Reaches the fragment only while the button is clickable, which the countdown turns off.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onGetCaptchaClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.user_login_phone_submit, "field 'phoneLoginSubmitButton' and method 'onPhoneLoginSubmitClicked'");
        fragment.phoneLoginSubmitButton = Utils.castView(view, R.id.user_login_phone_submit, "field 'phoneLoginSubmitButton'", TextView.class);
        submitButtonView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onPhoneLoginSubmitClicked();
            }
        });
        // The checkbox has no listener, so it is bound by type and not remembered here.
        fragment.agreementCheckBox = Utils.findRequiredViewAsType(source, R.id.user_login_agreement_checkbox, "field 'agreementCheckBox'", AppCompatCheckBox.class);
        view = Utils.findRequiredView(source, R.id.user_login_agreement_part2, "field 'userAgreement' and method 'onAgreementItemClick'");
        fragment.userAgreement = Utils.castView(view, R.id.user_login_agreement_part2, "field 'userAgreement'", AppCompatTextView.class);
        userAgreementView = view;
        // Both agreement views call the same method with the clicked view, which branches on its
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onAgreementItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_login_agreement_part4, "field 'privacyAgreement' and method 'onAgreementItemClick'");
        fragment.privacyAgreement = Utils.castView(view, R.id.user_login_agreement_part4, "field 'privacyAgreement'", AppCompatTextView.class);
        privacyAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onAgreementItemClick(p0);
            }
        });
        // The container also has no listener and needs no cleanup in unbind.
        fragment.agreementContainer = Utils.findRequiredViewAsType(source, R.id.user_login_user_agreement_container, "field 'agreementContainer'", ViewGroup.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UserPhoneLoginFragment fragment = target;
        // A second unbind throws instead of failing later on null fields.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        // Clears the fragment's view fields first; fragment code that runs later, such as a
        // countdown tick, must expect null here.
        fragment.inputPhoneNumber = null;
        fragment.phoneNumberClearButton = null;
        fragment.inputCaptcha = null;
        fragment.getCaptchaButton = null;
        fragment.phoneLoginSubmitButton = null;
        fragment.agreementCheckBox = null;
        fragment.userAgreement = null;
        fragment.privacyAgreement = null;
        fragment.agreementContainer = null;
        ((TextView) phoneNumberView).removeTextChangedListener(phoneNumberWatcher);

        phoneNumberWatcher = null;
        phoneNumberView = null;
        // Each listener is detached before its view reference is dropped, so the views no longer
        // call back into the fragment.
        clearButtonView.setOnClickListener(null);
        clearButtonView = null;
        ((TextView) captchaInputView).setOnEditorActionListener(null);
        captchaInputView = null;
        captchaButtonView.setOnClickListener(null);
        captchaButtonView = null;
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;
        userAgreementView.setOnClickListener(null);
        userAgreementView = null;
        privacyAgreementView.setOnClickListener(null);
        privacyAgreementView = null;
    }
}
