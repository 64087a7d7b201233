/*
 * Turns a media item's position in a sequence into one of five four-piece theme actions, so
 * consecutive items cycle through different split layouts; each action gets the item's duration
 * and the canvas size.
 */
package app.theme.particle5;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

/**
 * 1.Split.Offset.
 * 2.Split.Top.
 * 3.Split.Out.
 * 4.Split.Bottom.
 * 5.Four.Layer.
 */
public class ActionSelector extends ActionFactory {


    @Override
    public ThemeAction create(MediaItem mediaItem, int index, int canvasWidth, int canvasHeight) {
        // stores the new action in the inherited field; other indices keep the previous one
        switch (index % 5) {
            case 0:
                // The duration is cast to the int track time the actions take, and every action
                // receives true for its horizontal flag.
                action = new SplitOffsetAction((int) mediaItem.getDuration(), true, canvasWidth, canvasHeight);
                break;
            case 1:
                action = new SplitTopAction((int) mediaItem.getDuration(), true, canvasWidth, canvasHeight);
                break;
            case 2:
                action = new SplitOutAction((int) mediaItem.getDuration(), true, canvasWidth, canvasHeight);
                break;
            case 3:
                action = new SplitBottomAction((int) mediaItem.getDuration(), true, canvasWidth, canvasHeight);
                break;
            case 4:
                action = new FourLayerTheme((int) mediaItem.getDuration(), true, canvasWidth, canvasHeight);
                break;
        }
        return action;
    }
}
