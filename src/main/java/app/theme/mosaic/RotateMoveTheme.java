/*
 * Abstract animated theme that gives each item a blurred Z-axis rotation move, then a non-dynamic
 * hold, then a plain move for any time left over. Even and odd positions use mirrored angles and
 * offsets, and setupAction adds nothing.
 */
package app.theme.mosaic;

import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.BlurMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget2;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.ArrayList;

import app.theme.render.BaseTheme;

public abstract class RotateMoveTheme extends BaseTheme {

    @Override
    protected boolean isAnimated() {
        return true;
    }

    @Override
    protected int getCycleDuration() {
        // Twice the 2120 ms stage length used in buildActions.
        return 4240;
    }

    @Override
    public boolean hasMoveAction() {
        return true;
    }

    @Override
    protected int getActionCount() {
        return 2;
    }

    @Override
    protected ArrayList buildActions(int pos, long duration) {
        ArrayList list = new ArrayList();
        // This writes the inherited field on each call, so it holds 2120 from the first build
        // onward.
        stageDuration = 2120;
        // even and odd items rotate in opposite directions
        if (pos % 2 == 0) {
            // The 17 and 15 arguments to calcDuration in the first two actions sum to 32. The even
            // branch turns from -10 to 10 degrees at 0.9 scale, starting at x 0.5 and ending at y
            // -0.3.
            list.add(new MoveActionBuilder(calcDuration(2120, 17, 32), width, height, true)
                    .setBlurAction(new BlurMoveAction(true, false, false, false)).setRotation(AnimateInfo.ROTATION.Z_ANXIS)
                    .setStartAngle(-10).setEndAngle(10).setScale(0.9f, 0.9f).setStartX(0.5f).setEndY(-0.3f).build());
            list.add(new MoveActionBuilder(calcDuration(stageDuration, 15, 32), width, height, true).
                    setDynamic(false).build());
            // Any time past the 2120 ms stage goes to a third, default move: an item of 5000 ms
            // gets a 2880 ms tail, while one of 2120 ms or less gets none.
            if (duration > stageDuration) {
                list.add(new MoveActionBuilder((int) (duration - stageDuration), width, height, true).build());
            }
        } else {
            // Mirror of the even branch: 10 to -10 degrees, start x -0.5, end y 0.3.
            list.add(new MoveActionBuilder(calcDuration(2120, 17, 32), width, height, true)
                    .setBlurAction(new BlurMoveAction(true, false, false, false)).setRotation(AnimateInfo.ROTATION.Z_ANXIS)
                    .setStartAngle(10).setEndAngle(-10).setScale(0.9f, 0.9f).setStartX(-0.5f).setEndY(0.3f).build());
            list.add(new MoveActionBuilder(calcDuration(stageDuration, 15, 32), width, height, true).
                    setDynamic(false).build());
            if (duration > stageDuration) {
                list.add(new MoveActionBuilder((int) (duration - stageDuration), width, height, true).build());
            }
        }
        return list;
    }

    @Override
    protected void setupAction(int pos, ActionTarget2 action) {

    }

}
