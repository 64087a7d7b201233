/*
 * Builds a page animation on ThemeAction2 from two bitmap layers and a cover overlay, with the
 * second layer entering from the top. init first checks its inputs, then binds bitmaps 0, 1 and 2
 * to the first layer, the second layer and the overlay. It positions the second layer by aspect
 * ratio. drawWiget draws the layers in order and the overlay last, and onDestroy releases the base
 * and each part.
 */
package app.transition9;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.util2.StringUtils;

import java.util.List;

import overlay.CoverOverlay;
import app.ixtefen.StayAction;

public class DualSlideAction extends ThemeAction2 {

    private ActionFrame firstLayer;
    private ActionFrame secondLayer;
    private CoverOverlay coverLayer;

    public DualSlideAction(int drawSize, boolean isNoZaxis, int glWidth, int glHeight) {
        super(drawSize, 1200, 2500, 1200);
        // Unlike the other actions in this package, no base enter or out animation is assigned
        // here, only the stay animation.
        stayAction = new StayAction(2500,true, 2.0f, 0.2f, 1f);
        this.isNoZaxis = isNoZaxis;

        setZView(0.0f);
        //一图层
        firstLayer = new ActionFrame(drawSize, 1200, 2500, 1200, true);
        firstLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setStartAlpha(0f).build());
        firstLayer.setZView(0.0f);

        //二图层
        secondLayer = new ActionFrame(drawSize, 1200, 2500, 1200, true);
        secondLayer.setZView(0.0f);
        // Mirrors DualLayerZoomAction's second layer: translate -1.0f with TOP instead of 1.0f
        // with BOTTOM.
        secondLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setFade(true).setStartAlpha(0f)
                .translate(0, -1.0f, 0, 0.f).setOrientation(AnimateInfo.ORIENTATION.TOP)));

        coverLayer = new CoverOverlay();
    }

    @Override
    public void drawWiget() {
        firstLayer.drawFrame();
        secondLayer.drawFrame();
        coverLayer.draw();
    }

    @Override
    public void init(Bitmap defMVBitmap, Bitmap preFrameThemeBitmap, List<Bitmap> mvBitmaps, int showWidth, int showHeight) {
        // Returns before any initialisation when the check fails. It does not check the list size,
        // so get(1) and get(2) still need three bitmaps.
        if (StringUtils.isInvalid(defMVBitmap) || StringUtils.isEmpty(mvBitmaps)) {
            return;
        }
        super.init(defMVBitmap, preFrameThemeBitmap, mvBitmaps, showWidth, showHeight);
        firstLayer.init(mvBitmaps.get(0), showWidth, showHeight);
        firstLayer.setVertex(pos);

        // Portrait and square both keep the defaults, scale 1.5 at y -0.8; only landscape differs,
        // so 1920x1080 gives scale 2 at y -0.7.
        float scale = 1.5f;
        float y = -0.8f;
        if (showWidth < showHeight) {
            scale = 1.5f;
            y = -0.8f;
        } else if (showWidth == showHeight) {
            scale = 1.5f;
            y = -0.8f;
        } else {
            scale = 2f;
            y = -0.7f;
        }
        secondLayer.init(mvBitmaps.get(1), showWidth, showHeight);
        secondLayer.adjustScaling(
                showWidth, showHeight,
                mvBitmaps.get(1).getWidth(), mvBitmaps.get(1).getHeight(),
                0, y, scale, scale);

        coverLayer.setBitmap(mvBitmaps.get(2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        coverLayer.onDestroy();
    }
}
