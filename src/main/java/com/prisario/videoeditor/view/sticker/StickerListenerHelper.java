/*
 * Static notifiers for sticker removal and addition whose bodies do nothing, so calling them has
 * no effect on the listener or the sticker.
 */
package com.prisario.videoeditor.view.sticker;

public abstract class StickerListenerHelper {
    // Intentionally empty hooks.
    public static void notifyStickerRemoved(StickerView.OnStickerOperationListener listener, Sticker sticker) {
    }

    public static void notifyStickerAdded(StickerView.OnStickerOperationListener listener, Sticker sticker) {
    }

}
