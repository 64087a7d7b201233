/*
 * Builds a slide with a main panel entering by fade(0, 1), a side panel scaling in from 0.01, and
 * particles at four fixed points, drawn after the superclass drawing. init must run before
 * drawLast or onDestroy, since the panels get their bitmaps and the particles are created there.
 * The list must hold at least two bitmaps; the second is shared by the side panel and the
 * particles.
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

public class ParticleSidePanelAction extends ThemeAction2  {
    private ActionFrame mainPanel;
    private ActionFrame sidePanel;
    private ParticleEffect particles;

    public ParticleSidePanelAction(int duration, boolean isHorizontal, int px, int py) {
        super(duration, 1200, 2500, 1200);

        this.stayAction = new StayAction(2500, false, 1.0f, 0.2f, 1.2f);
        this.enterAnimation = new MoveActionBuilder( 1200).scale(1.2f, 1.2f).noZAxis(true).depth(0).build();

        isNoZaxis = isHorizontal;

        mainPanel = new ActionFrame(duration, 1200, 2500, 1200, true);
        mainPanel.setEnterAnimation(new MoveActionBuilder( 1200).noZAxis(true).fade( 0, 1).build());

        sidePanel = new ActionFrame(duration, 1200, 2500, 1200, true);

        // The enter scale runs from 0.01 to 1, so the side panel starts almost at zero size. The
        // addStep values 0 and 1 are passed to the builder as given.
        sidePanel.setEnterAnimation(new MoveActionBuilder( 1200).noZAxis(true).scale(0.01f, 1).addStep(0).addStep(1).build());

    }

    @Override
    public void drawLast() {
        // Superclass drawing runs first, then the main panel, side panel and particles, in that
        // order.
        super.drawLast();
        mainPanel.drawFrame();
        sidePanel.drawFrame();
        particles.draw();
    }

    @Override
    public void init(Bitmap currentBitmap, Bitmap nextBitmap, List bitmaps, int width, int height) {
        super.init(currentBitmap, nextBitmap, bitmaps, width, height);

        mainPanel.init((Bitmap) bitmaps.get(0), width, height);
        mainPanel.setVertex(pos);

        // Landscape and square screens get 1.2 and portrait gets 1.0. For 1080x1920, width <
        // height picks 1.0. For 1920x1080 or 1080x1080 it picks 1.2.
        float panelScale = 1.0f;

        if(width < height){
            panelScale = 1.0f;
        }else{
            panelScale = 1.2f;
        }

        sidePanel.init((Bitmap) bitmaps.get(1), width, height);
        // Passes the screen size, the side bitmap's own pixel size, the values 0 and 0.85, and the
        // chosen scale for both axes.
        sidePanel.adjustScaling(width, height, ((Bitmap) bitmaps.get(1)).getWidth(), ((Bitmap) bitmaps.get(1)).getHeight(), 0, 0.85f, panelScale, panelScale);

        // Points sit at ±0.9 on both axes, each with timeline 360.
        float[][] locations = {{-0.9f, -0.9f}, {-0.9f,0.9f},{0.9f, -0.9f}, {0.9f,0.9f}};
        int[] timelines = {360,360,360,360};

        particles = (ParticleEffect) new ParticleConfig(ParticleType.FIX_COORD, bitmaps.subList(1, 2)).timelines( timelines).locations( locations).build();

        particles.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainPanel.onDestroy();
        sidePanel.onDestroy();
        particles.onDestroy();
    }
}
