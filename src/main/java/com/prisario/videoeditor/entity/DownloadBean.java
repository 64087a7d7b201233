package com.prisario.videoeditor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Background catalogue of the material centre as its JSON gives it: groups of downloadable
 * background images, each group with its total size and its files.
 */
public class DownloadBean implements Serializable {
    private List<GroupBean> backgrounds;

    public List<GroupBean> getBackgrounds() {
        return backgrounds;
    }

    public void setBackgrounds(List<GroupBean> backgrounds) {
        this.backgrounds = backgrounds;
    }

    /** One background group: its name, total size in bytes (as text) and files. */
    public static class GroupBean implements Serializable {
        private String group_name;
        private String totalSize;
        private List<DataListBean> dataList;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(String totalSize) {
            this.totalSize = totalSize;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /** One file of a group, relative to the server's base url. */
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
