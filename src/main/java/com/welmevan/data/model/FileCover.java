package com.welmevan.data.model;

import lib.common.json.annotation.JsonField;

import java.util.List;

/**
 * Root of the cover list JSON, mapped from cover_list.
 */
public class FileCover {
    @JsonField("cover_list")
    private List<Cover> cover;

    public List<Cover> getCoverList() {
        return cover;
    }

    public void setCoverList(List<Cover> coverList) {
        this.cover = coverList;
    }

    /**
     * One cover entry. The flags are boxed Boolean and start null; callers that unbox them throw
     * if they are still null.
     */
    public static class Cover {
        @JsonField("default")
        private Boolean isDefault;
        @JsonField("file")
        private String fileName;
        @JsonField("free")
        private Boolean free;
        @JsonField("title")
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
