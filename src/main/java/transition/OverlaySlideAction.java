/*
 * Shows one bitmap as a full-width strip at the top of the base action and draws a particle
 * overlay after it each frame. The constructor sets an enter from ORIENTATION.LEFT at 1.1 scale
 * and an exit toward ORIENTATION.BOTTOM. init uses the first bitmap for the strip and the second
 * for the particles.
 */
package transition;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.particle2.ParticleEffect;
import app.ixtefen.StayAction;

import java.util.List;

/**
 * 动图显示，动图移动效果，进入从左进出屏幕下方
 */

public class OverlaySlideAction extends ThemeAction2 {

    private ParticleEffect overlay;
    private ActionFrame layer;


    public OverlaySlideAction(int index, boolean isNoZaxis, int vw, int vh) {
        super(index, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 1, 0.1f, 1.1f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(-2.5f, 0, 0, 0).orientation(AnimateInfo.ORIENTATION.LEFT).scale(1.1f, 1.1f));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, -2).orientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;
        layer = new ActionFrame(index, 1200, 2500, 1200, true);
        layer.setEnterAnimation(new MoveActionBuilder(1200).stationary(true).zView(0).build());
        layer.setZView(0);
        overlay = new ParticleEffect();
    }

    @Override
    public void drawWiget() {
        layer.drawFrame();
        overlay.draw();
    }

    @Override
    public void init(Bitmap display, Bitmap last, List<Bitmap> bts, int vw, int vh) {
        super.init(display, last, bts, vw, vh);
        layer.init(bts.get(0), vw, vh);

        // The three aspect branches give the same quad: x from -1 to 1 and y from 0.7 to 1,
        // reading the values as x,y pairs.
        if (vw == vh) {
            pos = new float[]{-1f, 1f, -1f, 0.7f, 1f, 1f, 1f, 0.7f};
        } else if (vw < vh) {
            pos = new float[]{-1f, 1f, -1f, 0.7f, 1f, 1f, 1f, 0.7f};
        } else {
            pos = new float[]{-1f, 1f, -1f, 0.7f, 1f, 1f, 1f, 0.7f};
        }
        layer.setVertex(pos);
        // subList(1, 2) passes only the second bitmap; bts needs at least two entries or subList
        // throws IndexOutOfBoundsException.
        overlay.loadTextures(bts.subList(1, 2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        layer.onDestroy();
    }
}
