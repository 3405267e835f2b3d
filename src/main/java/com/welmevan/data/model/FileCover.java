/*
 * Gson root for the cover list: cover_list maps to Cover entries, each with a default flag, a file
 * name, a free flag and a title. The flags are Boolean objects, so they stay null when missing
 * from the data.
 */
package com.welmevan.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileCover {
    /**
     * Exposed as getCoverList and setCoverList even though the field is named cover.
     */
    @SerializedName("cover_list")
    private List<Cover> cover;

    public List<Cover> getCoverList() {
        return cover;
    }

    public void setCoverList(List<Cover> coverList) {
        this.cover = coverList;
    }

    /**
     * Static nested class, so Gson can create it without an outer FileCover instance.
     */
    public static class Cover {
        @SerializedName("default")
        private Boolean isDefault;
        @SerializedName("file")
        private String fileName;
        @SerializedName("free")
        private Boolean free;
        @SerializedName("title")
        private String title;

        public Boolean getDefault() {
            return isDefault;
        }

        public String getFileName() {
            return fileName;
        }

        public Boolean getFree() {
            return free;
        }

        public String getTitle() {
            return title;
        }

        public void setDefault(Boolean isDefault) {
            this.isDefault = isDefault;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFree(Boolean free) {
            this.free = free;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
