/*
 * Base for PAG-file sources: fillItems clears a non-null list and refills it from loadItems().
 */
package app.music;

import java.util.List;

import org.libpag.PAGFile;

public abstract class ListLoader extends BaseFrameSource {

    @Override
    public void fillItems(List list) {
        if (list != null) list.clear();
        if (list != null) list.addAll(loadItems());
    }

    @Override
    public abstract List<PAGFile> loadItems();
}
