/*
 * Handles the reply to the password reset request while a LoadingDialog is on screen. The dialog
 * is dismissed both after a network failure and after either reply branch. The reply body is
 * parsed into a TaskResult with the shared Gson instance.
 */
package app.ui.listener;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.data.model.TaskResult;
import com.welmevan.ui.activity.ForgetPwdActivity;

import app.ui.dialog.LoadingDialog;
import app.common.storage.StorageHub;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

/**
 * Success finishes the screen. Otherwise TaskResult reports the status; a network failure shows
 * 网络异常.
 */
public class ForgetPwdCallback implements Callback {

    public final ForgetPwdActivity activity;
    public final LoadingDialog dialog;

    @Override
    public void onFailure(Call call, IOException e) {
        this.dialog.dismiss();
        ToastUtils.showShort("网络异常");
    }

    public ForgetPwdCallback(ForgetPwdActivity forgetPwdActivity, LoadingDialog loadingDialog) {
        this.activity = forgetPwdActivity;
        this.dialog = loadingDialog;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String data = response.body().string();
        TaskResult bean =  StorageHub.getGson().fromJson(data, TaskResult.class);
        if (bean.isSuccessful()) {
            this.activity.finish();
        } else {
            // handleStatusCode reports the failure, and the screen stays open for another try.
            bean.handleStatusCode();
        }
        // The dialog is dismissed after the branch, so on success this comes after finish was
        // requested.
        this.dialog.dismiss();
    }
}
