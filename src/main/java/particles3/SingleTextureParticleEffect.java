/*
 * Renders six spreading particles that share one texture, each drawn as a point sprite that spins
 * as it ages. The constructor builds the program and the pool. setTexture supplies the image and
 * restarts the clock. Each draw converts the time since then to seconds, advances the pool and
 * renders with the current matrix; onDestroy frees the program and the texture.
 */
package particles3;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.playControl.PlayerBinder;

import app.filter.mapping.GlUtils;

public class SingleTextureParticleEffect implements ParticleElement {
    /**
     * Wall-clock milliseconds of the last setTexture call; it stays 0 until that call.
     */
    private long startTime;
    private float[] matrix;
    /**
     * Stays 0 until setTexture runs.
     */
    private int textureId;
    private ParticleProgram program;
    private SpreadParticleSystem particles;

    /**
     * Spins each sprite's texture coordinates about the sprite centre by the elapsed seconds taken
     * as radians, which is about 57 degrees per second.
     */
    private final String fragmentShader = "precision mediump float; \n"
            + "uniform sampler2D u_TextureUnit;\n"
            + "varying float v_ElapsedTime;     \n"
            + "void main()                    \n"
            + "{\n"
            + "    float x=gl_PointCoord.x-0.5;\n"
            + "    float y=gl_PointCoord.y-0.5;\n"
            + "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n"
            + "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n"
            + "    gl_FragColor= texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n"
            + "}\n";

    /**
     * Motion is a straight line with no gravity term added: start plus direction times elapsed
     * time. The point size comes from the pool's current-size slot.
     */
    private final String vertexShader = "uniform mat4 u_Matrix;\n"
            + "uniform float u_Time;\n"
            + "\n"
            + "attribute vec3 a_Position;  \n"
            + "attribute vec3 a_DirectionVector;\n"
            + "attribute float a_ParticleStartTime;\n"
            + "attribute float a_PointSize;\n"
            + "varying float v_ElapsedTime;\n"
            + "\n"
            + "void main()                    \n"
            + "{                                \t  \t  \n"
            + "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"
            + "    float gravityFactor = v_ElapsedTime;\n"
            + "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n"
            + "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n"
            + "    gl_PointSize = a_PointSize;\n"
            + "}\n";

    public SingleTextureParticleEffect() {
        this.matrix = MatrixUtils.getOriginalMatrix();
        this.program = new ParticleProgram(vertexShader, fragmentShader);
        this.particles = new SpreadParticleSystem( 6);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void handleMessage(int message) {
        PlayerBinder.attach(this, message);
    }

    public void setTexture(Bitmap bitmap) {
        // Restarting the clock here makes currentTime in draw count from this texture change.
        this.startTime = System.currentTimeMillis();
        // Frees the previous texture first; on the first call the ID is 0, which glDeleteTextures
        // skips.
        GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
        this.textureId = GlUtils.loadTexture(bitmap, -1);
    }

    @Override
    public void draw() {
        float currentTime = (System.currentTimeMillis() - this.startTime) / 1000.0f;
        // Order: advance the pool, make the program current, then upload uniforms and attributes
        // before the draw call.
        this.particles.update(currentTime);
        this.program.use();
        this.program.setupDraw(this.matrix, currentTime, this.textureId);
        this.particles.setupAttributes(this.program);
        this.particles.draw();
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        // Sends the matrix to the program at once; draw also sends it again every frame through
        // setupDraw.
        this.program.setMatrix(matrix);
    }

    @Override
    public void onViewportChanged(int x, int y, int w, int h, int surfaceW, int surfaceH) {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        if (this.program != null) {
            GLES20.glDeleteProgram(this.program.getProgramId());
        }
        // The same skip of ID 0 applies if setTexture never ran.
        GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
    }
}
