/*
 * Builds a page animation on ThemeAction2 from three bitmap layers: a full first layer, a second
 * layer on a small quad near x -1, y -1, and a third layer on a band near y 1. init binds bitmaps
 * 0, 1 and 2. It gives the second and third layers explicit vertex arrays chosen by aspect ratio,
 * where the other actions here use adjustScaling. drawWiget draws the layers in order, and
 * onDestroy releases the base and each layer.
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

public class TripleSlideAction extends ThemeAction2 {

    private ActionFrame firstLayer;
    private ActionFrame secondLayer;
    private ActionFrame thirdLayer;

    public TripleSlideAction(int drawSize, boolean isNoZaxis, int glWidth, int glHeight) {
        super(drawSize, 1200, 2500, 1200);
        stayAction = new StayAction(2500,false, 1.0f, 0.2f, 1.2f);
        // The base enter animation scales by 1.2 and fades, without the setStartAlpha(0f) used for
        // the layers.
        enterAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).setFade(true).build();
        this.isNoZaxis = isNoZaxis;

        setZView(0.0f);
        //一图层
        firstLayer = new ActionFrame(drawSize, 1200, 2500, 1200, true);
        firstLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setStartAlpha(0f).build());
        firstLayer.setZView(0.0f);

        //二图层
        secondLayer = new ActionFrame(drawSize, 1200, 2500, 1200, true);
        secondLayer.setZView(0.0f);
        // Built directly from the builder, unlike the third layer, which is wrapped in
        // EnterMoveAction with BOTTOM orientation.
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setStartAlpha(0f)
                .translate(-1.f, 0, 0, 0.f).build());

        //三图层
        thirdLayer = new ActionFrame(drawSize, 1200, 2500, 1200, true);
        thirdLayer.setZView(0.0f);
        thirdLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setFade(true).setStartAlpha(0f)
                .translate(0.0f, 1.0f, 0, 0.f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
    }

    @Override
    public void drawWiget() {
        firstLayer.drawFrame();
        secondLayer.drawFrame();
        thirdLayer.drawFrame();
    }

    @Override
    public void init(Bitmap defMVBitmap, Bitmap preFrameThemeBitmap, List<Bitmap> mvBitmaps, int showWidth, int showHeight) {
        super.init(defMVBitmap, preFrameThemeBitmap, mvBitmaps, showWidth, showHeight);
        firstLayer.init(mvBitmaps.get(0), showWidth, showHeight);
        firstLayer.setVertex(pos);

        secondLayer.init(mvBitmaps.get(1), showWidth, showHeight);
        // Each array holds four x,y pairs in the order of the inline labels. Every branch assigns
        // it, so the null never reaches setVertex. Landscape 1920x1080 gives x -1 to -0.6 and y -1
        // to -0.55.
        float[] leftPos = null;
        if (showWidth < showHeight) {
            leftPos = new float[]{
                    -1.0f, -0.8f,//左下角
                    -1.0f, -1f,//左上角
                    -0.6f, -0.8f,//右下角
                    -0.6f, -1f//右上角
            };
        } else if (showWidth == showHeight) {
            leftPos = new float[]{
                    -1.0f, -0.7f,//左下角
                    -1.0f, -1f,//左上角
                    -0.65f, -0.7f,//右下角
                    -0.65f, -1f//右上角
            };
        } else {
            leftPos = new float[]{
                    -1.0f, -0.55f,//左下角
                    -1.0f, -1f,//左上角
                    -0.6f, -0.55f,//右下角
                    -0.6f, -1f//右上角
            };
        }
        secondLayer.setVertex(leftPos);

        // Portrait and square span the full width, x -1 to 1, from y 0.98 down to 0.7 or 0.6.
        // Landscape covers only x 0 to 1, with y 0.55 to 0.98.
        float[] rightPos = null;
        if (showWidth < showHeight) {
            rightPos = new float[]{
                    -1.0f, 0.98f,//左下角
                    -1.0f, 0.7f,//左上角
                    1.0f, 0.98f,//右下角
                    1.0f, 0.7f//右上角
            };
        } else if (showWidth == showHeight) {
            rightPos = new float[]{
                    -1.0f, 0.98f,//左下角
                    -1.0f, 0.6f,//左上角
                    1.0f, 0.98f,//右下角
                    1.0f, 0.6f//右上角
            };
        } else {
            rightPos = new float[]{
                    0.0f, 0.98f,//左下角
                    0.0f, 0.55f,//左上角
                    1.0f, 0.98f,//右下角
                    1.0f, 0.55f//右上角
            };
        }


        // As for the other layers, setVertex follows init; mvBitmaps needs at least three entries.
        thirdLayer.init(mvBitmaps.get(2), showWidth, showHeight);
        thirdLayer.setVertex(rightPos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        thirdLayer.onDestroy();
    }
}
