package app.ui.listener;

import app.kit.core.editor.select.StickerCallback;

import com.welmevan.ui.activity.StickerActivity2;

/**
 * Holds the sticker activity for StickerCallback and declares no methods of its own.
 */
public final class StickerListener implements StickerCallback {

    public final StickerActivity2 activity;

    public StickerListener(StickerActivity2 stickerActivity2) {
        this.activity = stickerActivity2;
    }
}
