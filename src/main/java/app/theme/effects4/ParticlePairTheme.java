/*
 * Shows two bitmaps as separate layers with particle sprites drawn over them, inside a frame that
 * enters with a full Z turn, stays with a SPRING_Y SpringAction and leaves with a half turn. The
 * constructor sets the frame's 1200/1800/1200 ms enter, stay and out animations and creates the
 * ParticleRenderer. initWidget creates the two layers; init then fills them from the bitmap list
 * and hands the remaining bitmaps to the renderer. drawWiget draws each layer and then the
 * particles, and onDestroy releases all three.
 */
package app.theme.effects4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.STAY;

import app.ixtefen.SpringAction;

import java.util.List;

public class ParticlePairTheme extends ActionFrame {
    private ActionFrame firstLayer;
    private ActionFrame secondLayer;
    private ParticleRenderer particleRenderer;

    public ParticlePairTheme(int duration, int screenWidth, int screenHeight) {
        super(duration, 1200, 1800, 1200);
        stayAnimation = new SpringAction(1800, STAY.SPRING_Y);
        enterAnimation = new MoveActionBuilder(1200).translate(-2.0f, -2.0f, 0.0f, 0.0f).rotate(ROTATION.Z_ANXIS, 0.0f, 360.0f).setScreenSize(screenWidth, screenHeight).build();
        outAnimation = new MoveActionBuilder(1200).translate(0.0f, 0.0f, 2.0f, 2.0f).rotate(ROTATION.Z_ANXIS, 0.0f, 180.0f).setScreenSize(screenWidth, screenHeight).build();
        particleRenderer = new ParticleRenderer();
    }

    @Override
    public void drawWiget() {
        this.firstLayer.drawFrame();
        this.secondLayer.drawFrame();
        // Drawn last, so the sprites land on top of both layers.
        particleRenderer.onDrawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List list, int screenWidth, int screenHeight) {
        // Base setup comes first, then the layers; firstLayer and secondLayer are created in
        // initWidget, which must already have run.
        super.init(bitmap, bitmap2, list, screenWidth, screenHeight);
        // First layer scale: 3.5 in portrait, 3 when square, 2 in landscape.
        float scale = screenWidth < screenHeight ? 3.5f : screenWidth == screenHeight ? 3 : 2;
        this.firstLayer.init((Bitmap) list.get(0), screenWidth, screenHeight);
        this.firstLayer.adjustScaling(screenWidth, screenHeight, ((Bitmap) list.get(0)).getWidth(), ((Bitmap) list.get(0)).getHeight(), -0.6f, 0.8f, scale, scale);
        // Second layer scale: 3 in portrait and landscape, 4 when square; its 0.6 position
        // argument mirrors the first layer's -0.6.
        float scaleReverse = 3;
        if (screenWidth >= screenHeight) {
            scaleReverse = screenWidth == screenHeight ? 4 : 3;
        }
        this.secondLayer.init((Bitmap) list.get(1), screenWidth, screenHeight);
        this.secondLayer.adjustScaling(screenWidth, screenHeight, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), 0.6f, 0.8f, scaleReverse, scaleReverse);

        // Bitmaps 2, 3 and 4 become the particle textures, so the list needs at least five
        // entries; subList is a view of the list, not a copy.
        particleRenderer.setTextures(list.subList(2, 5));
    }

    @Override
    public void initWidget() {
        // Both layers run for the theme's duration, with 1200 ms in and out and no stay; they
        // enter with translate values of -1 and 1 and fade alpha from 1 to 0 on the way out.
        this.firstLayer = new ActionFrame(this.duration, 1200, 0, 1200, true);
        this.firstLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(-1.0f, 0.0f, 0.0f, 0.0f).setFixed(true).setZ(0.0f).build());
        this.firstLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1.0f, 0.0f).setFixed(true).setZ(0.0f).build());
        this.firstLayer.setZView(0.0f);
        this.secondLayer = new ActionFrame(this.duration, 1200, 0, 1200, true);
        this.secondLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(1.0f, 0.0f, 0.0f, 0.0f).setFixed(true).setZ(0.0f).build());
        this.secondLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1.0f, 0.0f).setFixed(true).setZ(0.0f).build());
        this.secondLayer.setZView(0.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.firstLayer.onDestroy();
        this.secondLayer.onDestroy();
        this.particleRenderer.onDestroy();
    }
}
