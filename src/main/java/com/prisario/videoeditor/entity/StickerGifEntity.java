package com.prisario.videoeditor.entity;

/**
 * A downloadable sticker group of the material centre (as the catalogue JSON names its fields): its archive url, local copy, preview icon and background, group name and how many stickers it holds.
 */
public class StickerGifEntity implements java.io.Serializable {
    public String url;
    public String path;
    public String localPath;
    public String previewIcon;
    public String preview_bg_url;
    public String group_name;
    public String displayName;
    public int count;

    /** Catalogue flag: the group is kept out of the sticker shop list. */
    public boolean shopHide;

    public StickerGifEntity() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getPreviewIcon() {
        return previewIcon;
    }

    public void setPreviewIcon(String previewIcon) {
        this.previewIcon = previewIcon;
    }

    public String getPreview_bg_url() {
        return preview_bg_url;
    }

    public void setPreview_bg_url(String preview_bg_url) {
        this.preview_bg_url = preview_bg_url;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isShopHide() {
        return shopHide;
    }

    /**
     * A group that comes with the app: neither a PAG path nor a download url; its stickers are app
     * resources named after group_name.
     */
    public boolean isLocal() {
        return path == null && url == null;
    }
}
