/*
 * Maps an index to one of five preset transition actions, cycling so every fifth index repeats a
 * preset; each preset gets the item's duration narrowed to int.
 */
package app.transition.presets;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

public class ActionSelector extends ActionFactory {

    @Override
    public ThemeAction createAction(final MediaItem mediaItem, final int trinIndex, final int width, final int height) {
        // Index modulo 5 picks the preset, e.g. index 7 gives 2 and a SixTileDropTransition; a
        // negative index gives a negative remainder, matches no case, and the inherited action is
        // returned unchanged.
        switch (trinIndex % 5) {
            case 0:
                action = new SixTileMoveTransition((int) mediaItem.getDuration(), true);
                break;
            case 1:
                action = new FiveTileSlideTransition((int) mediaItem.getDuration(), true, width, height);
                break;
            case 2:
                action = new SixTileDropTransition((int) mediaItem.getDuration(), true);
                break;
            case 3:
                action = new SevenPieceAltAction((int) mediaItem.getDuration(), true, width, height);
                break;
            case 4:
                action = new SevenPieceAction((int) mediaItem.getDuration(), true, width, height);
                break;
        }
        return action;
    }
}
