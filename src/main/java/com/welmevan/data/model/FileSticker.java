/*
 * Gson model for sticker data: sticker_list holds groups, each with a category, a directory and
 * two file name lists, the full list and its VIP subset. StickerInfo flattens these groups into
 * per-file items.
 */
package com.welmevan.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileSticker {
    @SerializedName("sticker_list")
    private List<StickerList> stickerList;

    public List<StickerList> getStickerList() {
        return stickerList;
    }

    public void setStickerList(List<StickerList> stickerList) {
        this.stickerList = stickerList;
    }


    public static class StickerList {
        @SerializedName("category")
        private String category;
        @SerializedName("dir")
        private String dir;
        /**
         * Plain file names; StickerInfo joins each one with dir as dir/name.
         */
        @SerializedName("list")
        private List<String> list;
        /**
         * StickerInfo checks each name in list against this one to mark VIP items, so it must be
         * non-null there.
         */
        @SerializedName("list_vip")
        private List<String> listVip;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        public List<String> getListVip() {
            return listVip;
        }

        public void setListVip(List<String> listVip) {
            this.listVip = listVip;
        }
    }
}
