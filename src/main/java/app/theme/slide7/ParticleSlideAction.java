/*
 * Shows one bitmap fading in over the slide, with a particle system built from a second bitmap
 * drawn after it. The slide enters and leaves through its own MoveAnimations. The main frame is
 * built in the constructor, but the particle system exists only after init, so drawWiget and
 * onDestroy need init to have run first.
 */
package app.theme.slide7;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.particle.ParticleConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleSystem;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;

import java.util.List;

import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.LEFT;
import static com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION.TOP;

public class ParticleSlideAction extends ThemeAction2
{

    private ParticleSystem particles;
    private ActionFrame mainAction;

    public ParticleSlideAction(int totalTime, boolean isNoZaxis, int maxWidth, int maxHeight)
    {
        super(totalTime, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 3f, 0.1f, 1f);
        this.enterAnimation =
                new MoveAnimation(new MoveActionBuilder(1200).translate(0, -2, 0, 0).direction(TOP));
        this.outAnimation =
                new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 2, 0).direction(LEFT));
        this.isNoZaxis = isNoZaxis;
        // Unlike the particle system, this frame is ready as soon as the object is constructed,
        // and init only binds its bitmap.
        mainAction = new ActionFrame(totalTime, 1200, 1500, 1200, true);
        mainAction.setEnterAnimation(new MoveActionBuilder(1200).noZAxis(true).alpha(0.0f, 1.0f).build());
        mainAction.setZView(0.0f);
    }


    @Override
    public void drawWiget()
    {
        mainAction.drawFrame();
        particles.draw();
    }

    @Override
    public void init(Bitmap preFrame, Bitmap nextFrame, List actionFrames, int screenWidth, int screenHeight)
    {
        super.init(preFrame, nextFrame, actionFrames, screenWidth, screenHeight);
        // Index 0 feeds the main frame. The list needs at least two entries because subList(1, 2)
        // takes exactly the second one for the particles.
        mainAction.init((Bitmap) actionFrames.get(0), screenWidth, screenHeight);
        // This frame takes its vertices from the inherited pos field rather than from
        // adjustScaling, unlike the frames in the other slide layouts.
        mainAction.setVertex(pos);
        // One angle (360) and one coordinate pair (0.0, 0.4) go with the single particle bitmap.
        particles = new ParticleConfig(ParticleType.FIX_COORD, actionFrames.subList(1, 2))
                .angles(new int[]{360}).coords(new float[][]{{0.0f, 0.4f}}).build();
        particles.create();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mainAction.onDestroy();
        particles.onDestroy();
    }
}
