/*
 * Pairs a sticker file with a VIP flag; both start as null and false until the setters are called.
 */
package com.welmevan.data.model;

import java.io.File;

public class StickerDetail {
    private File stickerFile;
    private boolean isVip;

    public File getStickerFile() {
        return stickerFile;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setStickerFile(File stickerFile) {
        this.stickerFile = stickerFile;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }
}
