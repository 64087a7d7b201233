/*
 * Builds a three-layer transition on ThemeAction2. The inherited enter, stay and out animations
 * move the base image, and three ActionFrame layers each get their own timing, motion and fade.
 * The constructor fixes every timing and animation. init binds the first three bitmaps of the list
 * to the layers and fits the second and third to the preview shape. drawWiget draws the layers in
 * a fixed order, and onDestroy releases the base first and then each layer, so construction must
 * come before init and init before any draw.
 */
package app.effects.theme;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/**
 * 三角过渡
 */

public class DiagonalTransition extends ThemeAction2 {

    /**
     * Each layer is created in the constructor, so none is null after construction.
     */
    private ActionFrame firstLayer, secondLayer, thirdLayer;

    public DiagonalTransition(int themeTime, boolean isNoZaxis, int previewWidth, int previewHeight) {
        super(themeTime, 1200, 2500, 1200);

        stayAction = new StayAction(2500, true, 1, 0.1f, 1.0f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(-2f, 0, 0, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT).setScale(1f, 1f));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0, 0, 0, -2f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM));

        int frameStayTime = 2500;
        firstLayer = new ActionFrame(themeTime, 1200, frameStayTime, 1200, true);
        firstLayer.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(-2f, 0, 0, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        firstLayer.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0, 0, 0, -2f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
        firstLayer.setZView(0.0f);

        this.isNoZaxis = isNoZaxis;
        frameStayTime = 1200;
        int frameTotalTime = 3000;
        // Despite the reused local names, this frame receives 1200, 3000 and 1200 after themeTime;
        // the third layer below receives 3000, 0 and 1200.
        secondLayer = new ActionFrame(themeTime, 1200, frameTotalTime, frameStayTime, true);
        secondLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setZ(0).setNoZaxis(true).setTranslate(0, 1, 0, 0).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
        secondLayer.setZView(0.0f);
        secondLayer.setOutAnimation(new MoveActionBuilder(1200).setZ(0).setNoZaxis(true).setAlpha(1, 0).build());

        frameStayTime = 3000;
        frameTotalTime = 0;
        thirdLayer = new ActionFrame(themeTime, frameStayTime, frameTotalTime, 1200, true);
        thirdLayer.setEnterAnimation(new MoveActionBuilder(3000).setZ(0).setNoZaxis(true).setTranslate(1f, 0.5f, 0, 0).build());
        thirdLayer.setZView(0.0f);
        thirdLayer.setOutAnimation(new MoveActionBuilder(1200).setZ(0).setNoZaxis(true).setAlpha(1, 0).build());
    }

    @Override
    public void drawWiget() {
        firstLayer.drawFrame();
        secondLayer.drawFrame();
        thirdLayer.drawFrame();
    }

    @Override
    public void init(Bitmap newBitmap, Bitmap oldBitmap, List bitmaps, int previewWidth, int previewHeight) {
        super.init(newBitmap, oldBitmap, bitmaps, previewWidth, previewHeight);
        // With fewer than three bitmaps, init stops after super.init and leaves every layer
        // without a bitmap.
        if (bitmaps != null && bitmaps.size() < 3) {
            return;
        }
        firstLayer.init((Bitmap) bitmaps.get(0), previewWidth, previewHeight);

        firstLayer.setVertex(pos);

        secondLayer.init((Bitmap) bitmaps.get(1), previewWidth, previewHeight);
        // Landscape gives s 3.0 and y 0.5, a square gives 2.0 and 0.6, and portrait gives 1.5 and
        // 0.7; a 1920x1080 preview takes the first branch.
        float s = previewWidth >= previewHeight ? (previewWidth > previewHeight ? 3.0f : 2.0f) : 1.5f;
        float y = previewWidth >= previewHeight ? (previewWidth > previewHeight ? 0.5f : 0.6f) : 0.7f;
        secondLayer.adjustScaling(previewWidth, previewHeight, ((Bitmap) bitmaps.get(1)).getWidth(), ((Bitmap) bitmaps.get(1)).getHeight(), 0, y, s, s);

        thirdLayer.init((Bitmap) bitmaps.get(2), previewWidth, previewHeight);
        // Only two cases here: width at least height gives scale 4.0 and y -0.4, otherwise 3.0 and
        // -0.5, with x fixed at -0.5.
        s = previewWidth >= previewHeight ? 4.0f : 3.0f;
        y = previewWidth >= previewHeight ? -0.4f : -0.5f;
        thirdLayer.adjustScaling(previewWidth, previewHeight, ((Bitmap) bitmaps.get(2)).getWidth(), ((Bitmap) bitmaps.get(2)).getHeight(), -0.5f, y, s, s);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        thirdLayer.onDestroy();
    }
}
