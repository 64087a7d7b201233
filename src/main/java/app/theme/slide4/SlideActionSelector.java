/*
 * Chooses the theme action for each media item from its position. It passes the item's duration
 * cast to int and the view size to the chosen constructor, with the horizontal flag always true.
 * Each created action is stored in the inherited currentAction field before being returned. The
 * lifecycle overrides only delegate to the superclass.
 */
package app.theme.slide4;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

public class SlideActionSelector extends ActionFactory {

    // Cycles through seven layouts by item index
    @Override
    public ThemeAction createAction(MediaItem mediaItem, int index, int width, int height) {
        // For example, index 9 gives 9 % 7 = 2, a SingleZoomPanelAction. Remainders 4 and 6 both
        // give a TriplePanelSlideAction. A negative index yields a negative remainder, falls to
        // default, and returns whatever currentAction already holds.
        switch (index % 7) {
            case 0:
                currentAction = new ParticleMainPanelAction((int) mediaItem.getDuration(), true, width, height);
                break;
            case 1:
                currentAction = new SingleFadePanelAction((int) mediaItem.getDuration(), true, width, height);
                break;
            case 2:
                currentAction = new SingleZoomPanelAction((int) mediaItem.getDuration(), true, width, height);
                break;
            case 3:
                currentAction = new ParticleSidePanelAction((int) mediaItem.getDuration(), true, width, height);
                break;
            case 4:
                currentAction = new TriplePanelSlideAction((int) mediaItem.getDuration(), true, width, height);
                break;
            case 5:
                currentAction = new ParticleOnlyAction((int) mediaItem.getDuration(), true, width, height);
                break;
            case 6:
                currentAction = new TriplePanelSlideAction((int) mediaItem.getDuration(), true, width, height);
                break;
            default:
                break;
        }
        return currentAction;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDraw() {
        super.onDraw();
    }

    @Override
    public void onSizeChanged(int px, int px2, int py, int py2, int viewWidth, int viewHeight) {
        super.onSizeChanged(px, px2, py, py2, viewWidth, viewHeight);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
