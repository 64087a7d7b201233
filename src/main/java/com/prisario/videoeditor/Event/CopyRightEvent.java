package com.prisario.videoeditor.Event;

/** Copyright note of a music item, shown in a dialog. */
public class CopyRightEvent {
    private final String title;
    private final String content;

    public CopyRightEvent(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
