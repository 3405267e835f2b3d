/*
 * Handles the reply to a phone-number pre-check and picks the next screen. A successful reply
 * opens LoginActivity when isRegister is true, otherwise RegisterActivity, passing the phone
 * number and the isPass flag; RegisterActivity also gets the activity's fromDelete flag. A failed
 * call, an empty body or an unsuccessful reply only dismisses the loading dialog, the last also
 * calling handleStatusCode.
 */
package app.ui.listener;

import android.content.Intent;

import com.welmevan.R;
import com.welmevan.data.model.PreCheck;
import com.welmevan.ui.activity.LoginActivity;
import com.welmevan.ui.activity.LoginRegisterActivity;
import com.welmevan.ui.activity.RegisterActivity;

import app.ui.dialog.LoadingDialog;
import app.common.storage.StorageHub;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class PreCheckCallback implements Callback {
    private final LoginRegisterActivity activity;
    private final LoadingDialog dialog;
    /**
     * The number the pre-check was run for, forwarded as EXTRA_TEMP_PHONE_NUM to whichever screen
     * opens next.
     */
    private final String phoneNum;

    public PreCheckCallback(LoginRegisterActivity activity, LoadingDialog dialog, String phone) {
        this.activity = activity;
        this.dialog = dialog;
        phoneNum = phone;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        dialog.dismiss();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A missing body ends the flow without a message: the dialog closes and no screen opens.
        if (response.body() == null) {
            dialog.dismiss();
            return;
        }
        PreCheck preCheck = StorageHub.getGson().fromJson(response.body().string(), PreCheck.class);
        if (preCheck.isSuccessful()) {
            // Dismissing and starting the activity run together in runOnUiThread; the failure
            // branch below dismisses on the callback's own thread instead.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    Intent intent;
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
