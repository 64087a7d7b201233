/*
 * Builds a two-layer downward-scroll transition on ThemeAction2. The inherited animations enter
 * from the right and leave toward the bottom, and firstLayer repeats that motion. secondLayer
 * enters with a 0.01-to-1 scale and exits with an alpha change from 1 to 0. The constructor
 * creates firstLayer, but secondLayer is built only in initWidget, so initWidget must have run
 * before init, drawWiget or onDestroy reach it. init binds the first two bitmaps, and a shorter
 * list makes List.get throw IndexOutOfBoundsException.
 */
package app.effects.theme;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

/**
 * 往下滚动
 */

public class ScrollTransition extends ThemeAction2 {


    private ActionFrame secondLayer, firstLayer;

    @Override
    public void initWidget() {
        int frameStayTime = 1200;
        int frameTotalTime = 3000;
        // Timed from the inherited totalTime rather than a constructor argument; the values passed
        // after it are 1200, 3000 and 1200.
        secondLayer = new ActionFrame(totalTime, 1200, frameTotalTime, frameStayTime, true);
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200).setNoZaxis(true).setZ(0f).setScale(0.01f, 1f).build());
        // The -0.1 y offset here equals the y that init later passes to adjustScaling.
        secondLayer.getEnterAnimation().setOffset(true, 0, -0.1f);
        secondLayer.setZView(0.0f);
        secondLayer.setOutAnimation(new MoveActionBuilder(1200).setZ(0).setNoZaxis(true).setAlpha(1, 0).build());
    }

    /**
     * 往下滚动
     */
    public ScrollTransition(int themeTime, boolean isNoZaxis) {
        super(themeTime, 1200, 2500, 1200);

        stayAction = new StayAction(2500, true, 1, 0.1f, 1.0f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(2f, 0, 0, 0).setOrientation(AnimateInfo.ORIENTATION.RIGHT));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0, 0, 0, 2f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM));

        this.isNoZaxis = isNoZaxis;
        int frameStayTime = 2500;
        firstLayer = new ActionFrame(themeTime, 1200, frameStayTime, 1200, true);
        firstLayer.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(2f, 0, 0, 0).setOrientation(AnimateInfo.ORIENTATION.RIGHT)));
        firstLayer.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0, 0, 0, 2f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
        firstLayer.setZView(0.0f);
    }

    @Override
    public void drawWiget() {
        firstLayer.drawFrame();
        secondLayer.drawFrame();
    }

    @Override
    public void init(Bitmap newBitmap, Bitmap oldBitmap, List bitmaps, int previewWidth, int previewHeight) {
        super.init(newBitmap, oldBitmap, bitmaps, previewWidth, previewHeight);
        firstLayer.init((Bitmap) bitmaps.get(0), previewWidth, previewHeight);
        firstLayer.setVertex(pos);

        secondLayer.init((Bitmap) bitmaps.get(1), previewWidth, previewHeight);
        // Width at least height gives 3.0, so 1080x1080 and 1920x1080 both scale by 3, while
        // 1080x1920 scales by 2.
        float scaling = previewWidth >= previewHeight ? 3.0f : 2.0f;
        secondLayer.adjustScaling(previewWidth, previewHeight, ((Bitmap) bitmaps.get(1)).getWidth(), ((Bitmap) bitmaps.get(1)).getHeight(), 0, -0.1f, scaling, scaling);
    }

    @Override
    public void onDestroy() {
        // The base is released before secondLayer, and firstLayer is released last.
        super.onDestroy();
        secondLayer.onDestroy();
        firstLayer.onDestroy();
    }
}
