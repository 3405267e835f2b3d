/*
 * When user info arrives, posts a VipInfoRefreshRunnable to InitApp.mainHandler to refresh the VIP
 * page. The received UserInfoRT itself is not used here.
 */
package app.ui.listener;

import app.common.helper.UserInfoCallback;

import com.welmevan.InitApp;
import com.welmevan.data.model.UserInfoRT;
import com.welmevan.ui.activity.VipInfoActivity;

public class VipUserInfoCallback extends UserInfoCallback {

    public final VipInfoActivity activity;

    public VipUserInfoCallback(VipInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfo(UserInfoRT userInfoRT) {
        VipInfoRefreshRunnable runnable = new VipInfoRefreshRunnable(this);
        InitApp.mainHandler.post(runnable);
    }
}
