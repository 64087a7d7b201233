/*
 * Builds a slide whose main panel enters with fade(0, 1) while a fixed-coordinate particle effect
 * plays at four points near the screen corners. The constructor sets the inherited stay and enter
 * animations. init creates the panel and particles from the bitmap list. drawLast draws the panel
 * and then the particles. onDestroy releases the superclass, the panel and the particles. init
 * must run before drawLast or onDestroy, because the particle effect is assigned only there.
 */
package app.theme.slide4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.particle.ParticleConfig;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleType;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.StayAction;

import java.util.List;

public class ParticleMainPanelAction extends ThemeAction2  {
    private ActionFrame mainPanel;
    private ParticleEffect particles;

    public ParticleMainPanelAction(int duration, boolean isHorizontal, int px, int p2) {
        super(duration, 1200, 2500, 1200, true);

        this.stayAction = new StayAction(2500, false, 1.0f, 0.2f, 1.2f);
        this.enterAnimation = new MoveActionBuilder( 1200).scale(1.2f, 1.2f).noZAxis(true).build();

        isNoZaxis = isHorizontal;

        mainPanel = new ActionFrame(duration, 1200, 2500, 1200, true);
        mainPanel.setEnterAnimation(new MoveActionBuilder( 1200).noZAxis(true).fade( 0, 1).build());
    }

    @Override
    public void drawLast() {
        mainPanel.drawFrame();
        particles.draw();
    }

    @Override
    public void init(Bitmap currentBitmap, Bitmap nextBitmap, List bitmap, int width, int height) {
        super.init(currentBitmap, nextBitmap, bitmap, width, height);

        // get(0) feeds the panel and subList(1, 2) below feeds the particles, so the list needs at
        // least two bitmaps or these calls throw IndexOutOfBoundsException.
        mainPanel.init((Bitmap) bitmap.get(0), width, height);
        // pos is read after super.init has run, so the panel takes the vertex data the superclass
        // holds at that point.
        mainPanel.setVertex(pos);

        // x sits at ±0.8 and y at ±0.9, with a timeline of 360 for each of the four entries in the
        // same order.
        float[][] locations = {{-0.8f, -0.9f}, {-0.8f,0.9f},{0.8f, -0.9f}, {0.8f,0.9f}};
        int[] timelines = {360,360,360,360};

        particles = (ParticleEffect) new ParticleConfig(ParticleType.FIX_COORD, bitmap.subList(1, 2)).timelines(timelines).locations(locations).build();

        particles.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainPanel.onDestroy();
        particles.onDestroy();
    }
}
