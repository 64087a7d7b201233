/*
 * Configures a flip that enters with a full reversed X-axis turn, holds on an X-rotation spring
 * and leaves with a half turn, all at depth -2.5. It adds no child frames, so all drawing stays
 * with the base class.
 */
package pagetransition;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class RotateFlip extends ActionFrame {

    public RotateFlip(int totalDuration, int width, int height) {
        // Phase lengths 1200, 1800 and 1200 match the enter move, spring and out move set below.
        super(totalDuration, 1200, 1800, 1200);

        enterMove = new MoveActionBuilder(1200).translate(2, -2, 0, 0).setZ(-2.5f).rotate(AnimateInfo.ROTATION.X_ANXIS_RE,
                0, 360).build();
        spring = new SpringAction(1800, AnimateInfo.STAY.ROTATE_X);
        // Gives the spring the same -2.5 depth as both moves, so all three phases run at one
        // depth.
        spring.setZ(-2.5f);
        outMove = new MoveActionBuilder(1200).translate(0, 0, 0, 2).setZ(-2.5f).rotate(AnimateInfo.ROTATION.X_ANXIS_RE,
                0, 180).build();
    }


    @Override
    public void init(Bitmap faceTexture, Bitmap maskTexture, List<Bitmap> backTexture, int width, int height) {
        // Adds nothing beyond the base initialisation.
        super.init(faceTexture, maskTexture, backTexture, width, height);
    }
}
