/*
 * Configures a child-less flip whose base-class moves rotate a full turn about X on entry, hold on
 * a Y spring, and rotate a full turn about Y on exit. No depth is set, unlike the sibling flips.
 */
package pagetransition;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

public class SpringSpinFlip extends ActionFrame {


    public SpringSpinFlip(int totalDuration) {
        // Phase lengths 1200, 1800 and 1200 match the enter move, spring and out move below.
        super(totalDuration, 1200, 1800, 1200);


        spring = new SpringAction(1800, AnimateInfo.STAY.SPRING_Y);
        enterMove = new MoveActionBuilder(1200).translate(0, -2.5f, 0, 0)
                .rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 360)
                .build();

        // The exit shifts by -2.5 and turns 0 to 360 degrees about Y.
        outMove = new MoveActionBuilder(1200).translate(0, 0, -2.5f, 0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 360)
                .build();
    }

}
