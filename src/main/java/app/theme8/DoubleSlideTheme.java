/*
 * Layers two extra frames over the base ThemeAction2 animation. The base and leftPart share the
 * same 1200/2500/1200 timing and identical TOP-entry, LEFT-exit moves, while rightPart enters with
 * a 500 delay and BOTTOM orientation and exits by alpha. The constructor builds all three. init
 * binds the first two list bitmaps to the frames after the base init, drawWiget draws both frames,
 * and onDestroy releases the base and then the frames.
 */
package app.theme8;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import app.ixtefen.StayAction;

public class DoubleSlideTheme extends ThemeAction2 {

    private ActionFrame leftPart, rightPart;

    public DoubleSlideTheme(int totalTime, boolean isNoZaxis) {
        // The same three durations are repeated for leftPart below, so change them together to
        // keep the two in step.
        super(totalTime, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 3, 0.1f, 1);
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, -2, 0, 0).orientation(AnimateInfo.ORIENTATION.TOP));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 2, 0).orientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;

        leftPart = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        leftPart.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0, -2, 0, 0).orientation(AnimateInfo.ORIENTATION.TOP)));
        leftPart.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 2, 0).orientation(AnimateInfo.ORIENTATION.LEFT)));


        // 1700 is the 1200 enter length plus the 500 delay set on the enter move below.
        rightPart = new ActionFrame(totalTime, 1700, 0, 1200, true);
        rightPart.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(AnimateInfo.ORIENTATION.BOTTOM).translate(0, 1, 0, 0).smooth(true).keep(true).delay(500)));
        rightPart.setOutAnimation(new MoveActionBuilder(1200).startValue(0).keep(true).alpha(1, 0).build());

    }

    @Override
    public void drawFrame() {
        super.drawFrame();
    }

    @Override
    public void drawWiget() {
        leftPart.drawFrame();
        rightPart.drawFrame();
    }

    @Override
    public void init(Bitmap sourceBitmap, Bitmap effectBitmap, List<Bitmap> bitmaps, int maxSize, int minSide) {
        // bitmaps needs at least two entries, or get(1) throws IndexOutOfBoundsException.
        super.init(sourceBitmap, effectBitmap, bitmaps, maxSize, minSide);
        leftPart.init(bitmaps.get(0), maxSize, minSide);
        leftPart.alignTo(maxSize, minSide, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), AnimateInfo.ORIENTATION.TOP);

        rightPart.init(bitmaps.get(1), maxSize, minSide);
        // 0.75 when maxSize is below minSide, else 0.6; for example, 720 and 1280 give 0.75.
        float s = maxSize < minSide ? 3f / 4f : 0.6f;
        rightPart.adjustScaling(maxSize, minSide,
                bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), 0, s, 1.2f, 1.2f);

    }

    @Override
    public void onDestroy() {
        // Base resources are released first, then each frame's.
        super.onDestroy();
        leftPart.onDestroy();
        rightPart.onDestroy();
    }

}
