/*
 * Renders a pool of seven spawned particles as textured point sprites that move along their
 * direction vectors and spin as they age. The shared clock starts at loadTexture. Each frame,
 * onDraw advances the pool with the elapsed seconds, then activates the program, sets the matrix,
 * time and texture, binds the record attributes and draws. The GL calls need the context that
 * created the program and texture to be current.
 */
package app.particle7;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.playControl.PlayerBinder;

public class SwirlParticleEffect implements ParticleElement {

    /**
     * Moves each point from its spawn position by its direction times the seconds since it
     * spawned.
     */
    private final String vertexShader =
            "uniform mat4 u_Matrix;\n" +
                    "uniform float u_Time;\n" +
                    "\n" +
                    "attribute vec3 a_Position;  \n" +
                    "attribute vec3 a_DirectionVector;\n" +
                    "attribute float a_ParticleStartTime;\n" +
                    "attribute float a_PointSize;\n" +
                    "varying float v_ElapsedTime;\n" +
                    "\n" +
                    "void main()                    \n" +
                    "{                                \t  \t  \n" +
                    "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                    "    float gravityFactor = v_ElapsedTime;\n" +
                    "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
                    "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                    "    gl_PointSize = a_PointSize;\n" +
                    "}\n";
    /**
     * Rotates the sprite's texture coordinates about the point center by the elapsed time in
     * radians; about 1.57 seconds gives a quarter turn.
     */
    private final String fragmentShader =
            "precision mediump float; \n" +
                    "uniform sampler2D u_TextureUnit;\n" +
                    "varying float v_ElapsedTime;     \n" +

                    "void main()                    \n" +
                    "{\n" +
                    "    float x=gl_PointCoord.x-0.5;\n" +
                    "    float y=gl_PointCoord.y-0.5;\n" +
                    "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
                    "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
                    "    gl_FragColor= texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n" +
                    "}\n";
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private int textureId;
    private long startTime;

    private SpawnParticleEffect particles;
    private ParticleProgram program;

    public SwirlParticleEffect() {
        particles = new SpawnParticleEffect(7);
        program = new ParticleProgram(vertexShader, fragmentShader);
    }

    @Override
    public void bindPlayer(int i) {
        PlayerBinder.attach(this, i);
    }

    public void loadTexture(Bitmap src) {
        startTime = System.currentTimeMillis();
        // Frees the previous texture before loading the new one. On the first call the id is 0,
        // which GL ignores when deleting.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        textureId = GlUtils.loadTexture(src, -1);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDraw() {
        // Seconds since loadTexture. Particles spawned with this same value start with zero
        // elapsed time in the shader.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        particles.update(currentTime);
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
        // Forwards the matrix to the program, in addition to storing it for the setupDraw call
        // each frame.
        program.setMatrix(matrix);
    }

    @Override
    public void setPosInSurface(int posInSurface) {

    }
}
