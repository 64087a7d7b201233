/*
 * Renders a rising point-sprite effect. init builds the shaders, creates a 20-particle
 * SnowParticles pool and uploads one bitmap as the sprite texture. Each draw then ages the pool on
 * the CPU, and the vertex shader adds a vertical offset of age squared over 18. Time is counted in
 * seconds since init and is shared by the pool (as each particle's birth time) and the shader (as
 * u_Time), so their difference is the particle's age. init must run before draw or setMatrix,
 * because it creates program.
 */
package app.particle;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Collections;

import app.util2.BitmapLoader;
import app.imagecache.AppConfig;
import app.filter.mapping.GlUtils;

public class GravityParticles extends ParticleEffect {

    private ParticleProgram program;
    private SnowParticles particles;
    private long startTime;
    private int textureId;
    /**
     * Matrix uploaded as u_Matrix; it starts as MatrixUtils.getOriginalMatrix() and is replaced by
     * setMatrix.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    @Override
    public void init() {
        String vertexShader = "uniform mat4 u_Matrix;\n" +
                "uniform float u_Time;\n" +
                "\n" +
                "attribute vec3 a_Position;  \n" +
                "attribute float a_Alpha;\n" +
                "attribute float a_ParticleStartTime;\n" +
                "attribute float a_PointSize;\n" +
                "varying float v_Alpha;\n" +
                "varying float v_ElapsedTime;\n" +
                "\n" +
                "void main()                    \n" +
                "{                                 \n" +
                "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                "    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 18.0;\n" +
                "    vec3 currentPosition = vec3(a_Position.x, a_Position.y+gravityFactor,0);" +
                "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                "    gl_PointSize = a_PointSize;\n" +
                "    v_Alpha = a_Alpha;\n" +
                "}\n";
        String fragmentShader = "precision mediump float; \n" +
                "uniform sampler2D u_TextureUnit;\n" +
                " varying float v_Alpha; " +
                " \n" +
                "void main()                   \n" +
                "{\n" +
                "    gl_FragColor = texture2D(u_TextureUnit, gl_PointCoord)*v_Alpha;\n" +
                "}\n";
        program = new ParticleProgram(vertexShader, fragmentShader);
        particles = new SnowParticles(20);
        startTime = System.currentTimeMillis();
        // Fills the inherited bitmaps list with a single image, whose first entry becomes the only
        // texture.
        bitmaps = Collections.singletonList(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/vt_five_particle4" + AppConfig.fileSuffix));
        textureId = GlUtils.loadTexture(bitmaps.get(0));
    }

    @Override
    public void draw() {
        float elapsedTime = (System.currentTimeMillis() - startTime) / 1000f;
        // Spawns or ages particles before drawing, so the buffer holds this frame's values when
        // the attributes are bound.
        particles.update(elapsedTime);
        program.useProgram();
        program.setupDraw(matrix, elapsedTime, textureId);
        particles.bindAttributes(program);
        particles.drawParticles();
    }

    @Override
    public void onSizeChanged(int textureId, int textureType, int surfaceWidth, int surfaceHeight, int sourceWidth, int sourceHeight) {

    }

    @Override
    public void setTransition(int transition) {

    }

    @Override
    public void onDestroy() {
        // Frees the GL program and texture before the base class runs its own cleanup.
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
