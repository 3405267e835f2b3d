/*
 * Tells the sticker screen's adapter that its data changed so the list redraws. It touches views,
 * so it belongs on the main thread.
 */
package app.ui.listener;

import com.welmevan.ui.activity.StickerActivity;

public final class StickerRefreshRunnable implements Runnable {

    public final StickerActivity activity;

    public StickerRefreshRunnable(StickerActivity stickerActivity) {
        this.activity = stickerActivity;
    }

    @Override
    public final void run() {
        this.activity.adapter.notifyDataSetChanged();
    }
}
