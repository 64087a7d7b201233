/*
 * Builds a page animation on ThemeAction2 from four bitmap layers: a full first layer, a second
 * layer entering from the bottom, and two scaled layers placed at mirrored negative and positive
 * coordinates. init binds bitmaps 0 to 3 in order and picks positions and scales from the aspect
 * ratio of showWidth and showHeight. drawWiget draws the four layers in that order, and onDestroy
 * releases the base and each layer.
 */
package app.transition9;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import app.ixtefen.StayAction;

public class QuadFadeAction extends ThemeAction2 {

    private ActionFrame firstLayer;
    private ActionFrame secondLayer;
    private ActionFrame thirdLayer;
    private ActionFrame fourthLayer;


    public QuadFadeAction(int drawSize, boolean isNoZaxis, int glWidth, int glHeight) {
        super(drawSize, 1200, 2500, 1200);
        stayAction = new StayAction(2500,true, 1.0f, 0.2f, 1.0f);
        // The base gets a scaled fading out animation here rather than an enter animation.
        outAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).setFade(true).build();
        this.isNoZaxis = isNoZaxis;

        setZView(0.0f);
        //一图层
        firstLayer = new ActionFrame(drawSize, 1200, 2500, 1200, true);
        firstLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setStartAlpha(0f).build());
        firstLayer.setZView(0.0f);

        //二图层
        secondLayer = new ActionFrame(drawSize, 1200, 2500, 1200, true);
        secondLayer.setZView(0.0f);
        secondLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setFade(true).setStartAlpha(0f)
                .translate(0, 1.0f, 0, 0.f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));

        thirdLayer = new ActionFrame(drawSize, 1200, 2500, 1200, true);
        thirdLayer.setZView(0.0f);
        // The third and fourth layers share scale(0.01f, 1f) but use opposite pivots, -1,-1 here
        // and 1,1 below, matching the negative and positive positions they get in init.
        thirdLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setStartAlpha(0f).scale(0.01f, 1f).build());
        thirdLayer.getEnterAnimation().setPivot(true, -1, -1f);

        fourthLayer = new ActionFrame(drawSize, 1200, 2500, 1200, true);
        fourthLayer.setZView(0.0f);
        fourthLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setStartAlpha(0f).scale(0.01f, 1f).build());
        fourthLayer.getEnterAnimation().setPivot(true, 1f, 1f);
    }

    @Override
    public void drawWiget() {
        firstLayer.drawFrame();
        secondLayer.drawFrame();
        thirdLayer.drawFrame();
        fourthLayer.drawFrame();
    }

    @Override
    public void init(Bitmap defMVBitmap, Bitmap preFrameThemeBitmap, List<Bitmap> mvBitmaps, int showWidth, int showHeight) {
        super.init(defMVBitmap, preFrameThemeBitmap, mvBitmaps, showWidth, showHeight);
        firstLayer.init(mvBitmaps.get(0), showWidth, showHeight);
        firstLayer.setVertex(pos);

        // For the second layer, scale is 3 in every case and only y varies: 0.8 for portrait and
        // 0.6 otherwise, since the defaults cover landscape.
        float scale = 3f;
        float y = 0.6f;
        if (showWidth < showHeight) {
            scale = 3;
            y = 0.8f;
        } else if (showWidth == showHeight) {
            scale = 3;
            y = 0.6f;
        }
        secondLayer.init(mvBitmaps.get(1), showWidth, showHeight);
        secondLayer.adjustScaling(
                showWidth, showHeight,
                mvBitmaps.get(1).getWidth(), mvBitmaps.get(1).getHeight(),
                0, y, scale, scale);


        // The third layer sits at negative coordinates: portrait -0.7,-0.85, square -0.75,-0.8,
        // landscape -0.8,-0.7.
        float left = -0.8f;
        float y1 = -0.7f;
        if (showWidth < showHeight) {
            left = -0.7f;
            y1 = -0.85f;
        } else if (showWidth == showHeight) {
            left = -0.75f;
            y1 = -0.8f;
        } else {
            left = -0.8f;
            y1 = -0.7f;
        }
        // scale is reassigned after the second layer has used it, and the new value is shared by
        // the third and fourth layers. A square 1000x1000 view gives 4; the other cases give 3.
        scale = 3f;
        if (showWidth < showHeight) {
            scale = 3f;
        } else if (showWidth == showHeight) {
            scale = 4f;
        } else {
            scale = 3f;
        }
        thirdLayer.init(mvBitmaps.get(2), showWidth, showHeight);
        thirdLayer.adjustScaling(
                showWidth, showHeight,
                mvBitmaps.get(2).getWidth(), mvBitmaps.get(2).getHeight(),
                left, y1, scale, scale);

        // The fourth layer mirrors the third with positive values, so a square view places them at
        // -0.75,-0.8 and 0.75,0.8.
        float right = 0.8f;
        float y2 = 0.7f;
        if (showWidth < showHeight) {
            right = 0.7f;
            y2 = 0.85f;
        } else if (showWidth == showHeight) {
            right = 0.75f;
            y2 = 0.8f;
        } else {
            right = 0.8f;
            y2 = 0.7f;
        }
        // get(3) means mvBitmaps needs at least four entries.
        fourthLayer.init(mvBitmaps.get(3), showWidth, showHeight);
        fourthLayer.adjustScaling(
                showWidth, showHeight,
                mvBitmaps.get(3).getWidth(), mvBitmaps.get(3).getHeight(),
                right, y2, scale, scale);

    }

    /**
     * Releases the base first, then the layers in draw order.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        thirdLayer.onDestroy();
        fourthLayer.onDestroy();
    }
}
