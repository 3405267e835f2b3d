package app.ui.listener;

import com.welmevan.ui.activity.BgActivity;

import app.logging.core.util.Logger;

/**
 * Logs file and background counts, then refreshes the list on the main thread.
 */
public final class BgRefreshRunnable implements Runnable {

    public final BgActivity activity;

    public BgRefreshRunnable(BgActivity bgActivity) {
        this.activity = bgActivity;
    }

    @Override
    public final void run() {
        Logger.logSize( activity.files.size() , activity.bgs.size());
        this.activity.adapter.notifyDataSetChanged();
    }
}
