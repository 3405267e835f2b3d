/*
 * Handles the reply to the logout request. On success it closes both dialogs, marks the cached
 * user as logged out, broadcasts the change, stores the logout flag and posts a PreCheckRunnable
 * to the main handler, which sends the next request. A network failure closes only the progress
 * dialog, so the logout confirmation stays open. On a server refusal the result handles its status
 * code before the progress dialog closes.
 */
package app.ui.listener;

import com.welmevan.InitApp;
import com.welmevan.data.events.UpdateUserInfoEvent;
import com.welmevan.data.model.TaskResult;
import com.welmevan.data.model.UserInfoRT;
import com.welmevan.ui.activity.PersonalCenterActivity;

import app.base.ui.UserInfoManager;
import app.common.storage.StorageHub;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.LoadingDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

public class LogoutCallback implements Callback {

    public final PersonalCenterActivity activity;
    public final LoadingDialog progressDialog;
    public final ConfirmDialog logoutDialog;

    public LogoutCallback(PersonalCenterActivity activity, LoadingDialog progressDialog, ConfirmDialog logoutDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.logoutDialog = logoutDialog;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        progressDialog.dismiss();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String data = response.body().string();
        TaskResult taskResult = StorageHub.getGson().fromJson(data, TaskResult.class);
        if (taskResult.isSuccessful()) {
            logoutDialog.dismiss();
            progressDialog.dismiss();
            UserInfoRT userInfoRT = UserInfoManager.getUserInfo();
            userInfoRT.setLogin(false);
            EventBus.getDefault().post(new UpdateUserInfoEvent(userInfoRT));
            // The flag is stored after the in-memory user is updated, so both agree before the
            // pre-check starts.
            StorageHub.putBoolean("KEY_LOGOUT_USER", true);
            InitApp.mainHandler.post(new PreCheckRunnable(this));
        } else {
            taskResult.handleStatusCode();
            progressDialog.dismiss();
        }
    }

}
