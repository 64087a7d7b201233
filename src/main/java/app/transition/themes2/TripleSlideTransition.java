/*
 * Draws a full-surface base image with two smaller images over it. Their enter moves are mirrored
 * translations and both fade out at the end. All three widgets are built in the constructor. init
 * sizes the two side images with split counts and vertical positions that depend on whether the
 * ratio is 16:9. drawWiget runs the parent's widget drawing, then draws base, left and right in
 * that order.
 */
package app.transition.themes2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.imagecache.AppConfig;

import java.util.List;

public class TripleSlideTransition extends ThemeAction2 {
    private ActionFrame baseWidget, leftWidget, rightWidget;

    public TripleSlideTransition(int totalTime, boolean isNoZaxis, int surfaceWidth, int surfaceHeight) {
        super(totalTime, 1200, 2500, 1200);
        enterAnimation = new MoveActionBuilder(1200).setNoZaxis(isNoZaxis).build();
        this.isNoZaxis = isNoZaxis;
        int screenWidth = AppConfig.screenWidth;
        RatioType type = RatioType.NONE;
        baseWidget = buildNoneAnimationWidget();
        leftWidget = new ActionFrame(totalTime - 1200, 1200, 2500, 1200, true);
        // The left and right enter moves differ only in the sign of the first translate argument.
        // Both exits fade alpha from 1 to 0 with z fixed at 0.
        leftWidget.setEnterAnimation(new MoveActionBuilder(1200).setZ(0).setNoZaxis(true).setTranslate(-1, 0, 0, 0).build());
        leftWidget.setOutAnimation(new MoveActionBuilder(1200).setZ(0).setNoZaxis(true).setAlpha(1, 0).build());
        leftWidget.setZView(-0f);
        rightWidget = new ActionFrame(totalTime - 1200, 1200, 2500, 1200, true);
        rightWidget.setEnterAnimation(new MoveActionBuilder(1200).setZ(0).setNoZaxis(true).setTranslate(1, 0, 0, 0).build());
        rightWidget.setOutAnimation(new MoveActionBuilder(1200).setZ(0).setNoZaxis(true).setAlpha(1, 0).build());
        rightWidget.setZView(-0f);
    }

    /**
     * Returns {3, 6} by default and {2, 4} for 16:9, as a new array on each call. The two values
     * become the last two adjustScaling arguments for both side images.
     */
    private int[] getSplitCounts() {
        int[] splits = {3, 6};
        if (AppConfig.ratio == RatioType._16_9) {
            splits[0] = 2;
            splits[1] = 4;
        }
        return splits;
    }
    @Override
    public void drawWiget() {
        // The parent's widget drawing runs before the three layers here.
        super.drawWiget();
        baseWidget.drawFrame();
        leftWidget.drawFrame();
        rightWidget.drawFrame();
    }

    @Override
    public void init(Bitmap baseBitmap, Bitmap thumBitmap, List<Bitmap> bitmaps, int surfaceWidth, int surfaceHeight) {
        super.init(baseBitmap, thumBitmap, bitmaps, surfaceWidth, surfaceHeight);
        // Needs at least three bitmaps: index 0 is the base and indexes 1 and 2 are the side
        // images.
        baseWidget.init(bitmaps.get(0), surfaceWidth, surfaceHeight);
        pos = new float[]{-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
        baseWidget.setVertex(pos);
        int[] splits = getSplitCounts();
        int splitCount = splits[0];
        int splitCount2 = splits[1];
        leftWidget.init(bitmaps.get(1), surfaceWidth, surfaceHeight);
        // The second image is fitted into a full-width, half-height box at x -0.8. The third uses
        // x 0.8.
        leftWidget.adjustScaling(surfaceWidth, surfaceHeight / 2,
                bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(),
                -0.8f, 0.75f, splitCount, splitCount2);
        // With 16:9 the third image sits at y -0.7 while the second stays at 0.75. Other ratios
        // put both at 0.75.
        float rightY = AppConfig.ratio == RatioType._16_9 ? -0.7f : 0.75f;
        rightWidget.init(bitmaps.get(2),surfaceWidth,surfaceHeight);
        rightWidget.adjustScaling(surfaceWidth, surfaceHeight / 2,
                bitmaps.get(2).getWidth(), bitmaps.get(2).getHeight(),
                0.8f, rightY, splitCount, splitCount2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        baseWidget.onDestroy();
        leftWidget.onDestroy();
        rightWidget.onDestroy();
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
    }
}
