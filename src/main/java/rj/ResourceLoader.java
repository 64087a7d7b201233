package rj;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photoeditor.PhotoEditorLauncher;

/** Loads, at start-up, the list of downloaded editor materials (one folder each) and keeps it. */
public class ResourceLoader {
    private static final ResourceLoader INSTANCE = new ResourceLoader();
    private volatile List<File> items = new ArrayList<>();

    public static ResourceLoader getInstance() {
        return INSTANCE;
    }

    public void load() {
        PhotoEditorLauncher.ResourceManager manager = PhotoEditorLauncher.getInstance().getResourceManager();
        manager.getResourceDir().mkdirs();
        items = manager.getItems();
    }

    public List<File> getItems() {
        return items;
    }
}
