/*
 * A template over PAGFile items with no second item type. Both loadItems and fillItems load
 * 916.pag from the base path. Durations repeat every 31 positions.
 */
package app.jalnolix;

import com.prisario.mediasdk.module.entity.RatioType;

import app.transition16.TransitionBase16;
import app.imagecache.AppConfig;
import app.util.ListUtils;

import java.util.List;

import org.libpag.PAGFile;

public final class PagSingleTemplate extends TransitionBase16<PAGFile, Void> {
    @Override
    public long durationAt(int pos) {
        // Pos 0 and 31 get 2300, pos 30 and 61 get 3683, and other positions get 2250.
        int p = pos % 31;
        switch (p) {
            case 0: return 2300;
            case 30: return 3683;
            default: return 2250;
        }
    }

    @Override
    public String[][] pathsFor(RatioType ratio) {
        return null;
    }

    @Override
    public List loadItems() {
        // Returns a mutable list holding one newly loaded file.
        return ListUtils.mutableListOf(new PAGFile[]{PAGFile.Load(AppConfig.basePath + "/916.pag")});
    }

    @Override
    public void fillItems(List sources) {
        // This loads the file directly instead of calling loadItems, so a change to the file path
        // has to be made in both methods.
        if (sources != null) {
            sources.clear();
        }
        if (sources != null) {
            sources.add(PAGFile.Load(AppConfig.basePath + "/916.pag"));
        }
    }

    @Override
    public Void createItems() {
        return null;
    }
}
