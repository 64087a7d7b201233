package com.prisario.photoeditor.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor's material catalogue as the content server sends it (JSON, read with Gson): groups of
 * stickers and of backgrounds. Each group has a name, an icon (group_bg_url) and preview image
 * relative to the server's base URL, an upload time (ms) and its items.
 */
public class ResourceBean implements Serializable {

    private List<GroupBean> stickers = new ArrayList<>();
    private List<GroupBean> backgrounds = new ArrayList<>();

    public List<GroupBean> getStickers() {
        return stickers;
    }

    public void setStickers(List<GroupBean> stickers) {
        this.stickers = stickers;
    }

    public List<GroupBean> getBackgrounds() {
        return backgrounds;
    }

    public void setBackgrounds(List<GroupBean> backgrounds) {
        this.backgrounds = backgrounds;
    }

    public static class GroupBean implements Serializable {

        private String group_name;
        private String group_bg_url;
        private String preview_bg_url;
        private long uploadTime;
        private List<DataListBean> dataList = new ArrayList<>();

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGroup_bg_url() {
            return group_bg_url;
        }

        public void setGroup_bg_url(String group_bg_url) {
            this.group_bg_url = group_bg_url;
        }

        public String getPreview_bg_url() {
            return preview_bg_url;
        }

        public void setPreview_bg_url(String preview_bg_url) {
            this.preview_bg_url = preview_bg_url;
        }

        public long getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(long uploadTime) {
            this.uploadTime = uploadTime;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /** One item of a group: its file, relative to the server's base URL. */
        public static class DataListBean implements Serializable {

            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
