/*
 * Login screen for a phone number taken from the stored user info when the intent marks a logout,
 * and from the EXTRA_TEMP_PHONE_NUM extra otherwise. onCreate puts the number in a read-only field
 * and shows either the SMS code row or the password field, depending on EXTRA_LOGIN_PASS. The
 * login, forgot-password and send-SMS buttons are handled by listener objects that each receive
 * this activity. The fromLogout flag also changes back navigation: the back icon and the system
 * back key go through ActivityStack.backToLast() instead of a plain finish.
 */
package com.welmevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.base.ui.DefaultActivity;
import app.base.ui.UserInfoManager;
import app.base.ui.view.click.BaseClickListener;
import app.ui.listener.ForgetPwdClickListener;
import app.ui.listener.LoginClickListener;
import app.ui.listener.SendSmsClickListener;

import app.base.ui.ActivityStack;

import com.welmevan.R;
import com.welmevan.utils.timer.CountDownTimerListener;

public class LoginActivity extends DefaultActivity {
  /**
   * False when EXTRA_LOGIN_PASS is absent, which selects the SMS code layout.
   */
  public boolean loginByPassword;
  public boolean fromLogout;

  public CountDownTimerListener countDownTimer;

  public TextView loginButton;
  public TextView forgetPwdButton;
  public TextView getSmsButton;

  public EditText phoneEdit;
  public EditText pwdEdit;
  public EditText smsCodeEdit;

  public View verifyCodeView;

  public String phoneNum;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Intent intent = getIntent();

    fromLogout = intent.getBooleanExtra("EXTRA_FROM_LOGOUT", false);
    if (fromLogout) {
      // 从退出跳转过来，手机号从用户信息中取
      phoneNum = UserInfoManager.getUserInfo().getPhoneNum();
      // Recorded only on the logout path, the same case in which back navigation calls
      // ActivityStack.backToLast().
      ActivityStack.record(LoginActivity.class);
    } else {
      phoneNum = intent.getStringExtra("EXTRA_TEMP_PHONE_NUM");
    }
    loginByPassword = intent.getBooleanExtra("EXTRA_LOGIN_PASS", false);
    setContentView(R.layout.activity_login);

    phoneEdit = (EditText) findViewById(R.id.et_phone);
    pwdEdit = (EditText) findViewById(R.id.et_pwd);
    loginButton = (TextView) findViewById(R.id.login);
    forgetPwdButton = (TextView) findViewById(R.id.tv_forget_pwd);
    smsCodeEdit = (EditText) findViewById(R.id.et_sms_code);
    getSmsButton = (TextView) findViewById(R.id.btn_get_sms);
    verifyCodeView = findViewById(R.id.verify_code_view);

    phoneEdit.setText(phoneNum);
    phoneEdit.setFocusable(false);
    phoneEdit.setFocusableInTouchMode(false);
    // Exactly one input is visible: verifyCodeView for SMS login, or pwdEdit for password login.
    if (!loginByPassword) {
      verifyCodeView.setVisibility(View.VISIBLE);
      pwdEdit.setVisibility(View.GONE);
    } else {
      verifyCodeView.setVisibility(View.GONE);
      pwdEdit.setVisibility(View.VISIBLE);
    }
    loginButton.setOnClickListener(new LoginClickListener(this));
    forgetPwdButton.setOnClickListener(new ForgetPwdClickListener(this));
    getSmsButton.setOnClickListener(new SendSmsClickListener(this));
    findViewById(R.id.iv_back).setOnClickListener(new BaseClickListener() {
      @Override
      public void onViewClick(View v) {
        // Mirrors onBackPressed, so the toolbar icon and the system back key behave the same in
        // both arrival modes.
        if (fromLogout) {
          ActivityStack.backToLast();
        } else {
          finish();
        }
      }
    });
  }

  @Override
  public void onBackPressed() {
    if (fromLogout) {
      ActivityStack.backToLast();
    } else {
      super.onBackPressed();
    }
  }
}
