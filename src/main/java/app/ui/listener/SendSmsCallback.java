package app.ui.listener;

import com.welmevan.data.model.TaskResult;
import com.welmevan.ui.activity.LoginActivity;
import com.welmevan.utils.timer.CountDownTimerListener;

import app.ui.dialog.LoadingDialog;
import d.f_2;
import d.g_2;
import d.k0;

import java.io.IOException;

/**
 * Handles the send-SMS response and starts or restarts the resend countdown.
 */
public class SendSmsCallback implements g_2 {
    private final LoginActivity activity;
    private final LoadingDialog dialog;

    public SendSmsCallback(LoginActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(f_2 call, IOException e) {
        dialog.dismiss();
    }

    @Override
    public void onResponse(f_2 call, k0 response) {
        String resultStr = response.h.string();
        TaskResult result = b.f.a.a.a_2.q().b(resultStr, TaskResult.class);
        if (result.isSuccessful()) {
            dialog.dismiss();
            // 监听返回验证码的时间
            if (activity.countDownTimer == null) {
                activity.countDownTimer = new CountDownTimerListener(activity, activity.getLifecycle(),
                        new LoginCountDownListener(activity));
            } else {
                activity.countDownTimer.restart();
            }
            activity.smsCodeEdit.requestFocus();
        } else {
            // On failure the countdown is left untouched, so the send button keeps its current
            // state.
            result.handleStatusCode();
            dialog.dismiss();
        }
    }
}
