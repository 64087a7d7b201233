/*
 * A theme transition that slides the first source bitmap in from the bottom through an ActionFrame
 * and, after the enter phase, also draws a point-sprite particle effect textured with the second
 * bitmap. init must run before drawing, drawWiget renders each frame, and onDestroy releases the
 * parent and both owned parts.
 */
package app.transition.fades;

import android.graphics.Bitmap;

import app.particle.presets.ParticleFlowEffect;
import app.particle.presets.PointSpriteEffect;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class BottomZoomTheme extends ThemeAction2 {

    private ActionFrame mainAction;
    private PointSpriteEffect bitmapRenderer;

    public BottomZoomTheme(int index, boolean isNoZaxis) {
        super(index, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2f, 0.2f, 1f);
        this.isNoZaxis = isNoZaxis;
        setZView(0);
        mainAction = new ActionFrame(index, 3000, 0, 1200, true);
        mainAction.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(3000).setOrientation(AnimateInfo.ORIENTATION.BOTTOM).setRange(0, 1, 0, 0).setOffset(0)));
        mainAction.setZView(0);
        bitmapRenderer = new PointSpriteEffect(new ParticleFlowEffect(2));
    }

    @Override
    public void drawWiget() {
        mainAction.drawFrame();
        // During ENTER only the sliding frame shows; the particles are drawn in every later
        // status.
        if (getStatus() != ActionStatus.ENTER) {
            bitmapRenderer.draw();
        }
    }

    /**
     * imgSrcList must hold at least two bitmaps, index 0 for the frame and index 1 for the
     * particles, or a get call throws IndexOutOfBoundsException.
     */
    @Override
    public void init(Bitmap oldThumb, Bitmap newThumb, List<Bitmap> imgSrcList, int outputWidth, int outputHeight) {
        super.init(oldThumb, newThumb, imgSrcList, outputWidth, outputHeight);
        mainAction.init(imgSrcList.get(0), outputWidth, outputHeight);
        float ratio;
        // Portrait or square output uses ratio 1.6 and landscape uses 1; for example 1080x1920
        // gives 1.6 and 1920x1080 gives 1.
        if (outputWidth >= outputHeight) {
            if (outputWidth == outputHeight) {
                ratio = 1.6f;
            } else {
                ratio = 1;
            }
        } else {
            ratio = 1.6f;
        }
        mainAction.adjustLayout(outputWidth, outputHeight, imgSrcList.get(0).getWidth(), imgSrcList.get(0).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, 0, ratio);
        bitmapRenderer.setBitmap(imgSrcList.get(1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainAction.onDestroy();
        bitmapRenderer.onDestroy();
    }
}
