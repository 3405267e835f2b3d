/*
 * Logs the sizes of the activity's files and bgs lists, then tells its adapter to redraw the list.
 */
package app.ui.listener;

import com.welmevan.ui.activity.BgActivity;

import com.blankj.utilcode.util.LogUtils;

public final class BgRefreshRunnable implements Runnable {

    public final BgActivity activity;

    public BgRefreshRunnable(BgActivity bgActivity) {
        this.activity = bgActivity;
    }

    @Override
    public final void run() {
        LogUtils.d( activity.files.size() , activity.bgs.size());
        this.activity.adapter.notifyDataSetChanged();
    }
}
