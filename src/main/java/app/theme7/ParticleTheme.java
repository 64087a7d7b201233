/*
 * Draws a small particle effect: six textured point sprites that drift from random positions and
 * spin their texture over time. createResources builds the shader program, the emitter and the
 * texture, and it must run before drawFrame or setMatrix. Each drawFrame advances the emitter on
 * the CPU using the seconds since createResources, then binds the program, texture, matrix, time
 * and attributes and draws. onDestroy deletes the program and texture and marks the texture slots
 * unset.
 */
package app.theme7;

import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Collections;

public class ParticleTheme extends ParticleEffect {

    private ParticleEmitter emitter;
    private long startTime;

    private int particleAttribLocation;

    /**
     * Each vertex moves along its direction by the seconds since its own spawn, because spawn
     * start times and u_Time come from the same clock; a direction of 0.1 gives a shift of 0.2
     * after 2 s.
     */
    private final String vertexShader = "uniform mat4 u_Matrix;\n" +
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
     * Rotates the point-sprite coordinates about the sprite centre by the elapsed seconds, taken
     * as radians, before sampling, so each sprite turns about one radian per second.
     */
    private final String fragmentShader = "precision mediump float; \n" +
            "uniform sampler2D u_Texture1;\n" +
            "varying float v_Paticle;\n" +
            "varying float v_ElapsedTime;     \n" +
            "void main()                    \n" +
            "{\n" +
            "    float x=gl_PointCoord.x-0.5;\n" +
            "    float y=gl_PointCoord.y-0.5;\n" +
            "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
            "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
            "    gl_FragColor=texture2D(u_Texture1, vec2( nx+0.5,ny+0.5));\n" +
            "}\n";


    private ParticleProgram program;
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    private int[] textureIds = new int[1];
    private int[] textureUniforms = new int[1];

    @Override
    public void createResources() {
        program = new ParticleProgram(vertexShader, fragmentShader);
        emitter = new ParticleEmitter(6);
        // This is the origin for every time value: drawFrame measures from here, and the emitter
        // stores the same measure as each particle's start time.
        startTime = System.currentTimeMillis();

        textures = Collections.singletonList(BitmapLoader.loadBitmap(AppConfig.diyRootPath + "/love_four_theme_particle1" + AppConfig.fileSuffix));

        // Upload the particle bitmap as a GL texture
        textureIds[0] = GlUtils.loadTexture(textures.get(0));

        for (int i = 0; i < textureUniforms.length; i++) {
            // Uniform names start at u_Texture1, matching the fragment shader's single sampler.
            textureUniforms[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 1));

        }
        particleAttribLocation = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }

    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) break; //Break the loop at the first unset texture.
            // Uses the same units, 3 and up, that bindTextures used, then restores unit 0 as the
            // active unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void drawFrame() {
        long currentTime= System.currentTimeMillis();
        float passesTime=(currentTime-startTime)/1000f;
        // Particles are updated and their buffer data refreshed before the program binds and
        // draws, so this frame shows the new state.
        emitter.updateParticles(passesTime);
        program.useProgram();
        bindTextures();
        program.setMatrixAndTime(matrix, passesTime);
        emitter.bindAttributes(program, particleAttribLocation);
        emitter.drawParticles();
        unbindTextures();
    }

    @Override
    public void onSizeChanged(int outType, int lastType, int editType, int durationType, int transition, int centralTransition) {

    }

    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) break; //Break the loop at the first unset texture.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // The sampler is pointed at unit 3 + i, the unit bound just above.
            GLES20.glUniform1i(textureUniforms[i], 3 + i);
        }
    }

    @Override
    public void onIndexChanged(int index) {

    }

    @Override
    public void onDestroy() {
        if (program != null)
            GLES20.glDeleteProgram(program.getProgramId());

        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            // Setting the slots to -1 makes bindTextures and unbindTextures stop at the first
            // slot, so a later draw binds none of the deleted textures.
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        // program must exist from createResources; the stored matrix is also resent each frame
        // through setMatrixAndTime.
        program.setMatrix(matrix);
    }
}
