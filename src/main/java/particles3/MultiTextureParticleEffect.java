/*
 * Draws 30 gravity particles, each textured with one of four bitmaps, as spinning point sprites.
 * initialize must run first, because it builds the shader program, the particle pool, the clock,
 * the four textures and the sampler locations that draw relies on. Each draw turns the time since
 * initialize into seconds, advances the pool, binds the textures to units 3 to 6 and renders.
 * onDestroy frees the GL objects and sets the texture slots to -1, so the bind and unbind loops
 * then do nothing.
 */
package particles3;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

public class MultiTextureParticleEffect extends ParticleEffect {

    private float[] matrix;
    /**
     * Wall-clock milliseconds taken in initialize; draw measures elapsed time from here.
     */
    private long startTime;

    /**
     * A value of -1 marks a slot freed by onDestroy and stops the bind and unbind loops at that
     * slot.
     */
    private int[] textureIds;
    /**
     * Sampler uniform locations for u_Texture2 to u_Texture5, in the same order as textureIds.
     */
    private int[] textureLocations;
    private GravityParticleSystem particles;
    private ParticleProgram program;

    /**
     * Rotates each sprite's texture coordinates about the point centre, using the particle's
     * elapsed seconds as the angle in radians. It then samples the texture picked by the particle
     * index 0 to 3.
     */
    private final String fragmentShader = "precision mediump float; \n"
            + "uniform sampler2D u_Texture2;\n"
            + "uniform sampler2D u_Texture3;\n"
            + "uniform sampler2D u_Texture4;\n"
            + "uniform sampler2D u_Texture5;\n"
            + "varying float v_Paticle;\n"
            + "varying float v_ElapsedTime;     \n"
            + "void main()                    \n"
            + "{\n"
            + "    float x=gl_PointCoord.x-0.5;\n"
            + "    float y=gl_PointCoord.y-0.5;\n"
            + "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n"
            + "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n"
            + "   if(v_Paticle==0.0){\n"
            + "       gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n"
            + "    }else if(v_Paticle==1.0){\n"
            + "        gl_FragColor= texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n"
            + "    }else if(v_Paticle==2.0){\n"
            + "        gl_FragColor= texture2D(u_Texture4, vec2( nx+0.5,ny+0.5));\n"
            + "    }else if(v_Paticle==3.0){\n"
            + "        gl_FragColor= texture2D(u_Texture5, vec2( nx+0.5,ny+0.5));\n"
            + "    }\n"
            + "}\n";

    /**
     * The GPU computes position from spawn data alone: start plus direction times elapsed time,
     * with t squared over 18 added to y. For example, at t = 3 s that adds 0.5 before the matrix
     * is applied.
     */
    private final String vertexShader = "uniform mat4 u_Matrix;\n"
            + "uniform float u_Time;\n"
            + "\n"
            + "attribute vec3 a_Position;  \n"
            + "attribute float a_Paticle;\n"
            + "attribute vec3 a_DirectionVector;\n"
            + "attribute float a_ParticleStartTime;\n"
            + "attribute float a_PointSize;\n"
            + "varying float v_ElapsedTime;\n"
            + "varying float v_Paticle;\n"
            + "\n"
            + "void main()                    \n"
            + "{                                \t  \t  \n"
            + "    v_Paticle=a_Paticle;\n"
            + "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"
            + "    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 18.0;\n"
            + "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n"
            + "    currentPosition.y += gravityFactor;\n"
            + "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n"
            + "    gl_PointSize = a_PointSize;\n"
            + "}\n";

    public MultiTextureParticleEffect() {
        this.matrix = MatrixUtils.getOriginalMatrix();
        this.textureIds = new int[4];
        this.textureLocations = new int[4];
    }


    @Override
    public void onViewportChanged(int x, int y, int w, int h, int surfaceW, int surfaceH) {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void initialize() {
        this.program = new ParticleProgram(vertexShader, fragmentShader);
        this.particles = new GravityParticleSystem(30);
        this.startTime = System.currentTimeMillis();
        Bitmap bitmap1 = BitmapLoader.load(AppConfig.imageDir + "/vt_one_particle1");
        Bitmap bitmap2 = BitmapLoader.load(AppConfig.imageDir + "/vt_one_particle2");
        Bitmap bitmap3 = BitmapLoader.load(AppConfig.imageDir + "/vt_one_particle3");
        Bitmap bitmap4 = BitmapLoader.load(AppConfig.imageDir + "/vt_one_particle4");
        // bitmaps is inherited from ParticleEffect. Textures are uploaded in list order, so
        // particle index 0 uses the first image through u_Texture2.
        this.bitmaps = Arrays.asList(bitmap1, bitmap2, bitmap3, bitmap4);
        this.textureIds[0] = GlUtils.loadTexture(this.bitmaps.get(0));
        this.textureIds[1] = GlUtils.loadTexture(this.bitmaps.get(1));
        this.textureIds[2] = GlUtils.loadTexture(this.bitmaps.get(2));
        this.textureIds[3] = GlUtils.loadTexture(this.bitmaps.get(3));
        for (int i = 0; i < this.textureLocations.length; i++) {
            // For i = 0 to 3 this looks up u_Texture2 to u_Texture5, matching the samplers in the
            // fragment shader.
            this.textureLocations[i] = GLES20.glGetUniformLocation(this.program.getProgramId(), "u_Texture" + (i + 2));
        }
    }

    /**
     * 绑定粒子纹理
     */
    protected void bindTextures() {
        // Texture unit 3 + i is tied to sampler i.
        for (int i = 0; i < this.textureIds.length && this.textureIds[i] != -1; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[i]);
            GLES20.glUniform1i(this.textureLocations[i], i + 3);
        }
    }

    /**
     * 解绑粒子纹理
     */
    protected void unbindTextures() {
        for (int i = 0; i < this.textureIds.length && this.textureIds[i] != -1; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // This resets the active unit to 0 on every pass, so later code always finds unit 0
            // active.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void draw() {
        // Seconds since initialize. The same value is stamped into newly spawned particles and
        // sent as u_Time, so each new particle's elapsed time in the shader starts at zero.
        float currentTime = (System.currentTimeMillis() - this.startTime) / 1000.0f;
        this.particles.update(currentTime);
        this.program.use();
        // Must come after use(), because the glUniform1i calls inside set samplers on the current
        // program.
        bindTextures();
        this.program.setMatrixAndTime(this.matrix, currentTime);
        this.particles.setupAttributes(this.program);
        this.particles.draw();
        unbindTextures();
    }

    @Override
    public void onDestroy() {
        if (this.program != null) {
            GLES20.glDeleteProgram(this.program.getProgramId());
        }
        // If initialize never ran, the IDs are still 0, and glDeleteTextures skips those.
        GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
        int index = 0;
        while (true) {
            if (index < this.textureIds.length) {
                this.textureIds[index] = -1;

                index++;
            } else {
                // The base cleanup runs only after every slot has been set to -1.
                super.onDestroy();
                return;
            }
        }
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        // program is created in initialize, so this must not be called before it.
        this.program.setMatrix(matrix);
    }
}
