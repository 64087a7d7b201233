package com.prisario.videoeditor.Event;

/** A date group of media was selected (add) or deselected; paths is the group key. */
public class MediaEvent {
    private final String paths;
    private final boolean add;

    public MediaEvent(String paths, boolean add) {
        this.paths = paths;
        this.add = add;
    }

    /** Selected groups are resolved into clips; deselected ones only resync the selection. */
    public boolean isResolving() {
        return add;
    }

    public String getPaths() {
        return paths;
    }

    public boolean isAdd() {
        return add;
    }
}
