/*
 * Chooses the theme action for each media item by its position, cycling through slide, dual strip
 * and triple strip. Each action is built from the item's duration cast to int and from the output
 * size.
 */
package app.theme.action;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

public class ThemeActionFactory extends ActionFactory {

    @Override
    public ThemeAction getAction(MediaItem mediaItem, int position, int outWidth, int outHeight) {
        // for other remainders the previous action is returned unchanged
        switch (position % 3) {
            // Position 4 gives 4 % 3 = 1, which builds a DualStripAction; position 6 gives 0,
            // which builds a SingleSlideAction.
            case 0:
                currentAction = new SingleSlideAction((int) mediaItem.getDuration(), true, outWidth, outHeight);
                break;
            case 1:
                currentAction = new DualStripAction((int) mediaItem.getDuration(), true, outWidth, outHeight);
                break;
            case 2:
                currentAction = new TripleStripAction((int) mediaItem.getDuration(), true, outWidth, outHeight);
                break;
        }
        return currentAction;
    }
}
