/*
 * Picks one of five theme actions by currentIndex modulo 5, builds it from the item's duration
 * cast to int and the next canvas size with isNoZaxis true, then stores it in the inherited
 * currentAction and returns it.
 */
package app.theme.wipe2;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

public class ThemeActionFactory extends ActionFactory {

    @Override
    public ThemeAction createAction(MediaItem item, int currentIndex, int nextCanvasWidth, int nextCanvasHeight) {
        // Indices cycle every five items, e.g. 7 gives case 2, a VertexWaveAction; a negative
        // index gives a negative remainder, matches no case, and the previous currentAction is
        // returned.
        switch (currentIndex % 5) {
            case 0:
                // 模板1
                currentAction = new DualPanelZoomAction((int) item.getDuration(), true, nextCanvasWidth, nextCanvasHeight);
                break;
            case 1:
                // 模板2
                currentAction = new PanelFadeOutAction((int) item.getDuration(), true, nextCanvasWidth, nextCanvasHeight);
                break;
            case 2:
                // 模板3
                currentAction = new VertexWaveAction((int) item.getDuration(), true, nextCanvasWidth, nextCanvasHeight);
                break;
            case 3:
                // 模板4
                currentAction = new DualPanelFlipAction((int) item.getDuration(), true, nextCanvasWidth, nextCanvasHeight);
                break;
            case 4:
                // 模板5
                currentAction = new DualPanelSlideAction((int) item.getDuration(), true, nextCanvasWidth, nextCanvasHeight);
                break;
        }
        return currentAction;
    }
}
