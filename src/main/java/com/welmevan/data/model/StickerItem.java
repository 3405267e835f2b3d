/*
 * Holds one sticker path string and whether it needs VIP, as built by StickerInfo.
 */
package com.welmevan.data.model;

public class StickerItem {
    private String sticker;
    private boolean isVip;

    public String getSticker() {
        return sticker;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setSticker(String sticker) {
        this.sticker = sticker;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }
}
