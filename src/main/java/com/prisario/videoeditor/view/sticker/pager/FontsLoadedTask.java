package com.prisario.videoeditor.view.sticker.pager;

/**
 * Runs on the UI thread once the font list was read: the font page redraws its list, then the
 * caller's callback (may be null) runs.
 */
public class FontsLoadedTask implements Runnable {

    private final TextFontPagerItem item;
    private final Runnable callback;

    public FontsLoadedTask(TextFontPagerItem item, Runnable callback) {
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void run() {
        item.refreshAdapter();
        if (callback != null) {
            callback.run();
        }
    }
}
