/*
 * Handles the reply to the SMS-code request: on success it starts or restarts the resend countdown
 * and focuses the code field, otherwise it lets the result report its status.
 */
package app.ui.listener;

import com.welmevan.data.model.TaskResult;
import com.welmevan.ui.activity.LoginActivity;
import com.welmevan.utils.timer.CountDownTimerListener;

import app.ui.dialog.LoadingDialog;
import app.common.storage.StorageHub;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class SendSmsCallback implements Callback {
    private final LoginActivity activity;
    private final LoadingDialog dialog;

    public SendSmsCallback(LoginActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        dialog.dismiss();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String resultStr = response.body().string();
        TaskResult result = StorageHub.getGson().fromJson(resultStr, TaskResult.class);
        if (result.isSuccessful()) {
            dialog.dismiss();
            // 监听返回验证码的时间
            if (activity.countDownTimer == null) {
                activity.countDownTimer = new CountDownTimerListener(activity, activity.getLifecycle(),
                        new LoginCountDownListener(activity));
            } else {
                activity.countDownTimer.restart();
            }
            // requestFocus is posted to the UI thread, unlike the dismiss and timer calls above,
            // which run on the callback's thread.
            activity.runOnUiThread(activity.smsCodeEdit::requestFocus);
        } else {
            result.handleStatusCode();
            dialog.dismiss();
        }
    }
}
