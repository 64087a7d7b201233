/*
 * Builds a theme whose main image enters with LEFT orientation, holds through a StayAction and
 * leaves with BOTTOM orientation. Meanwhile three widget layers enter with BOTTOM orientation one
 * after another, at delays of 500, 1000 and 1500. The constructor creates all three ActionFrame
 * layers, so init can size them right away. init places each layer according to the shape of the
 * output (portrait, square or landscape), and drawWiget draws them in a fixed order each frame.
 * onDestroy releases the base action and then each layer.
 */
package app.effects;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.StayAction;

import java.util.List;

public class FadeThreeLayerTheme extends ThemeAction2 {

    private ActionFrame layerOne;
    private ActionFrame layerTwo;
    private ActionFrame layerThree;


    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
    }

    /**
     * Draw order is layerThree, layerOne, layerTwo, so layerTwo is drawn last.
     */
    @Override
    public void drawWiget() {
        layerThree.drawFrame();
        layerOne.drawFrame();
        layerTwo.drawFrame();
    }

    @Override
    public void init(Bitmap sourceImg, Bitmap filterImg, List<Bitmap> images, int matWidth, int matHeight) {
        super.init(sourceImg, filterImg, images, matWidth, matHeight);
        // stick is passed as both scale arguments of adjustScaling; for layerOne only square
        // output uses 4, and the other shapes use 3.
        float stick = 3f;
        if (matWidth < matHeight)
            stick = 3f;
        else if (matWidth == matHeight) {
            stick = 4;
        } else {
            stick = 3f;
        }
        // layerOne stays centered horizontally; its vertical center is 0.82 for portrait, 0.8 for
        // square and 0.65 for landscape.
        float centerY = 0.65f;
        if (matWidth < matHeight) {
            centerY = 0.82f;
        } else if (matWidth == matHeight) {
            centerY = 0.8f;
        }
        layerOne.init(images.get(0), matWidth, matHeight);
        layerOne.adjustScaling(matWidth, matHeight, images.get(0).getWidth(), images.get(0).getHeight(), 0f, centerY, stick, stick);

        // layerTwo sits left of center: portrait gives -0.2 and 0.9 with stick 4, square gives
        // -0.2 and 0.85 with 5, and landscape gives -0.3 and 0.85 with 4.
        float centerX = -0.2f;
        stick = 4f;
        centerY = 0.85f;
        if (matWidth < matHeight) {
            centerX = -0.2f;
            centerY = 0.9f;
        } else if (matWidth == matHeight) {
            centerX = -0.2f;
            centerY = 0.85f;
        } else {
            centerX = -0.3f;
            centerY = 0.85f;
        }
        if (matWidth < matHeight)
            stick = 4f;
        else if (matWidth == matHeight) {
            stick = 5;

        } else {
            stick = 4f;

        }
        layerTwo.init(images.get(1), matWidth, matHeight);
        layerTwo.adjustScaling(matWidth, matHeight, images.get(1).getWidth(), images.get(1).getHeight(), centerX, centerY, stick, stick);
        // layerThree mirrors layerTwo with a positive horizontal center, e.g. landscape gives 0.3
        // against layerTwo's -0.3, with the same sticks and vertical centers.
        if (matWidth < matHeight) {
            stick = 4f;
            centerX = 0.2f;
            centerY = 0.9f;
        } else if (matWidth == matHeight) {
            stick = 5;

            centerX = 0.2f;
            centerY = 0.85f;
        } else {
            stick = 4f;
            centerX = 0.3f;
            centerY = 0.85f;
        }
        layerThree.init(images.get(2), matWidth, matHeight);
        layerThree.adjustScaling(matWidth, matHeight, images.get(2).getWidth(), images.get(2).getHeight(), centerX, centerY, stick, stick);

    }


    public FadeThreeLayerTheme(int totalTime, boolean isNoZaxis, int matWidth, int matHeight) {
        // The values 1200, 2500 and 1200 match the durations given below to the enter builder, the
        // StayAction and the out builder.
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 1f, 0.1f, 1.1f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(-2.5f, 0, 0, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT).setScale(1.1f, 1.1f));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0, 0, 0, -2).setOrientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;
        // The layer start values 1700, 2200 and 2700 each equal 1200 plus that layer's enter delay
        // of 500, 1000 and 1500.
        layerOne = new ActionFrame(totalTime, 1700, 2500, 1200, true);
        layerOne.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.BOTTOM).setTranslate(0, 1, 0, 0).setDelay(500).setWidget(true)));
        layerOne.setZView(0f);
        layerTwo = new ActionFrame(totalTime, 2200, 1500, 1200, true);
        layerTwo.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.BOTTOM).setTranslate(0, 1, 0, 0).setSmooth(true).setWidget(true).setDelay(1000)));
        // Only layerTwo gets an out animation, built with alpha 1.
        layerTwo.setOutAnimation(new MoveActionBuilder(1200).setAlpha(1f).build());
        layerTwo.setZView(0f);
        layerThree = new ActionFrame(totalTime, 2700, 1500, 1200, true);
        layerThree.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.BOTTOM).setTranslate(0, 1, 0, 0).setSmooth(true).setWidget(true).setDelay(1500)));
        layerThree.setZView(0f);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        layerOne.onDestroy();
        layerTwo.onDestroy();
        layerThree.onDestroy();
    }
}
