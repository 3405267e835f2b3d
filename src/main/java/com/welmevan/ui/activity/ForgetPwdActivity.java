/*
 * Password-reset screen for a phone number passed in through the EXTRA_TEMP_PHONE_NUM intent
 * extra. onCreate reads that number into phoneNum, shows it in a read-only field and wires both
 * buttons to onClick. The SMS button posts the package name and number to the send-verify-code
 * endpoint with a ForgetPwdSmsCallback. The reset button also reads the typed code and new
 * password, encrypts the password, shows a LoadingDialog and posts to the reset endpoint with a
 * ForgetPwdCallback. The screen finishes itself when the extra is missing or empty, so phoneNum is
 * non-empty whenever the buttons are wired.
 */
package com.welmevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.base.ui.CalendarZone;
import app.base.ui.DefaultActivity;
import app.common.helper.CommonUtils;
import app.common.http.HttpClient;
import app.ui.dialog.LoadingDialog;
import app.ui.listener.ForgetPwdCallback;
import app.ui.listener.ForgetPwdSmsCallback;

import app.common.storage.StorageHub;
import app.common.text.StringUtils;
import com.blankj.utilcode.util.RegexUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.R;
import com.welmevan.utils.timer.CountDownTimerListener;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class ForgetPwdActivity extends DefaultActivity implements View.OnClickListener {
  public CountDownTimerListener countDownTimer;

  public EditText phoneEdit;
  public EditText smsCodeEdit;
  public EditText newPwdEdit;

  public TextView getSmsButton;
  public TextView resetButton;

  /**
   * Set once in onCreate from the intent extra and never changed here; both click paths validate
   * this field, not phoneEdit's text.
   */
  public String phoneNum;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // When hasExtras() reports false, onCreate returns before any layout is set, so no view field
    // gets assigned.
    if (!hasExtras()) {
      return;
    }
    Intent intent = getIntent();
    // The assignment inside the condition stores the extra in phoneNum as a side effect; with a
    // null intent the extra is never read and phoneNum stays null.
    boolean hasExtras = intent != null && !TextUtils.isEmpty(phoneNum = intent.getStringExtra("EXTRA_TEMP_PHONE_NUM"));
    if (!hasExtras) {
      finishActivity(false);
      return;
    }
    setContentView(R.layout.activity_forget_pwd);
    phoneEdit = (EditText) findViewById(R.id.et_phone);
    smsCodeEdit = (EditText) findViewById(R.id.et_sms_code);
    newPwdEdit = (EditText) findViewById(R.id.et_new_pwd);

    getSmsButton = (TextView) findViewById(R.id.btn_get_sms);
    resetButton = (TextView) findViewById(R.id.reset);

    setupBackButton();

    phoneEdit.setText(phoneNum);
    // Both focus flags are cleared so the prefilled number cannot be typed over; the value sent is
    // phoneNum either way.
    phoneEdit.setFocusable(false);
    phoneEdit.setFocusableInTouchMode(false);

    getSmsButton.setOnClickListener(this);
    resetButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // When CommonUtils.isFastClick() reports true, the tap is dropped before any validation or
    // request runs.
    if (CommonUtils.isFastClick()) {
      return;
    }

    int id = v.getId();
    if (id == R.id.btn_get_sms) {
      if (TextUtils.isEmpty(phoneNum)) {
        ToastUtils.showShort("请输入手机号");
      } else if (!RegexUtils.isMobileSimple(phoneNum)) {
        ToastUtils.showShort("请输入正确的手机号");
      } else {
        Map<String, String> params = new HashMap<>();
        params.put("package_name", getPackageName());
        params.put("phone_num", phoneNum);

        // reading the zone makes sure CalendarZone is initialized before the request
        TimeZone zone = CalendarZone.zone;
        HttpClient.Holder.INSTANCE.post("https://account.example/api/user/send_sms_verify_code/", params, new ForgetPwdSmsCallback(this));
      }
    } else if (id == R.id.reset) {
      // The checks run in order: phone empty, phone format, code, password. The first failure
      // shows its toast and returns, so each tap shows one message; an empty code with an empty
      // password reports only the missing code.
      String smsCode = StringUtils.getText(smsCodeEdit);
      String newPwd = StringUtils.getText(newPwdEdit);
      if (TextUtils.isEmpty(phoneNum)) {
        ToastUtils.showShort("请输入手机号");
        return;
      }
      if (!RegexUtils.isMobileSimple(phoneNum)) {
        ToastUtils.showShort("请输入正确的手机号");
        return;
      }
      if (TextUtils.isEmpty(smsCode)) {
        ToastUtils.showShort("请输入短信验证码");
        return;
      }
      if (TextUtils.isEmpty(newPwd)) {
        ToastUtils.showShort("请输入新密码");
        return;
      }
      Map<String, String> params = new HashMap<>();
      params.put("package_name", getPackageName());
      params.put("phone_num", phoneNum);
      params.put("verify_code", smsCode);
      // Only the password goes through StorageHub.encrypt; the phone number and verify code are
      // sent as typed.
      params.put("password", StorageHub.encrypt(newPwd));
      // This method never dismisses the dialog; it is handed to ForgetPwdCallback together with
      // the activity.
      final LoadingDialog loadingDialog = new LoadingDialog(self);
      loadingDialog.show();
      // reading the zone makes sure CalendarZone is initialized before the request
      TimeZone zone = CalendarZone.zone;
      HttpClient.Holder.INSTANCE.post("https://account.example/api/user/reset_password/", params, new ForgetPwdCallback(this, loadingDialog));
    }
  }
}
