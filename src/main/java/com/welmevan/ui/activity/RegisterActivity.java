/*
 * Shows a registration form for a phone number handed in by the launching Intent. The number fills
 * a read-only field, and the verification-code block is hidden when the EXTRA_LOGIN_PASS extra is
 * true. onCreate either builds the screen or finishes early. The public view fields, phoneNum and
 * loginPass are the state that the four click listeners reach through the activity reference they
 * are given.
 */
package com.welmevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.base.ui.DefaultActivity;
import app.ui.listener.RegisterClickListener;
import app.ui.listener.RegisterPrivacyClickListener;
import app.ui.listener.RegisterTermsClickListener;
import app.ui.listener.RegisterSendSmsClickListener;

import com.welmevan.R;
import com.welmevan.utils.timer.CountDownTimerListener;

public class RegisterActivity extends DefaultActivity {
    public EditText phoneInput;
    public EditText pwdInput;
    public TextView registerButton;
    public EditText smsCodeInput;
    public TextView getSmsButton;
    public CheckBox privacyCheck;
    public TextView agreementText;
    public TextView privacyText;
    public View verifyCodeView;

    public String phoneNum;
    public boolean loginPass;
    public CountDownTimerListener countDownListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hasExtras is inherited. When it is false, onCreate returns without setting a layout, so
        // every view field stays null.
        if (!hasExtras()) {
            return;
        }

        // isReady turns true only when the Intent carries a non-empty phone number. A null Intent
        // or a null or empty number ends the activity through finishActivity(false) before any
        // view is inflated.
        boolean isReady = false;
        Intent it = getIntent();
        if (it != null) {
            phoneNum = it.getStringExtra("EXTRA_TEMP_PHONE_NUM");
            if (!TextUtils.isEmpty(phoneNum)) {
                // Defaults to false, so a missing flag leaves the code entry visible.
                loginPass = it.getBooleanExtra("EXTRA_LOGIN_PASS", false);
                isReady = true;
            }
        }
        if (!isReady) {
            finishActivity(false);
            return;
        }

        setContentView(R.layout.activity_register);
        phoneInput = findViewById(R.id.et_phone);
        pwdInput = findViewById(R.id.et_pwd);
        registerButton = findViewById(R.id.register);
        smsCodeInput = findViewById(R.id.et_sms_code);
        getSmsButton = findViewById(R.id.btn_get_sms);
        privacyCheck = findViewById(R.id.check_privacy);
        agreementText = findViewById(R.id.user_agreement_info);
        privacyText = findViewById(R.id.privacy_info);
        verifyCodeView = findViewById(R.id.verify_code_view);
        setupBackButton();

        phoneInput.setText(phoneNum);
        // 禁用编辑
        phoneInput.setFocusable(false);
        phoneInput.setFocusableInTouchMode(false);

        // Example: loginPass true gives GONE and hides the code block; false gives VISIBLE.
        verifyCodeView.setVisibility(loginPass ? View.GONE : View.VISIBLE);

        // Each listener receives this activity, so all views must be bound before these lines run.
        registerButton.setOnClickListener(new RegisterClickListener(this));
        getSmsButton.setOnClickListener(new RegisterSendSmsClickListener(this));
        agreementText.setOnClickListener(new RegisterTermsClickListener(this));
        privacyText.setOnClickListener(new RegisterPrivacyClickListener(this));
    }

}
