package app.ui.listener;

import android.view.View;

import app.common.helper.PayUtils;
import app.ui.dialog.LoadingDialog;

import com.welmevan.ui.activity.VipInfoActivity;

public final class VipInfoCheckTask implements Runnable {

    private final VipCheckListener.UserInfoHandler holder;

    public VipInfoCheckTask(VipCheckListener.UserInfoHandler holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        VipCheckListener.UserInfoHandler callback = holder;
        // VIP users go straight to onVipActive. Otherwise the content is hidden and a loading
        // dialog is handed to queryVipStatus. This task never dismisses that dialog.
        if (PayUtils.isVip()) {
            VipInfoActivity.onVipActive(callback.owner.activity);
        } else {
            callback.owner.activity.contentLayout.setVisibility(View.GONE);
            LoadingDialog dialog = new LoadingDialog(callback.owner.activity.self);
            dialog.show();
            VipInfoActivity.queryVipStatus(callback.owner.activity, dialog);
        }
    }
}
