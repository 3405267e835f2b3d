/*
 * Gson root for the background list, mapping bg_list to a list of BgInfo; the list stays null when
 * the key is absent.
 */
package com.welmevan.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileBg {
    @SerializedName("bg_list")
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
