package com.prisario.videoeditor.entity;

/**
 * A tool or share target in an icon list: its title and drawable, and whether it is selected and enabled.
 */
public class EditItem implements java.io.Serializable {
    public String title;
    public int drawable;
    public boolean selected;
    public boolean enable = true;

    public EditItem() {
    }

    public EditItem(String title, int drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
