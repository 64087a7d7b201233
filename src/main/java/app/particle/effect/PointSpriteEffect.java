/*
 * Draws any given ParticleBase emitter as point sprites that share one texture. Each sprite's
 * image rotates about its centre by the seconds since the last upload. The shader program is built
 * in the constructor, so an instance must be created where GL calls are valid. uploadTexture swaps
 * in a new bitmap, resets the emitter and restarts the clock. draw sets up the program with
 * matrix, time and texture, then lets the emitter bind its attributes and draw. Events are
 * forwarded to PlayerBinder.
 */
package app.particle.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.playControl.PlayerBinder;

import app.filter.mapping.GlUtils;

public class PointSpriteEffect implements ParticleElement {


    /**
     * Positions are used as given, with no motion over time. Only the time since each particle's
     * start is passed on, to spin the sprite.
     */
    private final String vertexShaderSource =
            "uniform mat4 u_Matrix;\n" +
                    "uniform float u_Time;\n" +
                    "\n" +
                    "attribute vec3 a_Position;  \n" +
                    "attribute float a_Paticle;\n" +
                    "attribute float a_ParticleStartTime;\n" +
                    "attribute float a_PointSize;\n" +
                    "varying float v_ElapsedTime;\n" +
                    "varying float v_Paticle;\n" +
                    "void main()\n" +
                    "{                                \t  \t  \n" +
                    "    v_Paticle=a_Paticle;\n" +
                    "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                    "    gl_Position = u_Matrix * vec4(a_Position, 1.0);\n" +
                    "    gl_PointSize = a_PointSize;\n" +
                    "}\n";
    /**
     * Turns the sampling point about the sprite centre by v_ElapsedTime radians, so at about 1.57
     * seconds the image is a quarter turn round.
     */
    private final String fragmentShaderSource = "precision mediump float; \n" +
            "uniform sampler2D u_TextureUnit;\n" +
            "varying float v_Paticle;\n" +
            "varying float v_ElapsedTime;\n" +
            "void main()                    \t\t\n" +
            "{\n" +
            "\n" +
            "    float x=gl_PointCoord.x-0.5;\n" +
            "    float y=gl_PointCoord.y-0.5;\n" +
            "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
            "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
            "    gl_FragColor=texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n" +
            "}\n";

    private long startTime;
    /**
     * Starts at 0 before the first upload. OpenGL ignores deleting texture 0, so the first
     * uploadTexture can delete unconditionally.
     */
    private int textureId;
    private ParticleProgram program;
    private ParticleBase emitter;
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    public PointSpriteEffect(ParticleBase emitter) {
        this.emitter = emitter;
        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
    }

    @Override
    public void onEvent(int event) {
        PlayerBinder.attach(this, event);
    }

    @Override
    public void init() {

    }

    @Override
    public void onLayoutChanged(int x, int y, int w, int h, int width, int height) {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        if (program != null)
            GLES20.glDeleteProgram(program.getProgramId());
        GLES20.glDeleteTextures(1, new int[]{
                textureId,
        }, 0);
    }

    /**
     * Resetting the emitter, deleting the old texture and restarting the clock together makes the
     * particles and the rotation start over with the new image.
     */
    public void uploadTexture(Bitmap bitmap) {
        emitter.reset();
        GLES20.glDeleteTextures(1, new int[]{
                textureId,
        }, 0);
        textureId = GlUtils.loadTexture(bitmap, -1);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void updateMatrix(float[] matrix) {
        this.matrix = matrix;
        program.setMatrix(matrix);
    }

    @Override
    public void draw() {
        // Seconds since the last uploadTexture, used both as u_Time and as the sprite rotation
        // angle.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        program.useProgram();
        program.setupDraw(matrix, currentTime, textureId);
        emitter.bindAttributes(program);
        emitter.draw();
    }
}
