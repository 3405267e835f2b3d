/*
 * Handles the reply to the password reset SMS request. On success it starts the resend countdown:
 * the first time it creates a CountDownTimerListener tied to the activity's lifecycle, and
 * afterwards it restarts that timer. It then moves focus to the code field. A failed reply goes to
 * handleStatusCode, and a network failure shows the 网络异常 toast.
 */
package app.ui.listener;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.data.model.TaskResult;
import com.welmevan.ui.activity.ForgetPwdActivity;
import com.welmevan.utils.timer.CountDownTimerListener;

import app.common.storage.StorageHub;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class ForgetPwdSmsCallback implements Callback {

    public final ForgetPwdActivity activity;

    @Override
    public void onFailure(Call call, IOException e) {
        ToastUtils.showShort("网络异常");
    }

    public ForgetPwdSmsCallback(ForgetPwdActivity forgetPwdActivity) {
        this.activity = forgetPwdActivity;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String data = response.body().string();
        TaskResult bean = (TaskResult) StorageHub.getGson().fromJson(data, TaskResult.class);
        if (bean.isSuccessful()) {
            ForgetPwdActivity forgetPwdActivity = this.activity;
            CountDownTimerListener countDownTimerListener = forgetPwdActivity.countDownTimer;
            // The timer is kept on the activity, so later requests reuse one instance and its
            // ForgetPwdCountDownListener.
            if (countDownTimerListener == null) {
                forgetPwdActivity.countDownTimer = new CountDownTimerListener(forgetPwdActivity, forgetPwdActivity.getLifecycle(), new ForgetPwdCountDownListener(forgetPwdActivity));
            } else {
                countDownTimerListener.restart();
            }
            // OkHttp calls back on a worker thread, so the focus change is posted to the UI
            // thread.
            this.activity.runOnUiThread(this.activity.smsCodeEdit::requestFocus);
        } else {
            bean.handleStatusCode();
        }
    }
}
