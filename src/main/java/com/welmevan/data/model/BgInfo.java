/*
 * Gson model for one background entry, made of several string fields and a free flag, each exposed
 * through plain getter and setter pairs with no checks and no defaults beyond Java's own.
 */
package com.welmevan.data.model;

import com.google.gson.annotations.SerializedName;

public class BgInfo {
    @SerializedName("foot")
    private String foot;
    @SerializedName("head2")
    private String head2;
    /**
     * A primitive boolean, so an entry without free in the JSON reads as false.
     */
    @SerializedName("free")
    private boolean free;
    @SerializedName("head")
    private String head;
    @SerializedName("preview")
    private String preview;
    @SerializedName("repeat")
    private String repeat;

    /**
     * Gson can build instances through this no-argument constructor before filling the fields.
     */
    public BgInfo() {
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setHead2(String head2) {
        this.head2 = head2;
    }

    public String getHead2() {
        return head2;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getFoot() {
        return foot;
    }

    public void setFoot(String foot) {
        this.foot = foot;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getHead() {
        return head;
    }
}
