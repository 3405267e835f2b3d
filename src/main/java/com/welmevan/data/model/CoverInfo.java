/*
 * Wraps a FileCover.Cover with display helpers and two mutable flags. The in-use flag starts true
 * only for the default cover, and the VIP flag starts as the inverse of free. getFile resolves the
 * cover's file name through CommonUtils against the app context.
 */
package com.welmevan.data.model;

import app.common.helper.CommonUtils;

import com.welmevan.InitApp;

import java.io.File;

public class CoverInfo {
    private FileCover.Cover cover;
    private boolean isUsed;
    private boolean isVip;

    public CoverInfo(FileCover.Cover cover) {
        this.cover = cover;

        /**
         * 判断是否默认使用以及是否是会员
         */
        if (cover.getDefault()) {
            this.isUsed = true;
        }
        // default and free are Boolean objects that are unboxed here, so the cover must carry both
        // values.
        this.isVip = !cover.getFree();

    }

    public String getSimpleName() {
        if (this.cover.getDefault()) {
            return "默认";
        } else {
            return this.cover.getTitle();
        }
    }

    /**
     * E.g. a default cover titled X yields X（默认）, while a non-default cover yields its bare title.
     */
    public String getDisplayName() {
        String in = this.cover.getTitle();
        if (this.cover.getDefault()) {
            in = String.format("%s（默认）", in);
        }
        return in;
    }

    public String getFileName() {
        return this.cover.getFileName();
    }

    public File getFile() {
        return CommonUtils.getCoverFile(InitApp.getContext(),this.getFileName());
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void setUsed(boolean used) {
        isUsed = used;
    }

    public boolean isDefault() {
        return this.cover.getDefault();
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }
}
