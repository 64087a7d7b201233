/*
 * Chooses a theme action for each media item by cycling through five effects by index. Each effect
 * is built from the item's duration, narrowed to int, and the texture size.
 */
package app.theme.effects3;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

/**
 * 效果选择器，按序号选择视频转场效果
 */

public class ThemeActionSelector extends ActionFactory {


    @Override
    public ThemeAction create(MediaItem item, int i, int textureWidth, int textureHeight) {
        // Index 7 gives 7 % 5 = 2, a ShakeOutTheme. A negative index gives a negative remainder
        // that matches no case, so the inherited action field is returned unchanged.
        switch (i % 5) {
            case 0: {
                action = new ShakeEnterTheme((int) item.getDuration(), true, textureWidth, textureHeight);
                break;
            }
            case 1: {
                action =
                        new SlideEnterTheme((int) item.getDuration(), true, textureWidth, textureHeight);
                break;
            }
            case 2: {
                action = new ShakeOutTheme((int) item.getDuration(), true, textureWidth, textureHeight);
                break;
            }
            case 3: {
                action = new FourPanelAction((int) item.getDuration(), true, textureWidth, textureHeight);
                break;
            }
            case 4: {
                action = new MultiPanelAction((int) item.getDuration(), true, textureWidth, textureHeight);
                break;
            }
        }
        return action;
    }
}
