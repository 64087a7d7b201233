/*
 * Picks one of seven effect actions for each media item by its index and hands it back as the
 * inherited currentAction. The lifecycle overrides only call through to ActionFactory.
 */
package theme.effect;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

public class ActionSwitcher extends ActionFactory {

    /**
     * 按序号循环选择动画
     *
     * @param item        item
     * @param index       序号
     * @param maxWidth    最大宽度
     * @param maxHeigth   最大高度
     */
    @Override
    public ThemeAction createAction(MediaItem item, int index, int maxWidth, int maxHeigth) {
        // index % 7 cycles the seven effects in the order listed; e.g. index 9 gives 9 % 7 = 2, so
        // a FixCoordParticleAction. The duration is truncated to int, and the maximum size is
        // passed on unchanged.
        switch (index % 7) {
            case 0:
                currentAction = new ScaleEnterAction((int) item.getDuration(), true, maxWidth, maxHeigth);
                break;
            case 1:
                currentAction = new DiagonalZoomAction((int) item.getDuration(), true, maxWidth, maxHeigth);
                break;
            case 2:
                currentAction = new FixCoordParticleAction((int) item.getDuration(), true, maxWidth, maxHeigth);
                break;
            case 3:
                currentAction = new SlideZoomAction((int) item.getDuration(), true, maxWidth, maxHeigth);
                break;
            case 4:
                currentAction = new HoverParticleAction((int) item.getDuration(), true, maxWidth, maxHeigth);
                break;
            case 5:
                currentAction = new CrossZoomAction((int) item.getDuration(), true, maxWidth, maxHeigth);
                break;
            case 6:
                currentAction = new FadeZoomAction((int) item.getDuration(), true, maxWidth, maxHeigth);
                break;
        }
        // The same instance is stored in currentAction and returned, so the caller and the factory
        // share it.
        return currentAction;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void drawFrame() {
        super.drawFrame();
    }

    @Override
    public void onSizeChanged(int centerX, int centerY, int maxWidth, int maxHeigth, int width, int height) {
        super.onSizeChanged(centerX, centerY, maxWidth, maxHeigth, width, height);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
