/*
 * Builds a three-layer split-swing transition on ThemeAction2. The base image and firstLayer enter
 * from the left and leave to the left, secondLayer enters from the top, and thirdLayer has a
 * 3000-long enter translate toward negative x. Compared with split flip, it negates secondLayer's
 * y offsets and thirdLayer's x offset. The constructor fixes timings and animations, and init
 * binds the first three bitmaps and fits two of them to the preview shape. drawWiget draws the
 * layers in order, and onDestroy frees the base and then each layer.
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
 * split swing
 */

public class SplitSwingTransition extends ThemeAction2 {

    private ActionFrame firstLayer, secondLayer, thirdLayer;

    public SplitSwingTransition(int themeTime, boolean isNoZaxis, int previewWidth, int previewHeight) {
        super(themeTime, 1200, 2500, 1200);

        // The third argument is 2, between split flip's 3 and the scroll and diagonal variants' 1.
        stayAction = new StayAction(2500, true, 2, 0.1f, 1.0f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(-2f, 0, 0, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0, 0, 2f, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT));

        this.isNoZaxis = isNoZaxis;
        int frameStayTime = 2500;
        firstLayer = new ActionFrame(themeTime, 1200, frameStayTime, 1200, true);
        firstLayer.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(-2f, 0, 0, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        firstLayer.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0, 0, 2f, 0).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        firstLayer.setZView(0.0f);

        this.isNoZaxis = isNoZaxis;
        frameStayTime = 1200;
        int frameTotalTime = 3000;
        // After themeTime this frame gets 1200, 3000 and 1200; thirdLayer below gets 3000, 0 and
        // 1200.
        secondLayer = new ActionFrame(themeTime, 1200, frameTotalTime, frameStayTime, true);
        secondLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setZ(0).setNoZaxis(true).setTranslate(0, -1, 0, 0).setOrientation(AnimateInfo.ORIENTATION.TOP)));
        secondLayer.setZView(0.0f);
        secondLayer.setOutAnimation(new MoveActionBuilder(1200).setZ(0).setNoZaxis(true).setAlpha(1, 0).build());

        frameStayTime = 3000;
        frameTotalTime = 0;
        thirdLayer = new ActionFrame(themeTime, frameStayTime, frameTotalTime, 1200, true);
        thirdLayer.setEnterAnimation(new MoveActionBuilder(3000).setZ(0).setNoZaxis(true).setTranslate(-1.5f, 0.5f, 0, 0).build());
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
    public void init(Bitmap newBitmap, Bitmap oldBitmap, List layers, int previewWidth, int previewHeight) {
        super.init(newBitmap, oldBitmap, layers, previewWidth, previewHeight);
        // Requires three bitmaps in the list; with fewer, List.get throws
        // IndexOutOfBoundsException.
        firstLayer.init((Bitmap) layers.get(0), previewWidth, previewHeight);
        firstLayer.setVertex(pos);
        secondLayer.init((Bitmap) layers.get(1), previewWidth, previewHeight);
        float s = previewWidth >= previewHeight ? (previewWidth > previewHeight ? 3.0f : 2.0f) : 2.0f;
        // Same cases as split flip with y negated: -0.5 for landscape, -0.6 for a square and -0.7
        // for portrait; s is 3.0 for landscape and 2.0 otherwise.
        float y = previewWidth >= previewHeight ? (previewWidth > previewHeight ? -0.5f : -0.6f) : -0.7f;
        secondLayer.adjustScaling(previewWidth, previewHeight, ((Bitmap) layers.get(1)).getWidth(), ((Bitmap) layers.get(1)).getHeight(), 0, y, s, s);

        thirdLayer.init((Bitmap) layers.get(2), previewWidth, previewHeight);
        s = previewWidth >= previewHeight ? 4.0f : 3.0f;
        y = previewWidth >= previewHeight ? -0.4f : -0.5f;
        // x 0.5 is the negation of the diagonal and split-flip offset; a 1920x1080 preview gives s
        // 4.0 and y -0.4.
        thirdLayer.adjustScaling(previewWidth, previewHeight, ((Bitmap) layers.get(2)).getWidth(), ((Bitmap) layers.get(2)).getHeight(), 0.5f, y, s, s);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        secondLayer.onDestroy();
        thirdLayer.onDestroy();
        firstLayer.onDestroy();
    }
}
