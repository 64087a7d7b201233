package vj;

import java.io.File;

/** Folder a sticker group is downloaded into: each sticker keeps its file name there. */
public class DraftEditorState {
    private final String dir;

    public DraftEditorState(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return dir;
    }

    public String pathFor(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return dir + File.separator + name.substring(name.lastIndexOf('/') + 1);
    }
}
