/*
 * Runs a slide theme in which three matted panels, each an ActionFrame with its own timing,
 * animations and quad, join the base image. The constructor sets all the animations. init loads
 * mattingList bitmaps 0, 1 and 2 into the panels and picks the quads of the second and third
 * panels by screen shape. drawWiget draws the panels in a fixed order, and onDestroy releases them
 * after the base.
 */
package app.theme.particles;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SlideThreePanelTheme extends ThemeAction2 {
    private ActionFrame primaryPanel;
    private ActionFrame secondaryPanel;
    private ActionFrame tertiaryPanel;

    public SlideThreePanelTheme(int delay, boolean isNoZaxis, int screenWidth, int screenHeight) {
        super(delay, 1200, 2500, 1200);
        // The third argument is 1.0 here but 3.0 in SlideTwoPanelTheme; the other values are the
        // same.
        this.stayAction = new StayAction(2500, true, 1.0F, 0.1F, 1.0F);
        this.enterAnimation = new MoveAnimation((new MoveActionBuilder(1200)).setTranslate(-2.0F, 0.0F, 0.0F, 0.0F).setOrientation(AnimateInfo.ORIENTATION.LEFT).setScale(1.0F, 1.0F));
        this.outAnimation = new MoveAnimation((new MoveActionBuilder(1200)).setTranslate(0.0F, 0.0F, 0.0F, -2.0F).setOrientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;
        // Same timing and move settings as the theme's own animations, but without setScale.
        this.primaryPanel = new ActionFrame(delay, 1200, 2500, 1200, true);
        this.primaryPanel.setEnterAnimation(new MoveAnimation((new MoveActionBuilder(1200)).setTranslate(-2.0F, 0.0F, 0.0F, 0.0F).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        this.primaryPanel.setOutAnimation(new MoveAnimation((new MoveActionBuilder(1200)).setTranslate(0.0F, 0.0F, 0.0F, -2.0F).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));
        this.primaryPanel.setZView(0.0F);
        // Starts 1200 before the theme; its 1700 equals the 1200 move plus the 500 setDelay of its
        // enter animation.
        this.secondaryPanel = new ActionFrame(delay - 1200, 1700, 2500, 1200, true);
        this.secondaryPanel.setEnterAnimation(new EnterMoveAction((new MoveActionBuilder(1200)).setOrientation(AnimateInfo.ORIENTATION.BOTTOM).setTranslate(0.0F, -1.0F, 0.0F, 0.0F).setDelay(500).setFade(true)));
        this.secondaryPanel.setZView(0.0F);
        this.tertiaryPanel = new ActionFrame(delay - 1200, 1700, 2500, 1200, true);
        // Built straight from the builder, and it translates with the opposite Y sign to the
        // second panel (1.0 against -1.0).
        this.tertiaryPanel.setEnterAnimation((new MoveActionBuilder(1200)).setStartValue(0.0F).setFade(true).setTranslate(0.0F, 1.0F, 0.0F, 0.0F).setDelay(500).build());
        this.tertiaryPanel.setZView(-0.0F);
    }

    @Override
    public void drawWiget() {
        this.primaryPanel.drawFrame();
        this.secondaryPanel.drawFrame();
        this.tertiaryPanel.drawFrame();
    }

    @Override
    public void init(Bitmap currentImage, Bitmap nextImage, List<Bitmap> mattingList, int screenWidth, int screenHeight) {
        super.init(currentImage, nextImage, mattingList, screenWidth, screenHeight);
        // mattingList must hold at least three bitmaps. The first panel takes the pos left by
        // super.init before pos is overwritten below.
        this.primaryPanel.init(mattingList.get(0), screenWidth, screenHeight);
        this.primaryPanel.setVertex(this.pos);
        this.secondaryPanel.init(mattingList.get(1), screenWidth, screenHeight);
        float[] secondaryVertices;
        // Quads are four x,y pairs ordered (-x, upper y), (-x, lower y), (+x, upper y), (+x, lower
        // y). Square is tested first, then portrait, then landscape; portrait spans x -0.75..0.75
        // and y 0.8..0.9.
        if (screenWidth == screenHeight) {
            secondaryVertices = new float[]{-0.8F, 0.9F, -0.8F, 0.75F, 0.8F, 0.9F, 0.8F, 0.75F};
        } else if (screenWidth < screenHeight) {
            secondaryVertices = new float[]{-0.75F, 0.9F, -0.75F, 0.8F, 0.75F, 0.9F, 0.75F, 0.8F};
        } else {
            secondaryVertices = new float[]{-0.4F, 0.89F, -0.4F, 0.74F, 0.4F, 0.89F, 0.4F, 0.74F};
        }

        this.pos = secondaryVertices;
        this.secondaryPanel.setVertex(this.pos);
        this.tertiaryPanel.init(mattingList.get(2), screenWidth, screenHeight);
        float[] tertiaryVertices;
        if (screenWidth == screenHeight) {
            // Each third-panel quad lies inside the second panel's quad for the same shape; in
            // portrait, y 0.82..0.86 sits within 0.8..0.9.
            tertiaryVertices = new float[]{-0.4F, 0.83F, -0.4F, 0.78F, 0.4F, 0.83F, 0.4F, 0.78F};
        } else if (screenWidth < screenHeight) {
            tertiaryVertices = new float[]{-0.35F, 0.86F, -0.35F, 0.82F, 0.35F, 0.86F, 0.35F, 0.82F};
        } else {
            tertiaryVertices = new float[]{-0.2F, 0.82F, -0.2F, 0.78F, 0.2F, 0.82F, 0.2F, 0.78F};
        }

        // After init, pos holds the third panel's quad, not the first panel's.
        this.pos = tertiaryVertices;
        this.tertiaryPanel.setVertex(this.pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.primaryPanel.onDestroy();
        this.secondaryPanel.onDestroy();
        this.tertiaryPanel.onDestroy();
    }
}
