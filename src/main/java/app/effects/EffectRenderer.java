/*
 * Renders a slideshow: a filter group draws the cleared background each frame, and one theme
 * action, picked from six classes by item index, draws on top of it. onSizeChanged6 stores the
 * view size that applyItem and createEffect pass to each new action, so the size should arrive
 * before either is called; until then both dimensions are 0. applyItem and setEffect destroy the
 * previous action before replacing it, while createEffect builds one without installing it.
 * filterGroup, clearColor and currentAction are inherited from ThemeRenderer.
 */
package app.effects;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import app.theme.render.ThemeRenderer;
import app.util2.ColorUtils2;
import app.util2.Logger;

public class EffectRenderer extends ThemeRenderer {
    /**
     * Last width and height from onSizeChanged6; both stay 0 until it runs.
     */
    private int viewWidth;
    private int viewHeight;



    @Override
    public void applyItem(MediaItem item, int index) {
        // The old action is destroyed before the field is overwritten, so its resources are
        // released rather than lost.
        if (currentAction != null) currentAction.onDestroy();
        // Themes cycle by index modulo 6, e.g. index 8 gives 8 % 6 = 2 and a DragViewHolder.
        switch (index % 6) {
            case 0:
                currentAction = new FadeThreeLayerTheme((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 1:
                currentAction = new FilterHelper((int) item.getDuration(), true);break;
            case 2:
                currentAction = new DragViewHolder((int) item.getDuration(), true);break;
            case 3:
                currentAction = new SlideTwoLayerTheme((int) item.getDuration(), true);break;
            case 4:
                currentAction = new SlideThreeLayerTheme((int) item.getDuration(), true);break;
            case 5:
                currentAction = new ZoomThreeLayerTheme((int) item.getDuration(), true);break;
        }

        // init receives the stored view size; the item's filter is applied only when one is
        // present.
        currentAction.init(item, viewWidth, viewHeight);
        if (item.getAfilter() != null) {
            currentAction.setFilter(item.getAfilter());
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onRelease() {
    }

    @Override
    public void initialize() {
        // All four parsed components are 255, so each scales by 1/255 to 1.0f, giving GL an opaque
        // white clear color.
        int[] clearColorInt = ColorUtils2.parseColor("#FFffffff");
        clearColor[0] = clearColorInt[0] / 255f;
        clearColor[1] = clearColorInt[1] / 255f;
        clearColor[2] = clearColorInt[2] / 255f;
        clearColor[3] = clearColorInt[3] / 255f;
        filterGroup.setClearColor(clearColor);

    }

    @Override
    public void onCreate() {
        filterGroup.create();
    }

    @Override
    public void onDrawFrame() {
        // The background is drawn first and the action second, so the action appears over the
        // filter group output.
        filterGroup.draw();
        currentAction.drawFrame();
    }

    @Override
    public void onSizeChanged6(int x, int y, int width, int height, int matWidth, int matHeight) {
        filterGroup.setSize(width, height);
        Logger.log("render", "onSizeChanged....");
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void setEffect(ThemeAction effect) {
        if (currentAction != null) currentAction.onDestroy();
        // The new effect is not initialized here; an action returned by createEffect already is.
        currentAction = effect;


    }

    @Override
    public ThemeAction createEffect(MediaItem item, int index) {
        ThemeAction action=null;
        // Same mapping as applyItem, but the result is returned for the caller to hold or pass to
        // setEffect; currentAction is left untouched.
        switch (index % 6) {
            case 0:
                action = new FadeThreeLayerTheme((int) item.getDuration(), true, viewWidth, viewHeight);
                break;
            case 1:
                action = new FilterHelper((int) item.getDuration(), true);
                break;
            case 2:
                action = new DragViewHolder((int) item.getDuration(), true);
                break;
            case 3:
                action = new SlideTwoLayerTheme((int) item.getDuration(), true);
                break;
            case 4:
                action = new SlideThreeLayerTheme((int) item.getDuration(), true);
                break;
            case 5:
                action = new ZoomThreeLayerTheme((int) item.getDuration(), true);
                break;
        }

        action.init(item, viewWidth, viewHeight);
        if (item.getAfilter() != null) {
            action.setFilter(item.getAfilter());
        }
        return action;
    }

    @Override
    public ThemeAction getEffect() {
        return currentAction;
    }


    @Override
    public void onDestroy() {
        // The null checks let onDestroy run even if no action was ever set.
        if (filterGroup != null) {
            filterGroup.onDestroy();
        }
        if (currentAction != null) currentAction.onDestroy();
    }
}
