/*
 * Draws the points of a supplied particle set as fixed textured sprites, with no movement in the
 * shaders. loadTexture lays the particles out, swaps the texture and restarts the clock. Each
 * onDraw then activates the program, passes the matrix, elapsed seconds and texture, binds the
 * set's attributes and lets the set draw itself; that draw is where CornerParticleEffect, for one,
 * grows its sizes.
 */
package app.particle7;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.playControl.PlayerBinder;

public class TimedSpriteEffect implements ParticleElement {
    /**
     * Positions are only transformed by the matrix and never offset by time.
     */
    private final String vertexShader =
            "uniform mat4 u_Matrix;\n" +
                    "uniform float u_Time;\n" +
                    "\n" +
                    "attribute vec3 a_Position;  \n" +
                    "attribute float a_Paticle;\n" +
                    "attribute float a_ParticleStartTime;\n" +
                    "attribute float a_PointSize;\n" +
                    "varying float v_ElapsedTime;\n" +
                    "void main()\n" +
                    "{                                \t  \t  \n" +
                    "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                    "    gl_Position = u_Matrix * vec4(a_Position, 1.0);\n" +
                    "    gl_PointSize = a_PointSize;\n" +
                    "}\n";
    /**
     * Samples the whole texture across each point sprite without rotation.
     */
    private final String fragmentShader =
            "precision mediump float; \n" +
                    "uniform sampler2D u_TextureUnit;\n" +

                    "void main()                    \t\t\n" +
                    "{\n" +
                    "\n" +
                    "    gl_FragColor=texture2D(u_TextureUnit,gl_PointCoord);\n" +
                    "}\n";
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private int textureId;
    private long startTime;

    private ParticleBase particles;
    private ParticleProgram program;

    public TimedSpriteEffect(ParticleBase particles) {
        this.particles = particles;
        program = new ParticleProgram(vertexShader, fragmentShader);
    }

    @Override
    public void bindPlayer(int i) {
        PlayerBinder.attach(this, i);
    }

    public void loadTexture(Bitmap bitmap) {
        // Resetting the layout here restarts the particles each time a texture is loaded, for
        // example setting corner sizes back to 0.
        particles.initParticles();
        // Frees the old texture first; on the first call this deletes id 0, which GL ignores.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        textureId = GlUtils.loadTexture(bitmap, -1);
        // The clock starts after the upload, so the upload time is not counted as elapsed.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDraw() {
        // Unlike the swirl effect, no particle update runs here; the particle set's own draw
        // advances it.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        program.useProgram();
        program.setupDraw(matrix, currentTime, textureId);
        particles.bindAttributes(program);
        particles.draw();
    }

    @Override
    public void onFrameChanged(int frameIndex, int matchPieceIndex, int pieceIndex, int piecePointIndex, int ratioChangeIndex, int beatListSize) {

    }


    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        program.setMatrix(matrix);
    }

    @Override
    public void setPosInSurface(int posInSurface) {

    }
}
