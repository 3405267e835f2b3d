/*
 * Queries fresh user info for the VIP screen. When a successful reply arrives, it posts a
 * VipInfoDialogTask with this loader and its loading dialog to the main handler.
 */
package app.ui.listener;

import com.welmevan.InitApp;
import com.welmevan.data.model.UserInfoRT;
import com.welmevan.ui.activity.VipInfoActivity;

import app.base.ui.UserInfoManager;
import app.common.helper.UserInfoCallback;
import app.ui.dialog.LoadingDialog;

public class VipInfoLoader implements Runnable {

    public final VipInfoActivity activity;
    public final LoadingDialog dialog;

    public VipInfoLoader(VipInfoActivity infoActivity, LoadingDialog loadingDialog) {
        this.activity = infoActivity;
        this.dialog = loadingDialog;
    }

    @Override
    public void run() {
        // Failed replies never call onUserInfo, so no task is posted and this loader does not
        // dismiss the dialog.
        UserInfoManager.queryUserInfo(activity.self, new UserInfoCallback() {
            @Override
            public void onUserInfo(UserInfoRT userInfoRT) {
                // The task gets the loader itself, not the anonymous UserInfoCallback.
                InitApp.mainHandler.post( new VipInfoDialogTask(VipInfoLoader.this, dialog));
            }
        });
    }
}
