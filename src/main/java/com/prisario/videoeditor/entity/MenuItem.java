package com.prisario.videoeditor.entity;

/**
 * A sort/menu popup entry: its title and icon (both as given by the string arrays that define the menu).
 */
public class MenuItem implements java.io.Serializable {
    public String title;
    public String icon;

    public MenuItem() {
    }

    public MenuItem(String title, String icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
