/*
 * Draws a small point-sprite particle field. init compiles the shader pair, makes a ten-slot
 * ParticleSystem and uploads one bitmap as the texture. render then advances the particles and
 * draws them at the current time. Time is counted in seconds from init, and the same clock stamps
 * each particle's start, so the shaders see each particle's own age. The matrix starts as
 * MatrixUtils' default and is replaced through updateMatrix.
 */
package app.particle5;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffectBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

import java.util.Collections;

public class ParticleEffect extends ParticleEffectBase
{
    /**
     * Moves each point in a straight line: position plus direction times its age in seconds. A
     * point starting at (0.5, 0) with direction (0.1, 0) is at (0.7, 0) after 2 s.
     */
    private final String vertexShaderSource =
            "uniform mat4 u_Matrix;\n"
                    + "uniform float u_Time;\n"
                    + "\n"
                    + "attribute vec3 a_Position;  \n"
                    + "attribute vec3 a_Color;\n"
                    + "attribute float a_Paticle;\n"
                    + "attribute vec3 a_DirectionVector;\n"
                    + "attribute float a_ParticleStartTime;\n"
                    + "attribute float a_PointSize;\n"
                    + "varying vec3 v_Color;\n"
                    + "varying float v_ElapsedTime;\n"
                    + "varying float v_Paticle;\n"
                    + "\n"
                    + "void main()                    \n"
                    + "{                                \t  \t  \n"
                    + "    v_Color = a_Color;\n"
                    + "    v_Paticle=a_Paticle;\n"
                    + "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"
                    + "    float gravityFactor = v_ElapsedTime;\n"
                    + "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n"
                    + "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n"
                    + "    gl_PointSize = a_PointSize;\n"
                    + "}\n";
    /**
     * Rotates the sprite's texture coordinates about the point's centre by the particle's age in
     * radians, so sprites turn one radian per second. The sampled texel is then tinted by the
     * particle colour.
     */
    private final String fragmentShaderSource =
            "precision mediump float; \n"
                    + "uniform sampler2D u_TextureUnit;\n"
                    + "varying float v_Paticle;\n"
                    + "varying vec3 v_Color;\n"
                    + "varying float v_ElapsedTime;     \n"
                    + "void main()                    \n"
                    + "{\n"
                    + "    float x=gl_PointCoord.x-0.5;\n"
                    + "    float y=gl_PointCoord.y-0.5;\n"
                    + "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n"
                    + "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n"
                    + "    gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n"
                    + "}\n";

    private float[] matrix;
    private ParticleProgram program;
    private ParticleSystem particles;
    private long startTime;
    private int textureId;

    public ParticleEffect()
    {
        matrix = MatrixUtils.getOriginalMatrix();
    }

    @Override
    public void init()
    {
        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        particles = new ParticleSystem(10);
        // Anchors the clock that render uses, and particle start times are stamped on this same
        // clock.
        startTime = System.currentTimeMillis();
        Bitmap bitmap = BitmapLoader.loadBitmap(
                AppConfig.resourceDir + "/hd_fourteen_particle" + AppConfig.resourceSuffix);
        bitmaps = Collections.singletonList(bitmap);
        textureId = GlUtils.loadTexture(bitmap);
    }

    @Override
    public void onSurfaceChanged(int x, int y, int surfaceW, int surfaceH, int imageW, int imageH)
    {
    }

    @Override
    public void render()
    {
        // Milliseconds since init, turned into seconds; this one value stamps newly spawned
        // particles and also feeds u_Time.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        particles.stepParticles(currentTime);
        program.useProgram();
        program.setupDraw(matrix, currentTime, textureId);
        particles.bindAttributes(program);
        particles.drawParticles();
    }

    @Override
    public void onDestroy()
    {
        if (program != null)
        {
            // The program and texture are deleted before the base cleanup, and these GL calls need
            // the GL context current.
            GLES20.glDeleteProgram(program.getProgramId());
        }
        int[] textures = new int[1];
        textures[0] = textureId;

        GLES20.glDeleteTextures(1, textures, 0);
        super.onDestroy();
    }

    @Override
    public void setTexture(int id)
    {

    }

    @Override
    public void updateMatrix(float[] matrix)
    {
        // Kept here and also pushed into the program; program is null until init, so a call before
        // that throws NullPointerException.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
