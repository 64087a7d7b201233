/*
 * Draws a textured point-particle effect with OpenGL ES 2.0, rotating each sprite and choosing one
 * of four textures per particle. The constructor compiles the shader pair, creates a ten-particle
 * emitter and records a start time. loadTextures must then run with a GL context current to upload
 * four bitmaps and look up the sampler and attribute locations. Each draw turns the time since
 * construction into seconds, advances the emitter, binds the textures to units 3–6, uploads the
 * matrix and time, points the attributes at the emitter's buffer, draws and unbinds. onDestroy
 * deletes the program and textures and sets every texture slot to -1, which stops the bind and
 * unbind loops.
 */
package app.particle4;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.playControl.PlayerBinder;

import java.util.List;

public class ParticleRenderer implements ParticleElement {
    /**
     * Each point moves in a straight line: its position plus direction times the seconds since its
     * spawn time. Its size comes straight from the per-particle attribute.
     */
    private final String vertexShaderSource = "uniform mat4 u_Matrix;\n"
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
            + "void main()                    \n"     // 着色器入口函数
            + "{                                \t  \t  \n"
            + "    v_Paticle=a_Paticle;\n"
            + "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"
            + "    float gravityFactor = v_ElapsedTime;\n"
            + "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n"
            + "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n"
            + "    gl_PointSize = a_PointSize;\n"
            + "}\n";
    /**
     * Rotates each sprite's texture coordinates about its centre by an angle in radians equal to
     * the particle's age in seconds. For example, at age 1.57 a coordinate offset (x, y) samples
     * from roughly (-y, x). v_Paticle, which the emitter fills with 0–3, picks the sampler.
     */
    private final String fragmentShaderSource = "precision mediump float; \n"               // Set the default precision to medium. We don't need as high of a
            // precision in the fragment shader.
            + "uniform sampler2D u_Texture1;\n"
            + "uniform sampler2D u_Texture2;\n"
            + "uniform sampler2D u_Texture3;\n"
            + "uniform sampler2D u_Texture4;\n"
            + "varying float v_Paticle;\n"
            + "varying float v_ElapsedTime;     \n"
            + "void main()                    \n"                 // The entry point for our fragment shader.
            + "{\n"
            + "    float x=gl_PointCoord.x-0.5;\n"
            + "    float y=gl_PointCoord.y-0.5;\n"
            + "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n"
            + "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n"
            + "   if(v_Paticle==0.0){\n"
            + "       gl_FragColor= texture2D(u_Texture1, vec2( nx+0.5,ny+0.5));\n"
            + "    }else if(v_Paticle==1.0){\n"
            + "        gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n"
            + "    }else if(v_Paticle==2.0){\n"
            + "        gl_FragColor= texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n"
            + "    }else if(v_Paticle==3.0){\n"
            + "        gl_FragColor= texture2D(u_Texture4, vec2( nx+0.5,ny+0.5));\n"
            + "    }\n"
            + "}\n";
    /**
     * Transform handed to the program on each draw; setMatrix replaces it.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    /**
     * GL texture names for the four samplers; -1 marks a deleted slot.
     */
    private int[] textureIds = new int[4];
    /**
     * Location of the per-particle texture-index attribute, looked up in loadTextures.
     */
    private int particleAttribute;
    private int[] textureLocations = new int[4];
    private ParticleProgram program;
    private ParticleEmitter emitter;
    /**
     * Wall-clock milliseconds at construction; draw measures time from here.
     */
    private long startTime;

    public ParticleRenderer() {

        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        // Ten particles. The emitter spawns one per frame, so the pool is full after ten draws.
        emitter = new ParticleEmitter(10);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void setFingerType(int typeFinger) {
        PlayerBinder.attach(this, typeFinger);
    }

    @Override
    public void prepare() {

    }

    /**
     * Reads indices 0–3, so the list needs at least four bitmaps or get throws. Index i maps to
     * the uniform u_Texture(i+1), matching the fragment shader's names.
     */
    public void loadTextures(List<Bitmap> bitmapList) {
        textureIds[0] = GlUtils.loadTexture(bitmapList.get(0), -1);
        textureIds[1] = GlUtils.loadTexture(bitmapList.get(1), -1);
        textureIds[2] = GlUtils.loadTexture(bitmapList.get(2), -1);
        textureIds[3] = GlUtils.loadTexture(bitmapList.get(3), -1);
        for (int i = 0; i < textureLocations.length; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 1));
        }
        particleAttribute = GLES20.glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }

    @Override
    public void draw() {
        // Example: 2500 ms after construction gives 2.5. The same value becomes the spawn time of
        // new particles and u_Time, so the shader's elapsed time is seconds since spawn.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // The emitter advances before setAttributes and draw so that this frame's particle data is
        // already in the buffer.
        emitter.advance(currentTime);
        program.use();
        bindTextures();
        program.setMatrixAndTime(matrix, currentTime);
        emitter.setAttributes(program, particleAttribute);
        emitter.draw();
        unbindTextures();

    }

    @Override
    public void onMove(int movePosX, int movePosY, int topGap, int endX, int endY, int bottomGap) {

    }

    @Override
    public void onScroll(int delta) {

    }

    protected void unbindTextures() {
        // Walks the same units as bindTextures and stops at the first -1 slot.
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            // Enable a texture unit
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);

            // Unbind the texture from this unit
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Leaves unit 0 active after each unbind.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    /**
     * Texture i goes to unit 3 + i, and its sampler is set to the same number, so the samplers
     * read units 3–6. glUniform1i writes to the program in use, which is why draw calls
     * program.use first.
     */
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            // Enable a texture unit
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);

            // Bind the texture to this unit
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);

            // Tell the texture uniform sampler to use this unit
            GLES20.glUniform1i(textureLocations[i], i + 3);
        }
    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }

        // After deletion every slot is set to -1, so later bind or unbind calls skip all four
        // units.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
    }

    @Override
    public void setMatrix(float[] m) {
        // Keeps the matrix for later draws and also passes it to the program right away.
        matrix = m;
        program.setMatrix(m);
    }
}
