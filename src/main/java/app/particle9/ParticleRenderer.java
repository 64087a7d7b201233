/*
 * Draws two particle pools that trail moving points, with the motion chosen per scene. onCreate
 * sets up additive blending, the shader program, both pools, the clock and the texture;
 * selectScene builds one or two ParticlePath objects and may seed the pools through emitAll. Each
 * frame lets every non-null path move and emit into its pool, then draws both pools with one
 * program, texture and matrix.
 */
package app.particle9;

import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.resources.AppIdTableTwo;
import app.util2.BitmapLoader;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.Vector3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ParticleRenderer extends ParticleEffect {

    private float[] mvpMatrix = MatrixUtils.getOriginalMatrix();
    private ParticleProgram program;
    private ParticleSystem emitterA;
    private ParticleSystem emitterB;
    /**
     * Wall-clock ms at creation or the last scene switch; both the shader time and ParticlePath
     * segment indexing count from here, so each scene's paths start at segment 0.
     */
    private long startTime;
    private int textureId;
    private ParticlePath pathA;
    private ParticlePath pathB;


    @Override
    public void onCreate() {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Additive blending sums overlapping particles, so dense areas brighten rather than cover
        // one another.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);

        program = new ParticleProgram(AppIdTableTwo.particleVertexShader, AppIdTableTwo.particleFragmentShader);

        // 25 slots match the 25 particles each emitAll seeds, keeping its indices 0 to 24 in
        // range.
        emitterA = new ParticleSystem(25);
        emitterB = new ParticleSystem(25);
        startTime = System.currentTimeMillis();
        // bitmaps is inherited; only its first entry becomes the texture used for every particle.
        bitmaps = Collections.singletonList(
                BitmapLoader.loadBitmap(AppConfig.resourceDir + "/bd_two_particle4")
        );

        textureId = GlUtils.loadTexture(bitmaps.get(0));
    }

    @Override
    public void onDrawFrame() {
        float elapsedTime = (System.currentTimeMillis() - startTime) / 1000f;

        // A null path leaves its pool untouched, yet that pool is still drawn below with whatever
        // it last held.
        if (pathA != null)
            pathA.update(emitterA, elapsedTime);
        if (pathB != null)
            pathB.update(emitterB, elapsedTime);

        // Each pool binds its own attributes right before its own draw call, so that pairing must
        // be kept.
        program.use();
        program.setupDraw(mvpMatrix, elapsedTime, textureId);

        emitterA.bindAttributes(program);
        emitterA.draw();
        emitterB.bindAttributes(program);
        emitterB.draw();
    }

    @Override
    public void onSurfaceChanged(int width, int height, int left, int top, int right, int bottom) {

    }

    @Override
    public void selectScene(int index) {
        // emitterA is only set in onCreate, so scene requests before it are ignored.
        if (emitterA == null) return;
        // Only remainders 0, 2, 4, 6 and 7 change anything; for 1, 3, 5, 8 and negative remainders
        // the current paths keep running.
        switch (index % 9) {
            case 0:
                startTime = System.currentTimeMillis();
                List<Vector3> startCenter = new ArrayList<>();
                startCenter.add(new Vector3(-1.5f, 1.5f, 0));
                startCenter.add(new Vector3(1.5f, -1.5f, 0));
                // One diagonal segment each over 4000 ms; the two paths cross the centre together
                // in opposite directions.
                pathA = new ParticlePath(startCenter, 4000, 25);
                pathA.emitAll(emitterA);

                List<Vector3> startCenter2 = new ArrayList<>();
                startCenter2.add(new Vector3(1.5f, 1.5f, 0));
                startCenter2.add(new Vector3(-1.5f, -1.5f, 0));
                pathB = new ParticlePath(startCenter2, 4000, 25);
                pathB.emitAll(emitterB);
                break;
            case 2:
                startTime = System.currentTimeMillis();
                List<Vector3> centerA = new ArrayList<>();
                centerA.add(new Vector3(-1.2f, -1.2f, 0));
                centerA.add(new Vector3(0f, 0f, 0));
                centerA.add(new Vector3(-1.2f, 0f, 0));
                pathA = new ParticlePath(centerA, 4000, 25);
                pathA.emitAll(emitterA);

                List<Vector3> centerB = new ArrayList<>();
                centerB.add(new Vector3(1.2f, -1.2f, 0));
                centerB.add(new Vector3(0f, 0f, 0));
                centerB.add(new Vector3(1.2f, 0f, 0));
                pathB = new ParticlePath(centerB, 4000, 25);
                pathB.emitAll(emitterB);
                break;
            case 4:
                startTime = System.currentTimeMillis();
                List<Vector3> centerBottom = new ArrayList<>();
                centerBottom.add(new Vector3(-1f, -1f, 0));
                centerBottom.add(new Vector3(1f, -0.34f, 0));
                centerBottom.add(new Vector3(-1.2f, 0.32f, 0));
                centerBottom.add(new Vector3(1f, 0.9f, 0));
                // Four points over 4000 ms give three 1333 ms segments zigzagging upward, and only
                // pathA runs.
                pathA = new ParticlePath(centerBottom, 4000, 25);
                pathA.emitAll(emitterA);
                pathB = null;
                break;
            case 6:
                startTime = System.currentTimeMillis();
                List<Vector3> centerTri = new ArrayList<>();
                centerTri.add(new Vector3(-1.2f, -1.2f, 0));
                centerTri.add(new Vector3(1.2f, 1.2f, 0));
                // Scenes 6 and 7 skip emitAll, so the pools keep their existing contents and
                // refill only through the decay and respawn in emit.
                pathA = new ParticlePath(centerTri, 3000, 25);
                List<Vector3> centerTriB = new ArrayList<>();
                centerTriB.add(new Vector3(1.2f, -1.2f, 0));
                centerTriB.add(new Vector3(-1.2f, 1.2f, 0));
                pathB = new ParticlePath(centerTriB, 3000, 25);
                break;
            case 7:
                startTime = System.currentTimeMillis();
                List<Vector3> centerTri2 = new ArrayList<>();
                centerTri2.add(new Vector3(-1.2f, -1.2f, 0));
                centerTri2.add(new Vector3(0f, 0f, 0));
                centerTri2.add(new Vector3(0f, 1.2f, 0));
                // Two 2000 ms segments: the paths meet at the centre, then split up and down.
                pathA = new ParticlePath(centerTri2, 4000, 25);

                List<Vector3> centerTri2B = new ArrayList<>();
                centerTri2B.add(new Vector3(1.2f, -1.2f, 0));
                centerTri2B.add(new Vector3(0f, 0f, 0));
                centerTri2B.add(new Vector3(0f, -1.2f, 0));
                pathB = new ParticlePath(centerTri2B, 4000, 25);
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }

    @Override
    public void setMvpMatrix(float[] matrix) {
        this.mvpMatrix = matrix;
        // program only exists after onCreate, so calling this earlier throws a
        // NullPointerException.
        program.setMatrix(matrix);
    }
}
