/*
 * Draws a ParticleBase as textured point sprites using a shader program built from inline GLSL.
 * loadTexture must come before draw: it swaps in the bitmap texture, restarts the clock and
 * reseeds the particles. Each draw makes the program current, sets its uniforms, binds the
 * particle attributes and lets the particle system age and render its points.
 */
package app.theme.motion;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.playControl.PlayerBinder;

public class ParticleRenderer implements ParticleElement {

    private ParticleProgram program;
    private int textureId;
    private long startTime;

    private ParticleBase particleSystem;

    /**
     * A 4x4 float array handed to setupDraw on every draw.
     */
    private final float[] mvpMatrix = new float[16];

    public ParticleRenderer(ParticleBase particleSystem) {
        this.particleSystem = particleSystem;

        // The vertex shader passes alpha and point size through and transforms the position by
        // u_Matrix. The fragment shader samples the texture at gl_PointCoord, so each point shows
        // the whole bitmap scaled by its alpha.
        program = new ParticleProgram("" +
                "uniform mat4 u_Matrix;\n" +
                "attribute vec3 a_Position;\n" +
                "attribute vec3 a_Color;\n" +
                "attribute float a_PointSize;\n" +
                "attribute float a_Alpha;\n" +
                "varying float v_Alpha;\n" +//粒子的透明度，0.0~ 1.0
                "varying vec3 v_Color;\n" +
                "\n" +
                "\n" +
                "void main()                    \n" +
                "{                                \t  \t  \n" +
                "    v_Color = a_Color;\n" +
                "    v_Alpha = a_Alpha;\n" +
                "    gl_PointSize = a_PointSize;\n" +
                "    gl_Position = u_Matrix * vec4(a_Position, 1.0);\n" +
                "}\n",
                "" +
                "precision mediump float; \n" +
                "uniform sampler2D u_TextureUnit;\n" +
                "varying float v_Alpha;\n" +
                "void main()\n" +
                "{\n" +
                " gl_FragColor=texture2D(u_TextureUnit, gl_PointCoord)*v_Alpha;\n" +
                "}\n");
    }


    @Override
    public void setMatrix(float[] matrix) {

    }

    @Override
    public void init() {

    }

    @Override
    public void bindPlayer(int playerId) {
        // Registers this renderer with the given player id through PlayerBinder.
        PlayerBinder.attach(this, playerId);
    }

    public void loadTexture(Bitmap bitmap) {
        // Frees the previous texture first. On the first call textureId is 0, which
        // glDeleteTextures ignores.
        GLES20.glDeleteTextures(1 , new int[] {textureId} , 0);
        textureId = GlUtils.loadTexture(bitmap , -1);
        startTime = System.currentTimeMillis();
        particleSystem.reset();
    }

    @Override
    public void draw() {
        // Seconds since loadTexture; for example, 2500 ms becomes 2.5.
        float currentTime = (System.currentTimeMillis() - startTime)/1000f;
        // The program must be current before setupDraw sets its uniforms and before attributes are
        // bound to its locations.
        program.useProgram();

        program.setupDraw(mvpMatrix ,currentTime ,textureId);
        // Attributes are bound before particleSystem.draw, which ages the particles and issues
        // glDrawArrays.
        particleSystem.bindAttributes(program);
        particleSystem.draw();
    }

    @Override
    public void updateDimensions(int x, int y, int videoWidth, int videoHeight, int layoutWidth, int layoutHeight) {

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void onDestroy() {
        // The GL context that created the program and texture must be current here.
        if(program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }

        GLES20.glDeleteTextures(1 , new int[] {textureId} , 0);
    }

}
