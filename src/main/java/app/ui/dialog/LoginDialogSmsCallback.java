/*
 * Handles the server's reply to an SMS code request sent from LoginDialog. The body is parsed with
 * the shared Gson into a TaskResult. Success starts or restarts the dialog's countdown, whose
 * ticks go to LoginDialogCountDownListener, and puts focus on the code input. A failed result goes
 * to handleStatusCode.
 */
package app.ui.dialog;

import app.common.storage.StorageHub;
import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.data.model.TaskResult;
import com.welmevan.utils.timer.CountDownTimerListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class LoginDialogSmsCallback implements Callback {
    public final LoginDialog dialog;

    public LoginDialogSmsCallback(LoginDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * A network failure shows 网络异常; the send button stays enabled.
     */
    @Override public void onFailure(Call call, IOException e) {
        ToastUtils.showShort("网络异常");
    }

    @Override public void onResponse(Call call, Response response) throws IOException {
        // An OkHttp body can be read only once, so its text is kept in a local before parsing.
        String responseText = response.body().string();
        TaskResult taskResult = (TaskResult) StorageHub.getGson().fromJson(responseText, TaskResult.class);
        if (taskResult.isSuccessful()) {
            // The first successful send creates the countdown timer; later sends restart it
            // instead of creating a second one.
            if (dialog.countDownTimer == null) {
                dialog.countDownTimer = new CountDownTimerListener(dialog.activity, dialog.activity.getLifecycle(), new LoginDialogCountDownListener(dialog));
            }
            else {
                dialog.countDownTimer.restart();
            }
            // The focus request is posted with runOnUiThread, so it runs on the UI thread
            // whichever thread delivers the response.
            dialog.activity.runOnUiThread(dialog.smsCodeInput::requestFocus);
        }
        else {
            taskResult.handleStatusCode();
        }
    }
}
