/*
 * Loads a single PAG file from basePath + "/pag"; indices divisible by 9 (0, 9, 18) last 2500, all
 * others 1000.
 */
package app.overlay;

import app.imagecache.AppConfig;
import app.music.PagTemplate;
import app.util.ListUtils;

import java.util.List;

import org.libpag.PAGFile;

public final class PagOverlay extends PagTemplate {
    @Override public List loadItems() { return ListUtils.singletonList(PAGFile.Load(AppConfig.basePath + "/pag")); }

    @Override public long durationAt(int index) {
        return index % 9 == 0 ? 2500 : 1000;
    }
}
