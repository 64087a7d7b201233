/*
 * Draws 50 falling, spinning textured particles. The constructor builds the program and the
 * particle set and starts the clock. Each draw turns the time since then into seconds and lets the
 * particle set spawn or age particles with that value. It then passes the same value to the
 * program, binds the particle attributes and draws. loadTexture must supply the sprite before the
 * first draw.
 */
package effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.playControl.PlayerBinder;

import app.filter.mapping.GlUtils;

public class SpinParticleEffect implements ParticleElement {

    private float[] matrix=MatrixUtils.getOriginalMatrix();
    /**
     * Moves each particle from its stored position along its direction by the seconds since it
     * started and adds t²/25 to y, so after 5 s y has risen by 1.
     */
    private final String vertexShader="uniform mat4 u_Matrix;\n" +
            "uniform float u_Time;\n" +
            "\n" +
            "attribute vec3 a_Position;  \n" +
            "attribute float a_Alpha;\n" +
            "attribute float a_ParticleStartTime;\n" +
            "attribute float a_PointSize;\n" +
            "varying float v_Alpha;\n" +
            "varying float v_ElapsedTime;\n" +
            "attribute vec3 a_DirectionVector;\n" +
            "\n" +
            "void main()                    \n" +
            "{                                 \n" +
            "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
            "    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 25.0;\n" +
            "    vec3 currentPosition =a_Position + (a_DirectionVector * v_ElapsedTime);" +
            "    currentPosition.y += gravityFactor;" +
            "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "    v_Alpha = a_Alpha;\n" +
            "}\n";
    /**
     * Rotates the sampling coordinate about the sprite's center by the particle's elapsed seconds
     * in radians, so each sprite turns one radian per second.
     */
    private final String fragmentShader="precision mediump float; \n" +
            "uniform sampler2D u_TextureUnit;\n" +
            " varying float v_Alpha;  \n" +
            " varying float v_ElapsedTime; \n" +
            "void main()                   \n" +
            "{\n" +
            "    float x=gl_PointCoord.x-0.5;\n" +
            "    float y=gl_PointCoord.y-0.5;\n" +
            "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
            "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
            "    gl_FragColor = texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5))*v_Alpha;\n" +
            "}\n";
    private int texture;
    private ParticleProgram program;
    private StarfieldEffect particles;
    private long startTime;

    public SpinParticleEffect(){
        program=new ParticleProgram(vertexShader,fragmentShader);
        particles=new StarfieldEffect(50);
        // Set here rather than in loadTexture, so time counts from construction.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void bindPlayer(int mediaType) {
        PlayerBinder.attach(this, mediaType);
    }

    @Override
    public void prepare() {

    }

    public void loadTexture(Bitmap bitmap){
        texture=GlUtils.loadTexture(bitmap,-1);

    }

    @Override
    public void draw() {
        float elapsed=(System.currentTimeMillis()-startTime)/1000F;
        // Runs before setupDraw, so new particles carry start times on the same clock as this
        // frame.
        particles.update(elapsed);
        program.use();
        program.setupDraw(matrix,elapsed,texture);
        particles.bindAttributes(program);
        particles.drawParticles();
    }

    @Override
    public void onSizeChanged(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {

    }

    @Override
    public void onFrame(int frame) {

    }

    @Override
    public void onDestroy() {
        if(program!=null){
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // OpenGL ignores deletion of name 0, which is what texture holds if no texture was loaded.
        GLES20.glDeleteTextures(1,new int[]{texture},0);
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix=matrix;
        program.setMatrix(matrix);
    }
}
