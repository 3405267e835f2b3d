/*
 * Settings sub-page that opens the privacy policy or user agreement through PolicyHelper and
 * toggles whether ads are enabled. The switch image follows adsManager.isEnabled(): it is set from
 * that value in onCreate and again right after each toggle.
 */
package com.welmevan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.base.ui.DefaultActivity;
import app.common.helper.CommonUtils;

import app.module.core.common.PolicyHelper;

import com.welmevan.R;

public class PrivacyPolicyMoreActivity extends DefaultActivity implements View.OnClickListener {
  public ImageView adsSwitch;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_privacy_policy_more);

    setupBackButton();

    adsSwitch = findViewById(R.id.ads_switch);
    adsSwitch.setImageResource(adsManager.isEnabled() ? R.drawable.k : R.drawable.g);

    findViewById(R.id.privacy_info).setOnClickListener(this);
    findViewById(R.id.user_agreement_info).setOnClickListener(this);
    findViewById(R.id.ads_layout).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (CommonUtils.isFastClick()) {
      return;
    }

    int id = v.getId();
    if (id == R.id.privacy_info) {
      PolicyHelper.showPrivacyPolicy(this);
    } else if (id == R.id.user_agreement_info) {
      PolicyHelper.showUserAgreement(this);
    } else if (id == R.id.ads_layout) {
      // Each tap flips the stored setting once and redraws the image from the new value; for
      // example, an enabled state becomes disabled and the disabled drawable is shown.
      boolean enabled = adsManager.isEnabled();
      enabled = !enabled;
      adsManager.setEnabled(enabled);
      adsSwitch.setImageResource(enabled ? R.drawable.k : R.drawable.g);
    }
  }
}
