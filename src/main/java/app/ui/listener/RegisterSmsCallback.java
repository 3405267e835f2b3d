/*
 * Handles the response to a registration SMS-code request. On success it closes the loading
 * dialog, starts or restarts the resend countdown and moves focus to the code input on the UI
 * thread. On a failed result it lets the result report its status code and then closes the dialog.
 */
package app.ui.listener;

import app.ui.dialog.LoadingDialog;
import com.welmevan.data.model.TaskResult;
import com.welmevan.ui.activity.RegisterActivity;
import com.welmevan.utils.timer.CountDownTimerListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.common.storage.StorageHub;

import java.io.IOException;

public class RegisterSmsCallback implements Callback {

    public final RegisterActivity activity;
    public final LoadingDialog dialog;

    public RegisterSmsCallback(RegisterActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        dialog.dismiss();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String data = response.body().string();
        TaskResult result = StorageHub.getGson().fromJson(data, TaskResult.class);
        if (result.isSuccessful()) {
            dialog.dismiss();
            // The countdown listener is created on the first success and bound to the activity's
            // lifecycle. Later requests reuse it by calling restart().
            if (activity.countDownListener == null) {
                activity.countDownListener = new CountDownTimerListener(activity, activity.getLifecycle(), new ResendCountdownCallback(this.activity));
            } else {
                activity.countDownListener.restart();
            }
            activity.runOnUiThread(activity.smsCodeInput::requestFocus);
        } else {
            result.handleStatusCode();
            dialog.dismiss();
        }
    }
}
