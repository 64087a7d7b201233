/*
 * Configures a child-less spin transition at depth -2.5: a full reversed Y-axis turn on entry, a
 * surface-sized Z-rotation spring, and a surface-sized full Z turn on exit.
 */
package pagetransition;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class ZSpinFlip extends ActionFrame {

    public ZSpinFlip(int totalDuration, int width, int height) {
        // Phase lengths 1200, 1800 and 1200 match the enter move, spring and out move below.
        super(totalDuration, 1200, 1800, 1200);


        spring = new SpringAction(1800, AnimateInfo.STAY.ROTATE_Z, width, height);
        spring.setZ(-2.5f);
        enterMove = new MoveActionBuilder(1200).translate(2, 0, 0, 0).setZ(-2.5f).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE,
                0, 360).build();
        outMove = new MoveActionBuilder(1200).translate(0, 0, -2, 2).setZ(-2.5f)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360).setSize(width, height).build();


    }

    @Override
    public void init(Bitmap faceTexture, Bitmap maskTexture, List<Bitmap> backTexture, int width, int height) {
        // Only forwards to the base initialisation.
        super.init(faceTexture, maskTexture, backTexture, width, height);
    }
}
