/*
 * Handles the OkHttp response to a login request made from the VIP page's login listener. A
 * successful result is stored in StorageHub, announced through EventBus events and followed by a
 * VipInfoUpdateTask posted to InitApp.mainHandler. A 422 status posts a task that shows the
 * verification-code input. Other failures close the loading dialog and let the result handle its
 * status code.
 */
package app.ui.listener;

import app.common.helper.PayUtils;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.LoginDialog;

import com.welmevan.InitApp;
import com.welmevan.data.events.LoginEvent;
import com.welmevan.data.events.PaySuccessEvent;
import com.welmevan.data.events.UpdateUserInfoEvent;
import com.welmevan.data.model.LoginResult;
import com.welmevan.data.model.UserInfoRT;
import com.welmevan.ui.activity.VipInfoActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import app.common.storage.StorageHub;

import java.io.IOException;

public class LoginCallback implements Callback {

    public final VipInfoActivity.VipLoginListener owner;
    public final LoadingDialog dialog;
    public final LoginDialog pageDialog;

    public LoginCallback(VipInfoActivity.VipLoginListener owner, LoadingDialog dialog, LoginDialog pageDialog) {
        this.owner = owner;
        this.dialog = dialog;
        this.pageDialog = pageDialog;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A network failure only closes the loading dialog, and the login dialog stays open.
        dialog.dismiss();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        // A null body skips parsing and falls through to the final dismiss.
        if (body != null) {
            LoginResult result = StorageHub.getGson().fromJson(body.string(), LoginResult.class);
            if (result.isSuccessful()) {
                if (owner.activity.fromOther) {
                    owner.activity.analytics.onEvent("um_event_login_from_vip_resource");
                }
                // The device UUID and user id are saved, and the deleted and logged-out flags are
                // cleared, before UpdateUserInfoEvent and LoginEvent are posted.
                StorageHub.putString("KEY_DEVICE_UUID", result.getDeviceUuid());
                StorageHub.putLong("KEY_USER_ID", result.getUserId());
                StorageHub.putBoolean("KEY_DELETE_USER", false);
                StorageHub.putBoolean("KEY_LOGOUT_USER", false);
                EventBus.getDefault().post(new UpdateUserInfoEvent(new UserInfoRT(result)));
                dialog.dismiss();
                EventBus.getDefault().post(new LoginEvent());
                this.pageDialog.dismiss();
                // PaySuccessEvent is posted only when the user is already VIP and the page was
                // opened from another screen.
                if (PayUtils.isVip() && owner.activity.fromOther) {
                    EventBus.getDefault().post(new PaySuccessEvent());
                }
                InitApp.mainHandler.post(new VipInfoUpdateTask(this, owner.phone));
                return;
            } else {
                // On 422 the loading dialog is not closed in this branch. Control falls through to
                // the dismiss after the block.
                if (result.getStatusCode() == 422) {
                    InitApp.mainHandler.post(new ShowVerifyCodeTask(this.pageDialog));
                    result.handleStatusCode();
                } else {
                    dialog.dismiss();
                    result.handleStatusCode();
                    return;
                }
            }
        }
        dialog.dismiss();
    }
}
