/*
 * Gives every index a fixed duration of 1000 and fetches items from PagFileLoader for this source.
 * fillItems empties the given list and refills it from the loader, doing nothing on null.
 */
package app.transition.timing;

import java.util.List;

import app.music.BaseFrameSource;
import app.music.PagFileLoader;

public final class DefaultTiming extends BaseFrameSource {

    @Override
    public long durationAt(int i) {
        return 1000L;
    }

    @Override
    public List loadItems() {
        return PagFileLoader.INSTANCE.loadPags(this);
    }

    @Override
    public void fillItems(List list) {
        if (list != null) {
            list.clear();
        }
        if (list != null) {
            list.addAll(PagFileLoader.INSTANCE.loadPags(this));
        }
    }

    @Override
    public List createItems() {
        return null;
    }
}
