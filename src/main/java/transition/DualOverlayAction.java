/*
 * Draws two bitmap layers and then a particle overlay over the base action. The constructor sets
 * an enter from ORIENTATION.RIGHT at 1.1 scale and an exit toward ORIENTATION.BOTTOM. init places
 * the first bitmap as a top strip, but only in portrait views. It puts the second bitmap in a
 * narrow band near the top and gives the third to the particle effect, so bts needs at least three
 * entries.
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
 * 动图叠加粒子  动图分层显示
 */

public class DualOverlayAction extends ThemeAction2 {

    private ParticleEffect overlay;
    private ActionFrame leftLayer;
    private ActionFrame rightLayer;

    public DualOverlayAction(int index, boolean isNoZaxis, int vw, int vh) {
        super(index, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 1, 0.1f, 1.1f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(2, 0, 0, 0).orientation(AnimateInfo.ORIENTATION.RIGHT).scale(1.1f, 1.1f));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 2).orientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;

        leftLayer = new ActionFrame(index, 1200, 2500, 1200, true);
        leftLayer.setEnterAnimation(new MoveActionBuilder(1200).stationary(true).zView(0).build());
        leftLayer.setZView(0);


        rightLayer = new ActionFrame(index, 1200, 2500, 1200, true);
        rightLayer.setEnterAnimation(new MoveActionBuilder(1200).stationary(true).zView(0).build());
        rightLayer.setZView(0);
        overlay = new ParticleEffect();
    }

    @Override
    public void drawWiget() {
        leftLayer.drawFrame();
        rightLayer.drawFrame();
        // Particles are drawn after both layers in every frame.
        overlay.draw();
    }

    @Override
    public void init(Bitmap display, Bitmap last, List<Bitmap> bts, int vw, int vh) {
        super.init(display, last, bts, vw, vh);
        leftLayer.init(bts.get(0), vw, vh);
        // Only the portrait branch gives leftLayer a real quad, the full-width strip from y = 1 to
        // 0.7. Square and landscape views put all four corners at 0,0, so the layer covers no
        // area.
        if (vw == vh) {
            pos = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
        } else if (vw < vh) {
            pos = new float[]{-1f, 1f, -1f, 0.7f, 1f, 1f, 1f, 0.7f};
        } else {
            pos = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
        }
        leftLayer.setVertex(pos);

        rightLayer.init(bts.get(1), vw, vh);
        // pos is reassigned to a fresh array rather than edited, so the array handed to leftLayer
        // above keeps its values. The band spans y 0.8 to 0.9 for square views and 0.93 to 0.98
        // for portrait. For landscape it narrows to x -0.3 to 0.3.
        if (vw == vh) {
            pos = new float[]{-0.55f, 0.9f, -0.55f, 0.8f, 0.55f, 0.9f, 0.55f, 0.8f};
        } else if (vw < vh) {
            pos = new float[]{-0.55f, 0.98f, -0.55f, 0.93f, 0.55f, 0.98f, 0.55f, 0.93f};
        } else {
            pos = new float[]{-0.3f, 0.9f, -0.3f, 0.8f, 0.3f, 0.9f, 0.3f, 0.8f};
        }
        rightLayer.setVertex(pos);
        // subList(2, 3) is a one-element view holding only the third bitmap. List.subList throws
        // IndexOutOfBoundsException when bts has fewer than three entries.
        overlay.loadTextures(bts.subList(2, 3));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftLayer.onDestroy();
        rightLayer.onDestroy();
    }
}
