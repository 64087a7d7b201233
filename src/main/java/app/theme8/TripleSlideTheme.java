/*
 * Layers three frames over the base ThemeAction2 animation. The left and center frames share the
 * base's LEFT-entry, LEFT-exit moves and 1200/2500/1200 timing, while rightPart has a scale enter
 * and an alpha exit. Unlike DoubleSlideTheme, the frames are built in initWidget rather than the
 * constructor, so init, drawWiget and onDestroy all depend on initWidget having run first. init
 * binds list bitmaps 0, 1 and 2 to the left, center and right frames.
 */
package app.theme8;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import app.ixtefen.StayAction;

public class TripleSlideTheme extends ThemeAction2 {
    /**
     * Null until initWidget assigns them.
     */
    private ActionFrame centerPart, leftPart, rightPart;

    public TripleSlideTheme(int totalTime, boolean isNoZaxis) {
        super(totalTime, 1200, 2500, 1200);
        // Same as DoubleSlideTheme's stay action except for the third argument, 2.0 instead of 3.
        this.stayAction = new StayAction(2500, true, 2.0f, 0.1f, 1);
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(-2, 0, 0, 0).orientation(AnimateInfo.ORIENTATION.LEFT));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 2, 0).orientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;
    }

    @Override
    public void drawWiget() {
        centerPart.drawFrame();
        leftPart.drawFrame();
        rightPart.drawFrame();
    }

    @Override
    public void init(Bitmap sourceBitmap, Bitmap effectBitmap, List<Bitmap> bitmaps, int maxSize, int minSide) {
        // bitmaps needs at least three entries, or get(2) throws IndexOutOfBoundsException.
        super.init(sourceBitmap, effectBitmap, bitmaps, maxSize, minSide);
        leftPart.init(bitmaps.get(0), maxSize, minSide);
        leftPart.alignTo(maxSize, minSide, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), AnimateInfo.ORIENTATION.TOP);

        centerPart.init(bitmaps.get(1), maxSize, minSide);
        // centerPart takes its vertices from the inherited pos array instead of aligning to its
        // bitmap size.
        centerPart.setVertex(pos);

        rightPart.init(bitmaps.get(2), maxSize, minSide);
        rightPart.alignScaled(maxSize, minSide, bitmaps.get(2).getWidth(), bitmaps.get(2).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, 0.4f, 1.3f);
    }

    @Override
    public void initWidget() {
        // All three frames take the base's 1200/2500/1200 timing.
        centerPart = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        centerPart.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(-2, 0, 0, 0).orientation(AnimateInfo.ORIENTATION.LEFT)));
        centerPart.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 2, 0).orientation(AnimateInfo.ORIENTATION.LEFT)));

        leftPart = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        leftPart.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(-2, 0, 0, 0).orientation(AnimateInfo.ORIENTATION.LEFT)));
        leftPart.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 2, 0).orientation(AnimateInfo.ORIENTATION.LEFT)));

        rightPart = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        // The enter uses scale(0.01, 1) about anchor x 1, y 0.4, and both this and the alpha exit
        // are built with keep(true).
        rightPart.setEnterAnimation(new MoveActionBuilder(1200)
                .scale(0.01f, 1)
                .keep(true)
                .anchorX(1f)
                .anchorY(0.4f).build());
        rightPart.setOutAnimation(new MoveActionBuilder(1200)
                .alpha(1f, 0)
                .keep(true).build());

    }

    @Override
    public void onDestroy() {
        // Base resources are released before the three frames.
        super.onDestroy();
        leftPart.onDestroy();
        centerPart.onDestroy();
        rightPart.onDestroy();
    }
}
