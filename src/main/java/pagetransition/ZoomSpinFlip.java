/*
 * Configures a child-less transition at depth -2.5: it enters with a surface-sized full Z-axis
 * turn, holds on a Z-rotation spring sized to the surface, and leaves with a quarter turn about Y.
 */
package pagetransition;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

public class ZoomSpinFlip extends ActionFrame {


    public ZoomSpinFlip(int totalDuration, int width, int height) {
        // Phase lengths 1200, 1800 and 1200 match the enter move, spring and out move below.
        super(totalDuration, 1200, 1800, 1200);


        spring = new SpringAction(1800, AnimateInfo.STAY.ROTATE_Z, width, height);
        spring.setZ(-2.5f);


        enterMove = new MoveActionBuilder(1200).translate(-2, 2, 0, 0)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360)
                .setSize(width, height)
                .setZ(-2.5f).build();

        // The exit turns only 0 to 90 degrees about Y, and it is not given the surface size.
        outMove = new MoveActionBuilder(1200).translate(0, 0, 2, 0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 90)
                .setZ(-2.5f).build();
    }

}
