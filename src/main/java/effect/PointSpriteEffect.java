/*
 * Draws a particle system as textured point sprites with one OpenGL program. loadTexture starts
 * the clock, initializes the particles and uploads the sprite, so it must run before draw. Each
 * draw activates the program, sets the matrix, elapsed seconds and texture, binds the particle
 * attributes and lets the particle system issue its draw call. onDestroy releases the program and
 * the texture.
 */
package effect;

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
     * Passes color, alpha and point size through for each vertex and transforms the position by
     * u_Matrix.
     */
    private final String vertexShader="uniform mat4 u_Matrix;\n" +
            "attribute vec3 a_Position;\n" +
            "attribute vec3 a_Color;\n" +
            "attribute float a_PointSize;\n" +
            "attribute float a_Alpha;\n" +
            "varying float v_Alpha;\n" +
            "varying vec3 v_Color;\n" +
            "\n" +
            "\n" +
            "void main()                    \n" +
            "{                                \n" +
            "    v_Color = a_Color;\n" +
            "    v_Alpha = a_Alpha;\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "    gl_Position = u_Matrix * vec4(a_Position, 1.0);\n" +
            "}\n";
    /**
     * Samples the sprite texture across the point with gl_PointCoord, tints it by the vertex color
     * and scales all four channels by alpha.
     */
    private final String fragmentShader="precision mediump float; \n" +
            "uniform sampler2D u_TextureUnit;\n" +
            "varying vec3 v_Color;\n" +
            "varying float v_Alpha;\n" +
            "void main()\n" +
            "{\n" +
            " gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_TextureUnit, gl_PointCoord)*v_Alpha;\n" +
            "}\n";
    private ParticleProgram program;
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private ParticleBase particleSystem;
    private int texture;
    private long startTime;

    public PointSpriteEffect(ParticleBase system){
        particleSystem=system;
        program=new ParticleProgram(vertexShader,fragmentShader);
    }

    @Override
    public void bindPlayer(int mediaType) {
        PlayerBinder.attach(this, mediaType);
    }

    @Override
    public void prepare() {

    }

    public  void loadTexture(Bitmap bitmap){
        startTime = System.currentTimeMillis();
        particleSystem.initParticles();
        texture= GlUtils.loadTexture(bitmap,-1);
    }

    @Override
    public void draw() {
        // Seconds since loadTexture, so 1500 ms gives 1.5.
        float elapsed=(System.currentTimeMillis()-startTime)/1000F;
        // The program must be in use before its uniforms and attributes are set.
        program.use();
        program.setupDraw(matrix,elapsed,texture);
        particleSystem.bindAttributes(program);
        particleSystem.drawParticles();
    }

    @Override
    public void onSizeChanged(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {

    }

    @Override
    public void onFrame(int frame) {

    }

    @Override
    public void onDestroy() {
        if(program!=null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        int[] id={texture};
        GLES20.glDeleteTextures(1,id,0);
    }

    @Override
    public void setMatrix(float[] matrix) {
        // Kept locally for the next setupDraw and also pushed to the program.
        this.matrix=matrix;
        program.setMatrix(matrix);
    }
}
