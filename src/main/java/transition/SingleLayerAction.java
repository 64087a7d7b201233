/*
 * Shows the first bitmap as one scaled layer over the base action, with an enter from
 * ORIENTATION.TOP at 1.1 scale and an exit toward ORIENTATION.LEFT. The layer differs from the
 * stationary top strips used elsewhere in this package. It uses the four-argument ActionFrame
 * constructor with 3000 as the middle duration, sits at zView -2.5 and enters with a translation.
 */
package transition;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.StayAction;

import java.util.List;

/**
 * 单图  从上向下 缩小移动
 */

public class SingleLayerAction extends ThemeAction2 {

    private ActionFrame layer;


    public SingleLayerAction(int index, boolean isNoZaxis, int vw, int vh) {
        super(index, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 3, 0.1f, 1.1f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, -2, 0, 0).orientation(AnimateInfo.ORIENTATION.TOP).scale(1.1f, 1.1f));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 2, 0).orientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;

        // zView -2.5 is given twice, once on the frame and once on its enter animation.
        layer = new ActionFrame(index, 1200, 3000, 1200);
        layer.setZView(-2.5f);
        layer.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).translate(1, 0, 0, 0).build());
    }

    @Override
    public void drawWiget() {
        layer.drawFrame();
    }

    @Override
    public void init(Bitmap display, Bitmap last, List<Bitmap> bts, int vw, int vh) {
        super.init(display, last, bts, vw, vh);

        // The frame stays 2 by 2 for every aspect; only frameY varies. For example, a 1080 by 1920
        // view takes the vw < vh branch and gets 0.8.
        float frameWidth = 2, frameHeight = 2;
        float frameX = 0f, frameY;
        if (vw == vh) {
            // 1:1
            frameY = 0.7f;
        } else if (vw < vh) {// height > width
            // 9:16
            frameY = 0.8f;
        } else {
            // 16:9
            frameY = 0.6f;
        }
        layer.init(bts.get(0), vw, vh);
        layer.adjustScaling(vw, vh, bts.get(0).getWidth(), bts.get(0).getHeight(), frameX, frameY, frameWidth, frameHeight);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        layer.onDestroy();
    }
}
