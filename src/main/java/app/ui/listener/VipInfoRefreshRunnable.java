/*
 * Reruns the VIP screen's refreshPrices, reaching the activity through the VipUserInfoCallback it
 * was built with. It does nothing else.
 */
package app.ui.listener;

import com.welmevan.ui.activity.VipInfoActivity;

public final class VipInfoRefreshRunnable implements Runnable {


    public final VipUserInfoCallback holder;

    public VipInfoRefreshRunnable(VipUserInfoCallback vipUserInfoCallback) {
        this.holder = vipUserInfoCallback;
    }

    @Override
    public final void run() {
        VipInfoActivity vipInfoActivity = holder.activity;
        vipInfoActivity.refreshPrices();
    }
}
