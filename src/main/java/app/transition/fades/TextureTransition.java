/*
 * Combines one picture layer with a point-sprite particle effect textured from a second bitmap.
 * The layer enters with translate(2.0, 0) while the transition scales by 1.2. Outside the enter
 * phase, the sprites are drawn after the layer each frame. init scales the layer by orientation
 * and hands mList.get(1) to the sprites, and onDrawArraysAfter leaves texture unit 1 unbound with
 * unit 0 active.
 */
package app.transition.fades;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.particle.presets.ParticleFlowEffect;
import app.particle.presets.PointSpriteEffect;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

public class TextureTransition extends ThemeAction2 {
    private ActionFrame layer;

    private PointSpriteEffect textureHolder;


    public TextureTransition(int totalFrames, boolean isNoZaxis) {
        super(totalFrames, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 1.0F, 0.2F, 1.2f);
        enterAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).setEnabled(true).setOffset(0).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0);

        // The layer's stay length is 1500, shorter than the 2500 passed to the transition.
        layer = new ActionFrame(totalFrames, 1200, 1500, 1200, true);
        layer.setEnterAnimation(new MoveActionBuilder(1200).translate(2.0f, 0.0f, 0, 0).setEnabled(true).setOffset(0.0F).build());
        layer.setZView(0);

        textureHolder = new PointSpriteEffect(new ParticleFlowEffect(0));
    }


    @Override
    public void drawWiget() {
        layer.drawFrame();
        // Sprites are skipped during ENTER and drawn after the layer in every other status.
        if (getStatus() != ActionStatus.ENTER) {
            textureHolder.draw();
        }
    }


    @Override
    public void init(Bitmap src, Bitmap dst, List<Bitmap> mList, int surfaceWidth, int surfaceHeight) {
        super.init(src, dst, mList, surfaceWidth, surfaceHeight);
        layer.init(mList.get(0), surfaceWidth, surfaceHeight);
        float times = 1.0f;

        // times is 1.6 when width does not exceed height and 1.0 for landscape. It is passed with
        // BOTTOM orientation and a 0.0 offset.
        if (surfaceWidth < surfaceHeight) {
            times = 1.6f;
        } else if (surfaceWidth == surfaceHeight) {
            times = 1.6f;
        } else {
            times = 1f;
        }

        layer.adjustScalingByOrientation(surfaceWidth, surfaceHeight, mList.get(0).getWidth(), mList.get(0).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, 0.0f, times);
        // mList needs at least two bitmaps; index 1 becomes the sprite texture.
        textureHolder.setBitmap(mList.get(1));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        layer.onDestroy();
        textureHolder.onDestroy();
    }


    @Override
    protected void onDrawArraysAfter() {
        super.onDrawArraysAfter();
        // Binding texture 0 on unit 1 clears any texture left bound there. Reselecting unit 0
        // afterwards makes later glBindTexture calls target unit 0 again.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

}
