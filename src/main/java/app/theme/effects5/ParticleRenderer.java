/*
 * Draws eight point-sprite particles whose data ParticleSimulator updates on the CPU each frame
 * and the GPU moves along a direction by the time since each particle's start. create needs a
 * current GL context; it compiles the shaders, loads two images into textures and looks up the
 * sampler and attribute locations. draw then advances the simulation, binds the textures to units
 * 3 and 4, uploads matrix and time and issues the draw. onDestroy frees the program and textures.
 * Each particle picks one of the two textures through a 0 or 1 flag.
 */
package app.theme.effects5;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

public class ParticleRenderer extends ParticleEffect {
    /**
     * Elapsed time is u_Time minus the particle's start; e.g. start 1.0, time 3.0 and direction
     * (0.05, -0.02, 0) shift the particle by (0.1, -0.04, 0).
     */
    private final String vertexShaderSource = "uniform mat4 u_Matrix;\n" +
            "uniform float u_Time;\n" +
            "\n" +
            "attribute vec3 a_Position;  \n" +
            "attribute float a_Paticle;\n" +
            "attribute vec3 a_DirectionVector;\n" +
            "attribute float a_ParticleStartTime;\n" +
            "attribute float a_PointSize;\n" +
            "varying float v_ElapsedTime;\n" +
            "varying float v_Paticle;\n" +
            "\n" +
            "void main()                    \n" +
            "{                                \t  \t  \n" +
            "    v_Paticle=a_Paticle;\n" +
            "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
            "    float gravityFactor = v_ElapsedTime;\n" +
            "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n" +
            "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "}\n";
    /**
     * Point-sprite coordinates are rotated about the centre by the elapsed time in radians, so
     * each sprite spins as it ages; a flag of 0 samples u_Texture2 and a flag of 1 samples
     * u_Texture3.
     */
    private final String fragmentShaderSource = "precision mediump float; \n" +
            "uniform sampler2D u_Texture2;\n" +
            "uniform sampler2D u_Texture3;\n" +
            "varying float v_Paticle;\n" +
            "varying float v_ElapsedTime;     \n" +
            "void main()                    \n" +
            "{\n" +
            "    float x=gl_PointCoord.x-0.5;\n" +
            "    float y=gl_PointCoord.y-0.5;\n" +
            "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
            "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
            "   if(v_Paticle==0.0){\n" +
            "       gl_FragColor=texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n" +
            "    }else if(v_Paticle==1.0){\n" +
            "        gl_FragColor=texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n" +
            "    }\n" +
            "}\n";
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private int particleAttribLocation;
    private ParticleProgram program;
    private ParticleSimulator simulator;
    private long startTime;
    /**
     * -1 marks a slot with no texture; the bind and unbind loops stop at the first -1.
     */
    private int[] textureIds = new int[]{-1, -1};
    private int[] textureLocations = new int[]{-1, -1};

    @Override
    public void create() {
        this.program = new ParticleProgram(this.vertexShaderSource, this.fragmentShaderSource);
        // Eight particles; the simulator adds one per draw until all eight exist.
        this.simulator = new ParticleSimulator(8);
        // Baseline for the seconds passed to the simulator and shader in draw.
        this.startTime = System.currentTimeMillis();
        // Image 0 ends up on u_Texture2 and image 1 on u_Texture3.
        Bitmap bitmap0 = BitmapLoader.loadBitmap(AppConfig.basePath + "/cd_nine_particle1" + AppConfig.imageSuffix);
        Bitmap bitmap1 = BitmapLoader.loadBitmap(AppConfig.basePath + "/cd_nine_particle2" + AppConfig.imageSuffix);
        this.bitmaps = Arrays.asList(bitmap0, bitmap1);
        this.textureIds[0] = GlUtils.loadTexture(this.bitmaps.get(0));
        this.textureIds[1] = GlUtils.loadTexture(this.bitmaps.get(1));
        for (int i = 0; i < this.textureLocations.length; ++i) {
            // Names built as 2 + i give u_Texture2 and u_Texture3.
            this.textureLocations[i] = GLES20.glGetUniformLocation(this.program.getProgramId(), "u_Texture" + (2 + i));
        }
        this.particleAttribLocation = GLES20.glGetAttribLocation(this.program.getProgramId(), "a_Paticle");
    }

    protected void unbindTextures() {
        for (int i = 0; i < this.textureIds.length && this.textureIds[i] != -1; ++i) {
            // The two textures use units 3 and 4; GL_TEXTURE0 is restored as the active unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void draw() {
        // Milliseconds since create, converted to seconds: 2500 ms gives 2.5.
        float elapsedTime = (System.currentTimeMillis() - this.startTime) / 1000.0F;
        // The simulator writes its vertex data before the attributes are bound and drawn.
        this.simulator.updateParticles(elapsedTime);
        // The program must be in use before bindTextures sets sampler uniforms, since glUniform
        // calls apply to the current program.
        this.program.use();
        bindTextures();
        this.program.setMatrixAndTime(this.matrix, elapsedTime);
        this.simulator.bindAttributes(this.program, this.particleAttribLocation);
        this.simulator.drawParticles();
        unbindTextures();
    }

    @Override
    public void onSizeChanged(int x, int y, int width, int height, int screenWidth, int screenHeight) {
    }

    protected void bindTextures() {
        for (int i = 0; i < this.textureIds.length && this.textureIds[i] != -1; ++i) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[i]);
            // The sampler value is the unit number, i + 3, matching GL_TEXTURE3 + i above.
            GLES20.glUniform1i(this.textureLocations[i], i + 3);
        }
    }

    @Override
    public void setFrameTime(int time) {
    }

    @Override
    public void onDestroy() {
        if (this.program != null) {
            GLES20.glDeleteProgram(this.program.getProgramId());
        }
        GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
        // IDs are reset to -1 so later bind or unbind loops do nothing.
        for (int i = 0; i < this.textureIds.length; ++i) {
            this.textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void updateMatrix(float[] matrix) {
        this.matrix = matrix;
        // Requires create to have run, because program is null before it.
        this.program.setMatrix(matrix);
    }
}
