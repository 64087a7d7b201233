/*
 * Renders three bitmaps from res as fading-in pieces plus a particle effect textured with a fourth
 * bitmap, and wobbles the first piece during the stay phase by nudging its eight vertex
 * coordinates back and forth. init places the pieces and derives a per-frame step from the first
 * piece's vertices. drawWiget then adds or subtracts that step on each call according to
 * frameIndex and pushes the result to the piece before drawing everything. vertices and step are
 * shared between init and drawWiget, so init must run first, and res needs at least four entries.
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

public class ThreePieceWaveAction extends ThemeAction2 {


    /**
     * Current vertex coordinates of the first piece; the zero-filled array is replaced by the
     * adjustScaling result in init and then changed in place on each stay frame.
     */
    private float[] vertices = new float[8];
    // number of frames in 500 ms
    private int frameCount = AppConfig.FRAME_RATE * (500) / 1000;
    /**
     * Per-frame increment for each coordinate, computed once in init from the initial vertices.
     */
    private float[] step = new float[8];

    private ActionFrame firstPiece;
    private ActionFrame secondPiece;
    private ActionFrame thirdPiece;
    private SingleTextureParticleEffect renderer;

    public ThreePieceWaveAction(int fobbiden, boolean isNoZaxis) {
        super(fobbiden, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 3f, 0.1f, 1f);
        outAnimation = new MoveActionBuilder(1200).setEnabled(true).setDepth(0).setScale(1.1f, 1.1f).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0.f);

        firstPiece = new ActionFrame(fobbiden, 1200, 2500, 1200, true);
        firstPiece.setEnterAnimation(new MoveActionBuilder(1200).setAlpha(0, 1).setEnabled(true).build());
        firstPiece.setZView(0.f);
        secondPiece = new ActionFrame(fobbiden, 1200, 2500, 1200, true);
        secondPiece.setEnterAnimation(new MoveActionBuilder(1200).setAlpha(0, 1).setEnabled(true).build());
        secondPiece.setZView(0.f);
        thirdPiece = new ActionFrame(fobbiden, 1200, 2500, 1200, true);
        thirdPiece.setEnterAnimation(new MoveActionBuilder(1200).setAlpha(0, 1).setEnabled(true).build());
        thirdPiece.setZView(0.f);

        renderer = new SingleTextureParticleEffect();
    }

    /**
     * Applies one step to every coordinate; it is paired with subtractStep, so equal numbers of
     * calls bring the vertices back to their start apart from float rounding.
     */
    private void addStep() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = vertices[i] + step[i];
        }
    }

    private void subtractStep() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] = vertices[i] - step[i];
        }
    }

    // per-frame offset that moves each corner by waveEffect over frameCount frames
    private float[] computeStep(final float[] ver) {
        // Each target differs from its source coordinate by exactly waveEffect, so each step entry
        // is plus or minus 0.05 / frameCount. At a frame rate of 30, frameCount is 15 and each
        // entry is about 0.0033 in size.
        float[] result = new float[8];
        float waveEffect = 0.05f;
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
            result[i] = (temp[i] - ver[i]) / frameCount;
        }
        return result;
    }


    @Override
    public void drawWiget() {
        // The wave is applied only in STAY status, and each call moves one step, so the motion
        // assumes one call per frame.
        if (getStatus() == ActionStatus.STAY) {
            // Four windows of frameCount frames after stayCount alternate add, subtract, add,
            // subtract, for a net displacement of zero. With frameCount 15 they span stayCount to
            // stayCount+59; after that the vertices stop changing but are still pushed to the
            // piece.
            if (frameIndex < stayCount + frameCount) {
                addStep();
            } else if (frameIndex < stayCount + 2 * frameCount) {
                subtractStep();
            } else if (frameIndex < stayCount + 3 * frameCount) {
                addStep();
            } else if (frameIndex < stayCount + 4 * frameCount) {
                subtractStep();
            }
            firstPiece.setVertex(vertices);
        }
        // The three pieces are drawn in order, then the particle effect after them.
        firstPiece.drawFrame();
        secondPiece.drawFrame();
        thirdPiece.drawFrame();
        renderer.draw();
    }


    @Override
    public void init(Bitmap firstBitmap, Bitmap secondBitmap, List<Bitmap> res, int screenWidth, int screenHeight) {
        super.init(firstBitmap, secondBitmap, res, screenWidth, screenHeight);

        firstPiece.init(res.get(0), screenWidth, screenHeight);

        // Orientation selects the layout; for example, 1920x1080 landscape gives the first piece
        // scale 5, startX -0.75 and startY 0.6.
        float scale;
        if (screenWidth < screenHeight) {
            scale = 4;
        } else {
            scale = 5;
        }
        float startX;
        if (screenWidth >= screenHeight) {
            if (screenWidth == screenHeight) {
                startX = -0.65f;
            } else {
                startX = -0.75f;
            }
        } else {
            startX = -0.65f;
        }
        float startY;
        if (screenWidth < screenHeight) {
            startY = 0.8f;
        } else {
            startY = 0.6f;
        }
        // The coordinates returned by adjustScaling become the wave's starting vertices, so step
        // has to be computed from them afterwards.
        vertices = firstPiece.adjustScaling(screenWidth, screenHeight, res.get(0).getWidth(), res.get(0).getHeight(), startX, startY, scale, scale);
        step = computeStep(vertices);

        secondPiece.init(res.get(1), screenWidth, screenHeight);
        // Both branches give 5, so the second and third pieces use scale 5 on every screen shape.
        float scale2;
        if (screenWidth < screenHeight) {
            scale2 = 5;
        } else {
            scale2 = 5;
        }
        float startX2;
        if (screenWidth < screenHeight) {
            startX2 = -0.2f;
        } else {
            if (screenWidth == screenHeight) {
                startX2 = -0.4f;
            } else {
                startX2 = -0.5f;
            }
        }
        float startY2;
        if (screenWidth < screenHeight) {
            startY2 = 0.9f;
        } else {
            startY2 = 0.8f;
        }
        secondPiece.adjustScaling(screenWidth, screenHeight, res.get(1).getWidth(), res.get(1).getHeight(), startX2, startY2, scale2, scale2);

        thirdPiece.init(res.get(2), screenWidth, screenHeight);
        float startY3;
        if (screenWidth < screenHeight) {
            startY3 = -0.9f;
        } else {
            if (screenWidth == screenHeight) {
                startY3 = -0.8f;
            } else {
                startY3 = -0.7f;
            }
        }
        // The third piece has a fixed startX of 0.75; only its startY depends on orientation, from
        // -0.9 in portrait to -0.7 in landscape.
        thirdPiece.adjustScaling(screenWidth, screenHeight, res.get(2).getWidth(), res.get(2).getHeight(), 0.75f, startY3, scale2, scale2);

        // The fourth bitmap textures the particle effect drawn in drawWiget.
        renderer.setTexture(res.get(3));
    }


    @Override
    public void onDestroy() {
        // Releases the base action, the three pieces and the particle renderer.
        super.onDestroy();
        firstPiece.onDestroy();
        secondPiece.onDestroy();
        thirdPiece.onDestroy();
        renderer.onDestroy();
    }
}
