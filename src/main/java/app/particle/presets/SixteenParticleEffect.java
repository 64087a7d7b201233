/*
 * Draws a burst of ten spinning, tinted sprites that drift from random start points, each sprite
 * textured with one of five bitmaps. prepare runs before draw: it compiles the shaders, creates
 * the ColorBurstParticleEffect, loads the five bitmaps as textures, and looks up the sampler and
 * texture-index locations. Each draw advances the particles by the seconds since prepare and binds
 * the five textures to units 3 to 7. It then sets the matrix and time, attaches the vertex
 * attributes, draws, and unbinds the textures. onDestroy deletes the GL objects and marks every
 * texture slot as -1.
 */
package app.particle.presets;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

public class SixteenParticleEffect extends ParticleEffect {
    private ParticleProgram program;
    private ColorBurstParticleEffect particles;
    private long startTime;
    private int particleAttribLocation;
    /**
     * Each point moves from its spawn position along its direction vector by the seconds since its
     * own start time.
     */
    private final String vertexShaderSource = "uniform mat4 u_Matrix;\nuniform float u_Time;\n\nattribute vec3 a_Position;  \nattribute vec3 a_Color;\nattribute float a_Paticle;\nattribute vec3 a_DirectionVector;\nattribute float a_ParticleStartTime;\nattribute float a_PointSize;\nvarying vec3 v_Color;\nvarying float v_ElapsedTime;\nvarying float v_Paticle;\n\nvoid main()                    \n{                                \t  \t  \n    v_Color = a_Color;\n    v_Paticle=a_Paticle;\n    v_ElapsedTime = u_Time - a_ParticleStartTime;\n    float gravityFactor = v_ElapsedTime;\n    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n    gl_PointSize = a_PointSize;\n}\n";
    /**
     * Rotates the sprite's point coordinates about their center by the elapsed seconds in radians,
     * so sprites spin as they drift. It then samples the texture chosen by the particle's index
     * 0..4 and tints it with the particle's color.
     */
    private final String fragmentShaderSource = "precision mediump float; \nuniform sampler2D u_Texture2;\nuniform sampler2D u_Texture3;\nuniform sampler2D u_Texture4;\nuniform sampler2D u_Texture5;\nuniform sampler2D u_Texture6;\nvarying float v_Paticle;\nvarying vec3 v_Color;\nvarying float v_ElapsedTime;     \nvoid main()                    \n{\n    float x=gl_PointCoord.x-0.5;\n    float y=gl_PointCoord.y-0.5;\n    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n   if(v_Paticle==0.0){\n       gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n    }else if(v_Paticle==1.0){\n        gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n    }else if(v_Paticle==2.0){\n        gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_Texture4, vec2( nx+0.5,ny+0.5));\n    }else if(v_Paticle==3.0){\n        gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_Texture5, vec2( nx+0.5,ny+0.5));\n    }else if(v_Paticle==4.0){\n        gl_FragColor=vec4(v_Color, 1.0) * texture2D(u_Texture6, vec2( nx+0.5,ny+0.5));\n    }\n}\n";
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    /**
     * Texture names for samplers u_Texture2 to u_Texture6, in order. A value of -1 marks an empty
     * slot, and the bind and unbind loops stop at the first one.
     */
    private int[] textureIds = {-1, -1, -1, -1, -1};
    private int[] textureUniformLocations = {-1, -1, -1, -1, -1};

    @Override
    public void prepare() {
        this.program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        // Ten particles, spawned one per draw over the first ten frames.
        this.particles = new ColorBurstParticleEffect(10);
        this.startTime = System.currentTimeMillis();
        Bitmap bd_sixteen_particle1 = BitmapLoader.decodeFile(AppConfig.assetPath + "/bd_sixteen_particle1" + AppConfig.assetSuffix);
        Bitmap bd_sixteen_particle2 = BitmapLoader.decodeFile(AppConfig.assetPath + "/bd_sixteen_particle2" + AppConfig.assetSuffix);
        Bitmap bd_sixteen_particle3 = BitmapLoader.decodeFile(AppConfig.assetPath + "/bd_sixteen_particle3" + AppConfig.assetSuffix);
        Bitmap bd_sixteen_particle4 = BitmapLoader.decodeFile(AppConfig.assetPath + "/bd_sixteen_particle4" + AppConfig.assetSuffix);
        Bitmap bd_sixteen_particle5 = BitmapLoader.decodeFile(AppConfig.assetPath + "/bd_sixteen_particle5" + AppConfig.assetSuffix);

        this.bitmaps = Arrays.asList(bd_sixteen_particle1, bd_sixteen_particle2, bd_sixteen_particle3, bd_sixteen_particle4, bd_sixteen_particle5);
        this.textureIds[0] = GlUtils.loadTexture(this.bitmaps.get(0));
        this.textureIds[1] = GlUtils.loadTexture(this.bitmaps.get(1));
        this.textureIds[2] = GlUtils.loadTexture(this.bitmaps.get(2));
        this.textureIds[3] = GlUtils.loadTexture(this.bitmaps.get(3));
        this.textureIds[4] = GlUtils.loadTexture(this.bitmaps.get(4));
        // Sampler uniforms are named u_Texture2 .. u_Texture6
        for (int i = 0; i < this.textureUniformLocations.length; i++) {
            this.textureUniformLocations[i] = GLES20.glGetUniformLocation(this.program.getProgramId(), "u_Texture" + (i + 2));
        }
        // Location of the per-particle texture index, passed to applyUniforms on every draw.
        this.particleAttribLocation = GLES20.glGetAttribLocation(this.program.getProgramId(), "a_Paticle");
    }

    @Override
    public void draw() {
        // Seconds since prepare. Respawned particles store this value as their start time, and the
        // shader subtracts it from u_Time.
        float currentTime = (System.currentTimeMillis() - this.startTime) / 1000.0f;
        this.particles.update(currentTime);
        this.program.useProgram();
        // Textures are bound after useProgram because glUniform1i sets the sampler on the program
        // currently in use.
        bindTextures();
        this.program.setMatrixAndTime(this.matrix, currentTime);
        this.particles.applyUniforms(this.program, this.particleAttribLocation);
        this.particles.drawParticles();
        unbindTextures();
    }

    @Override
    public void onBoundsChanged(int left, int top, int right, int bottom, int width, int height) {
    }

    protected void unbindTextures() {
        int i = 0;
        while (true) {
            int[] ids = this.textureIds;
            if (i >= ids.length || ids[i] == -1) {
                return;
            }
            // Slot i uses unit i+3, matching the sampler value set in bindTextures.
            GLES20.glActiveTexture(i + GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unit 0 is left active when the loop ends.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            i++;
        }
    }

    protected void bindTextures() {
        int i = 0;
        while (true) {
            int[] ids = this.textureIds;
            if (i >= ids.length || ids[i] == -1) {
                return;
            }
            GLES20.glActiveTexture(i + GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[i]);
            // Sampler u_Texture(i+2) reads unit i+3. For i = 0, u_Texture2 reads unit 3, which
            // holds textureIds[0].
            GLES20.glUniform1i(this.textureUniformLocations[i], i + 3);
            i++;
        }
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onDestroy() {
        ParticleProgram particleProgram = this.program;
        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgramId());
        }
        // Deletes all five names in one call before the slots are reset.
        GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
        int i = 0;
        while (true) {
            int[] ids = this.textureIds;
            if (i < ids.length) {
                // With every slot at -1, later bindTextures and unbindTextures calls return at
                // once.
                ids[i] = -1;
                i++;
            } else {
                super.onDestroy();
                return;
            }
        }
    }

    @Override
    public void setMatrix(float[] mat) {
        this.matrix = mat;
        // Stored for setMatrixAndTime on each draw, and also passed to the program now.
        this.program.setMatrix(mat);
    }
}
