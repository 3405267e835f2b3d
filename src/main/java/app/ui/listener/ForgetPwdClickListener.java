/*
 * Opens the forgotten-password screen from the login screen, carrying the phone number already
 * entered; rapid repeat taps are dropped by CommonUtils.isFastClick.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import app.common.helper.CommonUtils;

import com.welmevan.R;
import com.welmevan.ui.activity.ForgetPwdActivity;
import com.welmevan.ui.activity.LoginActivity;

public class ForgetPwdClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    public ForgetPwdClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick()){
            return;
        }
        Intent intent = new Intent(activity.self, ForgetPwdActivity.class);
        // Same extra key that PreCheckCallback uses when it opens LoginActivity.
        intent.putExtra("EXTRA_TEMP_PHONE_NUM", activity.phoneNum);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
