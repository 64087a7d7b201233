/*
 * Draws the particle sprites of ParticlePairTheme with its own shader program. The vertex shader
 * passes each point's alpha and texture index through and sets the point size. The fragment shader
 * samples one of three textures by that index and scales the colour by alpha. setTextures must run
 * before drawing: it uploads the bitmaps, looks up the sampler uniforms, sets the emitter's
 * particle count to the bitmap count and scatters the particles. Each onDrawFrame then binds the
 * program and textures, lets the emitter advance and draw, and unbinds the textures.
 */
package app.theme.effects4;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.playControl.PlayerBinder;

import app.filter.mapping.GlUtils;
import app.util2.StringUtils;

import java.util.List;

public class ParticleRenderer implements ParticleElement {
    private List bitmaps;
    private ParticleEmitter emitter;
    private int[] textureIds;
    private int[] textureLocations;
    /**
     * Only indices 0, 1 and 2 have a branch, matching the three sampler uniforms.
     */
    private final String fragmentShader = "precision mediump float; \n" +
            "varying float v_Paticle;\n" +
            "uniform sampler2D u_Texture1;\n" +
            "uniform sampler2D u_Texture2;\n" +
            "uniform sampler2D u_Texture3;\n" +
            "varying float v_Alpha;\n" +
            "void main(){\n" +
            "   if(v_Paticle==0.0){\n" +
            "       gl_FragColor=texture2D(u_Texture1, gl_PointCoord)*v_Alpha;\n" +
            "    }else if(v_Paticle==1.0){\n" +
            "        gl_FragColor= texture2D(u_Texture2, gl_PointCoord)*v_Alpha;\n" +
            "    }else if(v_Paticle==2.0){\n" +
            "        gl_FragColor= texture2D(u_Texture3, gl_PointCoord)*v_Alpha;\n" +
            "    }\n" +
            "}\n";
    private float[] matrix;
    private ParticleProgram program;
    private long startTime;
    private final String vertexShader = "uniform mat4 u_Matrix;\n" +
            "attribute vec3 a_Position;\n" +
            "attribute float a_PointSize;\n" +
            "attribute float a_Alpha;\n" +
            "varying float v_Alpha;\n" +
            "attribute float a_Paticle;\n" +
            "varying float v_Paticle;\n" +
            "\n" +
            "void main()                    \n" +
            "{                                \n" +
            "    v_Alpha = a_Alpha;\n" +
            "    v_Paticle=a_Paticle;\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "    gl_Position = u_Matrix * vec4(a_Position, 1.0);\n" +
            "}\n";

    public ParticleRenderer() {
        matrix = MatrixUtils.getOriginalMatrix();
        // 4000 is the animation length in milliseconds, which the emitter turns into frame counts.
        emitter = new ParticleEmitter(4000);
        program = new ParticleProgram(vertexShader, fragmentShader);
    }

    @Override
    public void bindPlayer(int value) {
        PlayerBinder.attach(this, value);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onSurfaceChanged(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {
    }

    @Override
    public void onTick(int value) {
    }


    public void setTextures(List list) {
        this.bitmaps = list;
        this.textureIds = new int[list.size()];
        this.textureLocations = new int[bitmaps.size()];
        // The clock for the time uniform restarts with each new texture set.
        this.startTime = System.currentTimeMillis();
        for (int i = 0; i < bitmaps.size(); i++) {
            this.textureIds[i] = GlUtils.loadTexture((Bitmap) bitmaps.get(i), -1);
        }
        for (int i = 0; i < this.textureLocations.length; i++) {
            // List index i maps to u_Texture(i + 1), so a fourth bitmap would look up a name the
            // shader lacks and get -1.
            this.textureLocations[i] = GLES20.glGetUniformLocation(this.program.getProgramId(), "u_Texture" + (i + 1));
        }
        // One particle per bitmap; at most three fit the emitter's vertex array.
        emitter.setParticleCount(bitmaps.size());
        emitter.initParticles();
    }

    @Override
    public void onDrawFrame() {
        // Seconds since setTextures, e.g. 2500 ms elapsed gives 2.5.
        float currentTime = (System.currentTimeMillis() - this.startTime) / 1000.0f;
        program.useProgram();
        // Textures are bound after useProgram because glUniform1i sets samplers on the program
        // currently in use.
        this.bindTextures();
        program.setMatrixAndTime(this.matrix, currentTime);
        emitter.bindAttributes(program);
        emitter.drawParticles();
        this.unbindTextures();
    }

    /**
     * Clears each particle unit and makes GL_TEXTURE0 active again, so later drawing that expects
     * unit 0 is not affected; stops at the first -1 id.
     */
    protected void unbindTextures() {
        if (!StringUtils.isEmpty(this.textureIds)) {
            for (int i = 0; i < this.textureIds.length; i++) {
                if (this.textureIds[i] != -1) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                } else {
                    return;
                }
            }
        }
    }

    // Particle textures use the texture units starting at GL_TEXTURE3
    protected void bindTextures() {
        if (!StringUtils.isEmpty(this.textureIds)) {
            for (int i = 0; i < this.textureIds.length; i++) {
                if (this.textureIds[i] != -1) {
                    // Unit i + 3 matches the sampler value i + 3 set below, e.g. the second
                    // texture goes to GL_TEXTURE4 and u_Texture2 is set to 4.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[i]);
                    GLES20.glUniform1i(this.textureLocations[i], i + 3);
                } else {
                    // A -1 id ends the loop; after onDestroy every id is -1, so nothing gets
                    // bound.
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (this.program != null) {
            GLES20.glDeleteProgram(this.program.getProgramId());
        }
        if (!StringUtils.isEmpty(this.textureIds)) {
            GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
            for (int i = 0; i < this.textureIds.length; i++) {
                // Marking ids as -1 makes later bind and unbind calls skip them.
                this.textureIds[i] = -1;
            }
        }
    }

    @Override
    public void setMatrix(float[] matrix) {
        // Kept so that onDrawFrame sends it again, together with the time, on every frame.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
