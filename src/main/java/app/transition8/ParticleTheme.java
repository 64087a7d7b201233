/*
 * Renders ParticleEmitter's particles as textured point sprites. initialize compiles the shader
 * pair, loads three particle bitmaps into textures, looks up one sampler uniform per texture, and
 * starts the simulation. After that, each drawFrame activates the program, binds the textures to
 * units 3 to 5, steps the simulation, uploads the matrix, elapsed time and attributes, draws, and
 * unbinds. onDestroy deletes the program and textures and marks the ids -1, so later bind and
 * unbind calls do nothing. setMatrix relies on initialize having created the renderer.
 */
package app.transition8;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;
import app.util2.StringUtils;

import java.util.Arrays;
import java.util.List;

public class ParticleTheme extends ParticleEffect {

    /**
     * Passes each particle's alpha and texture index through to the fragment stage and sets the
     * point's pixel size from its attribute.
     */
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
    /**
     * Chooses a sampler by comparing the texture index exactly against 0, 1 and 2. It scales all
     * four channels of the sampled color by alpha, so a particle at alpha 0 contributes nothing.
     */
    private final String fragmentShader = "" +
            "precision mediump float; \n" +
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

    private int[] textureIds;
    private ParticleProgram particleRenderer;
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private long startTime;
    private ParticleEmitter simulation = new ParticleEmitter();
    private int[] uniformLocations;

    @Override
    public void initialize() {
        textureIds = new int[3];
        // The uniform array is sized to match the textures, so slot i pairs texture i with sampler
        // u_Texture(i+1).
        uniformLocations = new int[textureIds.length];
        particleRenderer = new ParticleProgram(vertexShader, fragmentShader);
        startTime = System.currentTimeMillis();
        bitmaps = loadBitmaps();
        textureIds[0] = GlUtils.loadTexture(bitmaps.get(0));
        textureIds[1] = GlUtils.loadTexture(bitmaps.get(1));
        textureIds[2] = GlUtils.loadTexture(bitmaps.get(2));
        for (int i = 0; i < uniformLocations.length; i++) {
            // The names u_Texture1 to u_Texture3 must match the fragment shader's sampler names,
            // or the lookup returns -1.
            uniformLocations[i] = GLES20.glGetUniformLocation(particleRenderer.getProgram(),
                    "u_Texture" + (i + 1));
        }
        simulation.start();
    }

    public List<Bitmap> loadBitmaps() {
        // List order sets the texture index: the first file is drawn for particles with index 0,
        // and so on.
        return Arrays.asList(
                BitmapLoader.loadBitmap(AppConfig.basePath + "/hd_six_particle1" + AppConfig.imageSuffix),
                BitmapLoader.loadBitmap(AppConfig.basePath + "/hd_six_particle2" + AppConfig.imageSuffix),
                BitmapLoader.loadBitmap(AppConfig.basePath + "/hd_six_particle3" + AppConfig.imageSuffix));
    }

    @Override
    public void drawFrame() {
        // Seconds elapsed since initialize, passed to the program with the matrix.
        float t = (System.currentTimeMillis() - startTime) / 1000f;
        // The program must be in use before bindTextures, because glUniform1i writes to the
        // current program.
        particleRenderer.useProgram();
        bindTextures();
        // The simulation is stepped before attributes are uploaded, so the draw uses this frame's
        // values.
        simulation.update();
        particleRenderer.setMatrixAndTime(matrix, t);
        simulation.uploadAttributes(particleRenderer);
        simulation.draw();
        unbindTextures();
    }


    @Override
    public void onLayoutChanged(int screenX, int screenY, int screenWidth, int screenHeight, int imageTextureWidth, int imageTextureHeight) {
    }

    protected void unbindTextures() {
        if (StringUtils.isEmpty(textureIds)) {
            return;
        }
        for (int i = 0; i < textureIds.length; i++) {
            // Ids are -1 after onDestroy, so the loop stops at once.
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unit 0 is made active again, so later drawing code does not bind into a particle
            // unit.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void onStateChange(int state) {
    }

    // Particle textures use texture units 3, 4 and 5
    protected void bindTextures() {
        if (StringUtils.isEmpty(textureIds)) {
            return;
        }
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                break;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            // Tells each sampler which unit to read. For example, texture 1 sits on GL_TEXTURE4
            // and u_Texture2 is set to 4.
            GLES20.glUniform1i(uniformLocations[i], 3 + i);
        }
    }

    @Override
    public void onDestroy() {
        if (particleRenderer != null) {
            GLES20.glDeleteProgram(particleRenderer.getProgram());
        }
        if (StringUtils.isEmpty(textureIds)) {
            return;
        }
        // Sets the ids to -1 after deleting them, so bindTextures and unbindTextures skip them on
        // any later call.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        // The stored matrix is used by the next drawFrame's setMatrixAndTime. It is also forwarded
        // immediately, which needs particleRenderer to exist.
        this.matrix = matrix;
        particleRenderer.setMatrix(matrix);
    }

}
