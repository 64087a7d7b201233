/*
 * Picks one of seven zoom3 theme actions for each media item by its index, stores it in the
 * inherited currentAction and returns it.
 */
package app.theme.zoom3;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.MediaExtractor2;

public class ThemeSelector extends MediaExtractor2 {
    public ThemeSelector() {
        super(-1);
    }

    @Override
    public ThemeAction createAction(MediaItem mediaItem, int mediaIndex, int textureWidth, int textureHeight) {
        // Cycles through seven themes: index 9 gives 9 % 7 = 2, a FadeOutTheme. A negative index
        // yields a negative remainder that matches no case, leaving currentAction as it was.
        switch (mediaIndex % 7) {
            case 0:
                // Each theme gets the item's duration cast to int as its first argument and true
                // for isM, so each sets isNoZaxis to true.
                currentAction = new FlipTheme((int) mediaItem.getDuration(), true, textureWidth, textureHeight);
                break;
            case 1:
                currentAction = new ZoomPulseTheme((int) mediaItem.getDuration(), true, textureWidth, textureHeight);
                break;
            case 2:
                currentAction = new FadeOutTheme((int) mediaItem.getDuration(), true, textureWidth, textureHeight);
                break;
            case 3:
                currentAction = new ZoomInTheme((int) mediaItem.getDuration(), true, textureWidth, textureHeight);
                break;
            case 4:
                currentAction = new ZoomOutTheme((int) mediaItem.getDuration(), true, textureWidth, textureHeight);
                break;
            case 5:
                currentAction = new SlideTopTheme((int) mediaItem.getDuration(), true, textureWidth, textureHeight);
                break;
            case 6:
                currentAction = new DualLayerTheme((int) mediaItem.getDuration(), true, textureWidth, textureHeight);
                break;
        }
        return currentAction;
    }
}
