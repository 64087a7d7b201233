/*
 * Runs a slide theme with the base image and two matted panels. The first panel uses the theme's
 * own enter and out settings, and the second slides in after a delay and fades out. init loads
 * mattingList bitmaps 0 and 1 and places the second panel's quad by screen shape. drawWiget and
 * onDestroy handle the panels in a fixed order.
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

public class SlideTwoPanelTheme extends ThemeAction2 {
    private ActionFrame primaryPanel;
    private ActionFrame secondaryPanel;

    public SlideTwoPanelTheme(int delay, boolean isNoZaxis, int screenWidth, int screenHeight) {
        super(delay, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 3.0F, 0.1F, 1.0F);
        this.enterAnimation = new MoveAnimation((new MoveActionBuilder(1200)).setTranslate(0.0F, -2.0F, 0.0F, 0.0F).setOrientation(AnimateInfo.ORIENTATION.TOP));
        this.outAnimation = new MoveAnimation((new MoveActionBuilder(1200)).setTranslate(0.0F, 0.0F, 2.0F, 0.0F).setOrientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;
        this.primaryPanel = new ActionFrame(delay, 1200, 2500, 1200, true);
        this.primaryPanel.setEnterAnimation((new MoveAnimation((new MoveActionBuilder(1200)).setTranslate(0.0F, -2.0F, 0.0F, 0.0F).setOrientation(AnimateInfo.ORIENTATION.TOP))));
        this.primaryPanel.setOutAnimation(new MoveAnimation((new MoveActionBuilder(1200)).setTranslate(0.0F, 0.0F, 2.0F, 0.0F).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        this.primaryPanel.setZView(0.0F);
        // Starts 1200 before the theme; 1700 covers its 1200 enter move plus the 500 setDelay.
        this.secondaryPanel = new ActionFrame(delay - 1200, 1700, 2500, 1200, true);
        this.secondaryPanel.setEnterAnimation(new EnterMoveAction((new MoveActionBuilder(1200)).setOrientation(AnimateInfo.ORIENTATION.BOTTOM).setTranslate(0.0F, -1.0F, 0.0F, 0.0F).setDelay(500).setFade(true)));
        this.secondaryPanel.setZView(0.0F);
        // This out animation only fades alpha from 1.0 to 0.0; no translate is set on it.
        this.secondaryPanel.setOutAnimation((new MoveActionBuilder(1200)).setStartValue(0.0F).setFade(true).setAlphaRange(1.0F, 0.0F).build());
    }

    @Override
    public void drawWiget() {
        this.primaryPanel.drawFrame();
        this.secondaryPanel.drawFrame();
    }

    @Override
    public void init(Bitmap currentImage, Bitmap nextImage, List<Bitmap> mattingList, int screenWidth, int screenHeight) {
        super.init(currentImage, nextImage, mattingList, screenWidth, screenHeight);
        this.primaryPanel.init(mattingList.get(0), screenWidth, screenHeight);
        // mattingList needs at least two bitmaps; the first panel reuses the pos set by
        // super.init.
        this.primaryPanel.setVertex(this.pos);
        this.secondaryPanel.init(mattingList.get(1), screenWidth, screenHeight);
        float[] secondaryVertices;
        // Shape picks the strip. Square uses y 0.8..0.9 across x -0.7..0.7, and portrait uses y
        // -0.92..-0.82 at the same width. Landscape uses x 0.2..0.85 and y 0.75..0.85.
        if (screenWidth == screenHeight) {
            secondaryVertices = new float[]{-0.7F, 0.9F, -0.7F, 0.8F, 0.7F, 0.9F, 0.7F, 0.8F};
        } else if (screenWidth < screenHeight) {
            secondaryVertices = new float[]{-0.7F, -0.82F, -0.7F, -0.92F, 0.7F, -0.82F, 0.7F, -0.92F};
        } else {
            secondaryVertices = new float[]{0.2F, 0.85F, 0.2F, 0.75F, 0.85F, 0.85F, 0.85F, 0.75F};
        }

        // pos keeps this quad after init returns.
        this.pos = secondaryVertices;
        this.secondaryPanel.setVertex(this.pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.primaryPanel.onDestroy();
        this.secondaryPanel.onDestroy();
    }
}
