package app.ui.listener;

import com.blankj.utilcode.util.LogUtils;

import com.welmevan.ui.activity.PreviewActivity;

public final class LoadAccountsTask implements Runnable {
    public final PreviewActivity activity;

    public LoadAccountsTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PreviewActivity activity = this.activity;
        {
            try {
                // Loads the previewed account's data into layerManager. A failure is only logged,
                // and layerManager is left as the load left it.
                activity.layerManager.load(activity.self, activity.account.getUUID());
            } catch (Exception e) {
                LogUtils.log(LogUtils.E, PreviewActivity.TAG, "加载手账本数据失败", e);
            }
        }
    }
}
