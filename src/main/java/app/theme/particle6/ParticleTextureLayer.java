/*
 * Draws textured point particles. loadTextures uploads each bitmap as a GL texture, looks up its
 * u_TextureN sampler, and gives the ParticleEmitter one particle per bitmap. Each draw activates
 * the program, binds the textures, and sets the matrix and elapsed seconds. It then binds the
 * emitter's attributes and lets the emitter advance and draw. The fragment shader colors each
 * point from the sampler chosen by its type, scaled by its alpha. Every GL call here needs the
 * current GL context.
 */
package app.theme.particle6;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.playControl.PlayerBinder;

import app.filter.mapping.GlUtils;
import app.util2.StringUtils;

import java.util.List;

public class ParticleTextureLayer implements ParticleElement {
    private long startTime;
    private int[] textureIds;
    private int[] textureUniformLocations;
    private final String vertexShaderSource = ""
            + "uniform mat4 u_Matrix;\n"
            + "attribute vec3 a_Position;\n"
            + "attribute float a_PointSize;\n"
            + "attribute float a_Alpha;\n"
            + "varying float v_Alpha;\n"
            + "attribute float a_Paticle;\n"
            + "varying float v_Paticle;\n"
            + "\n"
            + "void main()                    \n"
            + "{                                \n"
            + "    v_Alpha = a_Alpha;\n"
            + "    v_Paticle=a_Paticle;\n"
            + "    gl_PointSize = a_PointSize;\n"
            + "    gl_Position = u_Matrix * vec4(a_Position, 1.0);\n"
            + "}\n";

    /**
     * Only types 0 to 3 have a branch; a point with any other type value never assigns
     * gl_FragColor.
     */
    private final String fragmentShaderSource = ""
            + "precision mediump float; \n"
            + "varying float v_Paticle;\n"
            + "uniform sampler2D u_Texture1;\n"
            + "uniform sampler2D u_Texture2;\n"
            + "uniform sampler2D u_Texture3;\n"
            + "uniform sampler2D u_Texture4;\n"
            + "varying float v_Alpha;\n"
            + "void main(){\n"
            + "   if(v_Paticle==0.0){\n"
            + "       gl_FragColor=texture2D(u_Texture1, gl_PointCoord)*v_Alpha;\n"
            + "    }else if(v_Paticle==1.0){\n"
            + "        gl_FragColor= texture2D(u_Texture2, gl_PointCoord)*v_Alpha;\n"
            + "    }else if(v_Paticle==2.0){\n"
            + "        gl_FragColor= texture2D(u_Texture3, gl_PointCoord)*v_Alpha;\n"
            + "    }else if(v_Paticle==3.0){\n"
            + "        gl_FragColor= texture2D(u_Texture4, gl_PointCoord)*v_Alpha;\n"
            + "    }\n"
            + "}\n";
    private float[] mvpMatrix = MatrixUtils.getOriginalMatrix();
    private List<Bitmap> bitmaps;
    /**
     * Built with 3500 ms, which fixes the emitter's fade-in, growth and fade-out windows
     * independently of the theme's duration.
     */
    private ParticleEmitter particleSystem = new ParticleEmitter(3500);
    private ParticleProgram program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);

    @Override
    public void bindPlayer(int cacheKey) {
        PlayerBinder.attach(this, cacheKey);
    }

    @Override
    public void release() {

    }

    public void loadTextures(List<Bitmap> textures) {
        bitmaps = textures;
        textureIds = new int[textures.size()];
        textureUniformLocations = new int[bitmaps.size()];
        // Reset on every load, so the time sent to the program counts from the latest loadTextures
        // call.
        startTime = System.currentTimeMillis();

        for (int i = 0; i < bitmaps.size(); i++) {
            // The bind, unbind and delete paths treat an id of -1 as the end of the loaded
            // textures.
            textureIds[i] = GlUtils.loadTexture(bitmaps.get(i), -1);
        }

        for (int i = 0; i < textureUniformLocations.length; i++) {
            int programId = program.getProgramId();
            // Names start at 1, so bitmap i pairs with u_Texture(i+1). Past four bitmaps the
            // shader has no such uniform, and glGetUniformLocation returns -1.
            textureUniformLocations[i] = GLES20.glGetUniformLocation(programId, "u_Texture" + (i + 1));
        }

        // Particle i gets type i, so each particle shows its own texture.
        particleSystem.setParticleCount(textures.size());
        particleSystem.initialize();
    }

    @Override
    public void draw() {
        // Wall-clock seconds since loading, whereas the emitter's animation advances once per draw
        // call.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;

        program.useProgram();
        // Must follow useProgram because glUniform1i writes to the program currently in use.
        bindTextures();

        program.setMatrixAndTime(mvpMatrix, currentTime);

        particleSystem.bindAttributes(program);
        particleSystem.draw();

        unbindTextures();
    }

    @Override
    public void setViewport(int width, int height, int winWidth, int winHeight, int outWidth, int outHeight) {

    }

    protected void bindTextures() {
        if (StringUtils.isEmpty(textureIds))
            return;
        for (int i = 0; i < textureIds.length; i++) {
            // Units start at GL_TEXTURE3, leaving units 0 to 2 alone; four textures occupy units 3
            // to 6.
            if (textureIds[i] != -1) {
                // Set the active texture unit to texture unit 3 + i
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                // Bind the texture to this unit
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
                // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit i + 3
                GLES20.glUniform1i(textureUniformLocations[i], i + 3);
            } else {
                break;
            }
        }
    }

    protected void unbindTextures() {
        if (StringUtils.isEmpty(textureIds))
            return;
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            } else {
                break;
            }
        }
    }

    @Override
    public void onFrame(int currentFrame) {

    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        if (!StringUtils.isEmpty(textureIds)) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            // After deletion, every id becomes -1, so a later bind or unbind stops at the first
            // entry.
            for (int i = 0; i < textureIds.length; i++) {
                textureIds[i] = -1;
            }
        }
    }

    @Override
    public void setMvpMatrix(float[] mvpMatrix) {
        // Also pushes the matrix to the program immediately; draw sends the stored matrix again
        // together with the time.
        this.mvpMatrix = mvpMatrix;
        program.setMatrix(mvpMatrix);
    }
}
