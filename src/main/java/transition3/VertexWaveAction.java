/*
 * Shows one bitmap as a fading-in piece with a particle effect textured by a second bitmap, and
 * wobbles the piece's eight vertex coordinates once its enter phase is over. init places the piece
 * and derives a per-frame step from its vertices. drawLast then adds or subtracts that step on
 * each call according to frameIndex before drawing the piece and the particles. init must run
 * before drawLast, and res needs at least two bitmaps.
 */
package transition3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.StayAction;
import app.imagecache.AppConfig;
import particles3.SingleTextureParticleEffect;

import java.util.List;

public class VertexWaveAction extends ThemeAction2 {


    /**
     * The piece's current vertex coordinates, replaced in init by the adjustScaling result and
     * changed in place during the wave.
     */
    private float[] vertices = new float[8];
    // number of frames in 500 ms
    private int frameCount = AppConfig.FRAME_RATE * (500) / 1000;
    /**
     * Per-frame increment for each coordinate, set once in init.
     */
    private float[] step = new float[8];

    private ActionFrame piece;
    private SingleTextureParticleEffect renderer;

    public VertexWaveAction(int fobbiden, boolean isNoZaxis) {
        super(fobbiden, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 4f, 0.1f, 1f);
        this.isNoZaxis = isNoZaxis;
        setZView(0.f);

        piece = new ActionFrame(fobbiden, 1200, 2500, 1200, true);
        piece.setEnterAnimation(new MoveActionBuilder(1200).setAlpha(0, 1).setEnabled(true).build());
        piece.setZView(0.f);

        renderer = new SingleTextureParticleEffect();
    }

    /**
     * Applies one step to each coordinate; calls balanced with subtractStep return the vertices to
     * their start.
     */
    private void addStep(){
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = vertices[i] + step[i];
        }
    }

    private void subtractStep(){
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = vertices[i] - step[i];
        }
    }

    // per-frame offset that moves each corner by waveEffect over frameCount frames
    private float[] computeStep(final float[] ver){
        float[] result = new float[8];
        // With waveEffect 0.02, each step entry is plus or minus 0.02 / frameCount, for example
        // about 0.0013 at frameCount 15.
        float waveEffect = 0.02f;
        float[] temp = {
                ver[0] - waveEffect,
                ver[1] + waveEffect,
                ver[2] - waveEffect,
                ver[3] - waveEffect,
                ver[4] + waveEffect,
                ver[5] + waveEffect,
                ver[6] + waveEffect,
                ver[7] - waveEffect,
        };
        for (int i = 0; i < result.length; i++) {
            result[i] = (temp[i]-ver[i])/frameCount;
        }
        return result;
    }

    @Override
    public void drawLast() {
        // The wave runs in every status except ENTER, not only during the stay phase.
        if (getStatus() != ActionStatus.ENTER) {
            // Six windows of frameCount frames after stayCount alternate add and subtract three
            // times, ending where they began. At frameCount 15 they cover 90 frames; after that
            // setVertex keeps receiving the unchanged vertices.
            if (frameIndex < stayCount + frameCount){
                addStep();
            }else if (frameIndex < stayCount + 2 * frameCount){
                subtractStep();
            }else if (frameIndex < stayCount + 3 * frameCount){
                addStep();
            }else if (frameIndex < stayCount + 4 * frameCount){
                subtractStep();
            }else if (frameIndex < stayCount + 5 * frameCount){
                addStep();
            }else if (frameIndex < stayCount + 6 * frameCount){
                subtractStep();
            }
            piece.setVertex(vertices);
        }
        piece.drawFrame();
        renderer.draw();
    }


    @Override
    public void init(Bitmap firstBitmap, Bitmap secondBitmap, List<Bitmap> res, int screenWidth, int screenHeight) {
        super.init(firstBitmap, secondBitmap, res, screenWidth, screenHeight);
        piece.init(res.get(0),screenWidth,screenHeight);
        // Portrait gives scale 3 and startY 0.8, a square gives scale 4 and startY 0.8, and
        // landscape gives scale 4 and startY 0.65.
        float scale;
        if (screenWidth < screenHeight) {
            scale = 3;
        } else {
            scale = 4;
        }
        float startY;
        if (screenWidth < screenHeight) {
            startY = 0.8f;
        } else {
            if (screenWidth == screenHeight) {
                startY = 0.80f;
            } else {
                startY = 0.65f;
            }
        }
        // startX is fixed at 0 for every orientation, and the returned coordinates seed both
        // vertices and step.
        vertices = piece.adjustScaling(screenWidth, screenHeight, res.get(0).getWidth(), res.get(0).getHeight(), 0,startY,scale,scale);
        step = computeStep(vertices);

        // The second bitmap textures the particle effect drawn in drawLast.
        renderer.setTexture(res.get(1));
    }

    @Override
    public void drawWiget() {
        // Draws the piece alone; the vertex wave and the particle effect are applied only in
        // drawLast.
        piece.drawFrame();
    }

    @Override
    public void onDestroy() {
        // Releases the base action, the piece and the particle renderer.
        super.onDestroy();
        piece.onDestroy();
        renderer.onDestroy();
    }
}
