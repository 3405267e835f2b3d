/*
 * Entry screen that asks for a phone number, checks it locally and then posts it with the package
 * name to the pre-check endpoint. The PreCheckCallback receives this activity, the LoadingDialog
 * being shown and the number. When the activity is launched with EXTRA_FROM_DELETE, its class is
 * recorded in ActivityStack; PersonalCenterActivity sets that extra after deleting an account.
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
import app.ui.listener.PreCheckCallback;

import app.common.text.StringUtils;
import app.base.ui.ActivityStack;
import com.blankj.utilcode.util.RegexUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class LoginRegisterActivity extends DefaultActivity implements View.OnClickListener {

  public boolean fromDelete;

  public EditText phoneEdit;
  public TextView nextButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login_register);

    final Intent intent = getIntent();
    // An absent extra reads as false, so normal launches skip the ActivityStack record.
    fromDelete = intent.getBooleanExtra("EXTRA_FROM_DELETE", false);
    if (fromDelete) {
      ActivityStack.record(LoginRegisterActivity.class);
    }
    phoneEdit = findViewById(R.id.et_phone);
    nextButton = findViewById(R.id.next);

    nextButton.setOnClickListener(this);
    setupBackButton();
  }

  @Override
  public void onClick(View v) {
    if (CommonUtils.isFastClick()) {
      return;
    }
    int id = v.getId();
    if (id == R.id.next) {
      // Unlike the two login screens, the number is read from the editable field on every tap, so
      // edits made between taps are picked up.
      String phoneNum = StringUtils.getText(phoneEdit);
      // An empty field gets the enter-number toast, and a non-empty one that fails
      // RegexUtils.isMobileSimple gets the correct-number toast; only a number that passes both
      // checks is sent.
      if (TextUtils.isEmpty(phoneNum)) {
        ToastUtils.showShort("请输入手机号");
      } else if (!RegexUtils.isMobileSimple(phoneNum)) {
        ToastUtils.showShort("请输入正确的手机号");
      } else {
        Map<String, String> params = new HashMap<>();
        params.put("package_name", getPackageName());
        params.put("phone_num", phoneNum);

        final LoadingDialog progressDialog = new LoadingDialog(this);
        progressDialog.show();
        // reading the zone makes sure CalendarZone is initialized before the request
        TimeZone zone = CalendarZone.zone;
        HttpClient.Holder.INSTANCE.post("https://account.example/api/user/pre_check/", params, new PreCheckCallback(this, progressDialog, phoneNum));
      }
    }
  }
}
