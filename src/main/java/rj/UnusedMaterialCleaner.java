package rj;

import java.io.File;

import photoeditor.PhotoEditorLauncher;

/** Removes material folders left empty by an unfinished download, then reloads the material list. */
public class UnusedMaterialCleaner {
    private static final UnusedMaterialCleaner INSTANCE = new UnusedMaterialCleaner();

    public static UnusedMaterialCleaner getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        for (File item : PhotoEditorLauncher.getInstance().getResourceManager().getItems()) {
            String[] children = item.list();
            if (item.isDirectory() && (children == null || children.length == 0)) {
                item.delete();
            }
        }
        ResourceLoader.getInstance().load();
    }
}
