/*
 * Handles the pre-check sent after logout. A successful reply opens LoginActivity from the main
 * handler, telling it that the user came from logout and whether the pre-check passed. A failed
 * result handles its own status code, and a missing body shows the same network-error toast as a
 * failure.
 */
package app.ui.listener;

import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.InitApp;
import com.welmevan.R;
import com.welmevan.data.model.PreCheck;
import com.welmevan.ui.activity.LoginActivity;
import com.welmevan.ui.activity.PersonalCenterActivity;

import app.common.storage.StorageHub;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

public class LogoutPreCheckCallback implements Callback {

    public final PersonalCenterActivity activity;

    public LogoutPreCheckCallback(PersonalCenterActivity activity) {
        this.activity = activity;
    }

    /**
     * A network failure shows 网络异常, and the user stays on the personal center screen.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        ToastUtils.showShort("网络异常");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        // A null body is treated like a failed network call, so nothing is parsed and no
        // navigation happens.
        if (body != null) {

            PreCheck result = StorageHub.getGson().fromJson(body.string(), PreCheck.class);

            if (result.isSuccessful()) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity.self, LoginActivity.class);
                        intent.putExtra("EXTRA_FROM_LOGOUT", true);
                        intent.putExtra("EXTRA_LOGIN_PASS", result.isPass());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                };
                InitApp.mainHandler.post(runnable);
            } else {
                // Status handling is left entirely to PreCheck; this callback shows nothing else
                // and does not leave the current screen.
                result.handleStatusCode();
            }

        } else {
            ToastUtils.showShort("网络异常");
        }
    }

}
