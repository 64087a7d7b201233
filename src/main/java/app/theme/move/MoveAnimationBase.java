/*
 * Supplies the timing for the move theme, with eight steps per cycle. The first five steps use
 * 1333 and the last three 800, so a pass totals 5 × 1333 + 3 × 800 = 9065, the value getDuration
 * returns. buildActions writes the shared stepDuration field for the given index before building
 * that step's actions, so the field holds the length of the step built most recently.
 */
package app.theme.move;

import com.prisario.mediasdk.module.opengl.theme.action.ActionTarget;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMotion;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.ExitMotion;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.ArrayList;

import app.theme.render.BaseTheme;

public abstract class MoveAnimationBase extends BaseTheme {

    @Override
    protected int getStepCount() {
        return 8;
    }

    @Override
    protected ArrayList<ActionTarget> buildActions(int index, long duration) {
        ArrayList<ActionTarget> result = new ArrayList<>();
        // Long steps get an enter that scales from 1.0 to 1.1 and an exit that scales back. The
        // hold is the step minus scaleDuration(step, 10, 40), where 10 is the two 5s passed for
        // enter and exit.
        if (index % 8 < 5) {
            this.stepDuration = 1333;
            int fadeInDuration = scaleDuration(this.stepDuration, 5, 40);
            result.add(new MoveActionBuilder(fadeInDuration, this.width, this.height, true)
                    .setMotion(new EnterMotion(false, true, false, false))
                    .setScale(1.0F, 1.1F)
                    .build());
            int fadeOutDuration = scaleDuration(this.stepDuration, 5, 40);
            result.add(new MoveActionBuilder(fadeOutDuration, this.width, this.height, true)
                    .setMotion(new ExitMotion(false, true, false, false))
                    .setScale(1.1F, 1.0F)
                    .build());

            result.add(new MoveActionBuilder(this.stepDuration
                    - scaleDuration(this.stepDuration, 10, 40), this.width, this.height, true)
                    .build());
            // Any duration beyond the step becomes one extra plain action, so a duration of 2000
            // on a 1333 step adds 667, cast to int.
            if (duration > this.stepDuration) {
                result.add(new MoveActionBuilder((int) (duration - this.stepDuration), this.width, this.height, true)
                        .build());
            }
        } else {
            // Short steps get no enter action, only the exit followed by the remaining hold,
            // worked out with the same 7 and 24.
            this.stepDuration = 800;
            result.add(new MoveActionBuilder(scaleDuration(this.stepDuration, 7, 24), this.width, this.height, true)
                    .setMotion(new ExitMotion(false, true, false, false))
                    .setScale(1.1F, 1.0F)
                    .build());

            result.add(new MoveActionBuilder(this.stepDuration - scaleDuration(this.stepDuration, 7, 24), this.width, this.height, true)
                    .build());
            if (duration > this.stepDuration) {
                result.add(new MoveActionBuilder((int) (duration - this.stepDuration), this.width, this.height, true)
                        .build());
            }
        }
        return result;
    }

    @Override
    public boolean isReversible() {
        return true;
    }

    @Override
    protected boolean keepsLastFrame() {
        return true;
    }

    @Override
    protected void bindTarget(int index, ActionTarget actionTarget) {

    }

    @Override
    protected int getDuration() {
        return 9065;
    }

}
