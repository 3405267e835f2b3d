package com.welmevan.data.model;

import lib.common.json.annotation.JsonField;

import java.util.List;

/**
 * Root of the background list JSON; bgList is null until set.
 */
public class FileBg {
    @JsonField("bg_list")
    private List<BgInfo> bgList;

    public FileBg() {
    }

    public List<BgInfo> getBgList() {
        return bgList;
    }

    public void setBgList(List<BgInfo> bgList) {
        this.bgList = bgList;
    }

}
