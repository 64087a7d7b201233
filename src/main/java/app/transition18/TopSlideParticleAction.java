/*
 * Builds a theme transition in which the main picture enters from the top and leaves to the left,
 * with two overlay frames and a particle layer. The constructor sets the timings, the animations
 * and a scale stay action on the second overlay. init must then get at least three bitmaps: index
 * 0 for the first overlay, index 1 for the second, and index 2 as the particle texture. Each
 * drawWiget draws the particles and then both overlays, and onDestroy releases the base action,
 * both overlays and the particle renderer.
 */
package app.transition18;

import android.graphics.Bitmap;

import app.ixtefen.ScaleStayAction;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class TopSlideParticleAction extends ThemeAction2 {

    private ParticleRenderer particles;
    private ActionFrame firstLayer, secondLayer;

    public TopSlideParticleAction(int screenHeight, boolean isNoZaxis, int previousOrientation, int newOrientation) {
        super(screenHeight, 1200, 2500, 1200);
        // The third argument is 3.0 here, where the other transitions pass 1.0.
        stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1.0f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0.0f, -2.0f, 0.0f, 0.0f)
                .orientation(AnimateInfo.ORIENTATION.TOP));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0.0f, 0.0f, 2.0f, 0.0f)
                .orientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;
        firstLayer = new ActionFrame(screenHeight - 1200, 1700, 0, 1200, true);
        firstLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .depth(0.0f).flat(true).fade(0, 1.0f).build());
        firstLayer.setZView(0.0f);
        firstLayer.setOutAnimation(new MoveActionBuilder(1200)
                .depth(0.0f).flat(true).fade(1.0f, 0).build());
        // Unlike the first overlay, this one is built from the full screenHeight and has 3000 as
        // its third argument.
        secondLayer = new ActionFrame(screenHeight, 1200, 3000, 1200, true);
        secondLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .translate(0.0f, 1.0f, 0.0f, 0.0f)
                .flat(true).build());
        secondLayer.setZView(0.0f);
        secondLayer.setOutAnimation(new MoveActionBuilder(1200)
                .depth(0.0f).flat(true).fade(1.0f, 0).build());
        // The stay scale is chosen by orientation: 0.75 when equal, 0.82 when previous < new, and
        // 0.7 when previous > new. These are the same three values init uses as this overlay's Y
        // translate.
        float scaleY = previousOrientation == newOrientation ?
                0.75f : previousOrientation < newOrientation ?
                0.82f : 0.7f;
        secondLayer.setStayAction(new ScaleStayAction(2500,
                previousOrientation, newOrientation, 0, scaleY));
        // The renderer is created here, so its particle clock starts at construction rather than
        // at init or at the first draw.
        particles = new ParticleRenderer();
    }

    @Override
    public void drawWiget() {
        // Particles are drawn first, so both overlays are drawn after them.
        particles.draw();
        firstLayer.drawFrame();
        secondLayer.drawFrame();
    }

    @Override
    public void init(Bitmap originalBitmap, Bitmap layerBitmap, List<Bitmap> bitmapList,
                   int previousOrientation, int newOrientation) {
        super.init(originalBitmap, layerBitmap, bitmapList, previousOrientation, newOrientation);
        // The first overlay's placement uses the same values as LeftSlideAction; for example,
        // previous > new gives scale 2.0 and translate (-0.5, -0.55).
        float scaleX = previousOrientation == newOrientation ?
                1.5f : previousOrientation < newOrientation ?
                1.5f : 2.0f;
        float scaleY = previousOrientation == newOrientation ?
                1.5f : previousOrientation < newOrientation ?
                1.5f : 2.0f;
        float translateX = previousOrientation == newOrientation ?
                -0.4f : previousOrientation < newOrientation ?
                -0.35f : -0.5f;
        float translateY = previousOrientation == newOrientation ?
                -0.65f : previousOrientation < newOrientation ?
                -0.8f : -0.55f;
        firstLayer.init(bitmapList.get(0), previousOrientation, newOrientation);
        firstLayer.adjustScaling(previousOrientation, newOrientation,
                bitmapList.get(0).getWidth(),
                bitmapList.get(0).getHeight(), translateX, translateY, scaleX, scaleY);
        // For the second overlay, scale is 1.5, 1.2 or 2.0 and translate Y is 0.75, 0.82 or 0.7,
        // for equal, previous smaller and previous larger respectively, with X translate 0.
        scaleX = previousOrientation == newOrientation ?
                1.5f : previousOrientation < newOrientation ?
                1.2f : 2.0f;
        scaleY = previousOrientation == newOrientation ?
                1.5f : previousOrientation < newOrientation ?
                1.2f : 2.0f;
        translateY = previousOrientation == newOrientation ?
                0.75f : previousOrientation < newOrientation ?
                0.82f : 0.7f;
        secondLayer.init(bitmapList.get(1), previousOrientation, newOrientation);
        secondLayer.adjustScaling(previousOrientation, newOrientation,
                bitmapList.get(1).getWidth(),
                bitmapList.get(1).getHeight(), 0f,
                translateY, scaleX, scaleY);
        // subList(2, 3) is a one-element view holding bitmap 2, and a list with fewer than three
        // bitmaps throws IndexOutOfBoundsException.
        particles.loadTextures(bitmapList.subList(2, 3));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        particles.onDestroy();
    }


}
