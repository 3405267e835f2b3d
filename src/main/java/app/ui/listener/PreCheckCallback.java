package app.ui.listener;

import android.content.Intent;

import com.welmevan.R;
import com.welmevan.data.model.PreCheck;
import com.welmevan.ui.activity.LoginActivity;
import com.welmevan.ui.activity.LoginRegisterActivity;
import com.welmevan.ui.activity.RegisterActivity;

import app.ui.dialog.LoadingDialog;
import d.f_2;
import d.g_2;
import d.k0;

import java.io.IOException;

/**
 * Handles the phone pre-check and routes the user to login or registration.
 */
public class PreCheckCallback implements g_2 {
    private final LoginRegisterActivity activity;
    private final LoadingDialog dialog;
    private final String phoneNum;

    public PreCheckCallback(LoginRegisterActivity activity, LoadingDialog dialog, String phone) {
        this.activity = activity;
        this.dialog = dialog;
        phoneNum = phone;
    }

    @Override
    public void onFailure(f_2 call, IOException e) {
        dialog.dismiss();
    }

    @Override
    public void onResponse(f_2 call, k0 response) {
        // A missing body only closes the dialog, with no message shown, unlike the login handler.
        if (response.h == null) {
            dialog.dismiss();
            return;
        }
        PreCheck preCheck = b.f.a.a.a_2.q().b(response.h.string(), PreCheck.class);
        if (preCheck.isSuccessful()) {
            // Dismissal and navigation run on the UI thread. The failure branch below dismisses on
            // the callback's thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    Intent intent;
                    // Registered numbers go to LoginActivity; all others go to RegisterActivity,
                    // which also gets fromDelete. Both screens receive the phone number and isPass
                    // under the same extra keys.
                    if (preCheck.isRegister()) {
                        intent = new Intent(activity.self, LoginActivity.class);
                        intent.putExtra("EXTRA_TEMP_PHONE_NUM", phoneNum);
                        intent.putExtra("EXTRA_LOGIN_PASS", preCheck.isPass());
                    } else {
                        intent = new Intent(activity.self, RegisterActivity.class);
                        intent.putExtra("EXTRA_LOGIN_PASS", preCheck.isPass());
                        intent.putExtra("EXTRA_TEMP_PHONE_NUM", phoneNum);
                        intent.putExtra("EXTRA_FROM_DELETE", activity.fromDelete);
                    }

                    // This activity is not finished here, so it stays beneath the next screen.
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            });
        } else {
            dialog.dismiss();
            preCheck.handleStatusCode();
        }
    }
}
