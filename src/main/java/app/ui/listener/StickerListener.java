package app.ui.listener;

import app.kit.core.editor.select.StickerCallback;
import module.shared.kit.remote.RemoteItem;

import com.welmevan.ui.activity.StickerActivity2;

/**
 * Hands a tap on the sticker list to the activity's loadSticker.
 */
public final class StickerListener implements StickerCallback {

    public final StickerActivity2 activity;

    public StickerListener(StickerActivity2 stickerActivity2) {
        this.activity = stickerActivity2;
    }

    @Override
    public void onItemClick(RemoteItem item) {
        activity.loadSticker(item);
    }
}
