/*
 * Draws a handful of SparkParticle point sprites, each textured with one of four bitmaps chosen by
 * a per-particle index and faded by a per-particle alpha. init tears down any earlier program and
 * textures, builds the shader program, uploads the four bitmaps and looks up their sampler
 * uniforms. Each draw call uses the program, binds the textures to units 3 to 6, lets the particle
 * system step its CPU-side data, uploads matrix and time, then draws and unbinds. textureIds is
 * shared by init, bind, unbind and onDestroy, with -1 marking textures that were already deleted.
 */
package particles2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;
import app.util2.StringUtils;

import java.util.Arrays;
import java.util.List;

import static android.opengl.GLES20.*;

public class MultiTextureParticle extends ParticleEffect {
    /**
     * Passes the alpha and texture index straight through to the fragment stage and sizes each
     * point from its own attribute; positions move only through u_Matrix.
     */
    private final String vertexShaderSource = ""
            + "uniform mat4 u_Matrix;\n"
            // 各位置的变换矩阵  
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
     * Picks one of four samplers by exact comparison with the index; SparkParticle stores
     * random.nextInt(4), so the index is always 0, 1, 2 or 3. The sprite colour is scaled by the
     * particle's alpha.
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
    /**
     * Created once in the constructor; its buffers are set up again on every init.
     */
    private SparkParticle particleSystem; // 粒子系统  
    private ParticleProgram program;
    private int[] textureLocations;
    /**
     * Entry i holds the texture bound to unit GL_TEXTURE3 + i; onDestroy sets every entry to -1.
     */
    private int[] textureIds;
    /**
     * Reset on each init; draw turns the gap into seconds for the time uniform.
     */
    private long startTime; // 起始时间  
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    public MultiTextureParticle() {
        super();
        particleSystem = new SparkParticle();
    }

    @Override
    public void init() {
        // Clears units 3 to 6 before the textures they point at are deleted below.
        unbindTextures();
        // A first entry of -1 means onDestroy already deleted everything, so nothing is deleted
        // twice.
        if (!StringUtils.isEmpty(textureIds) && textureIds[0] != -1) {
            if (program != null) {
                glDeleteProgram(program.getProgramId());
            }
            glDeleteTextures(textureIds.length, textureIds, 0);
        }
        textureIds = new int[4];
        textureLocations = new int[4];
        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        startTime = System.currentTimeMillis();
        Bitmap bitmap1 = BitmapLoader.loadBitmap(AppConfig.imageUri + "/hd_eight_particle1" + AppConfig.imageSuffix);
        Bitmap bitmap2 = BitmapLoader.loadBitmap(AppConfig.imageUri + "/hd_eight_particle2" + AppConfig.imageSuffix);
        Bitmap bitmap3 = BitmapLoader.loadBitmap(AppConfig.imageUri + "/hd_eight_particle3" + AppConfig.imageSuffix);
        Bitmap bitmap4 = BitmapLoader.loadBitmap(AppConfig.imageUri + "/hd_eight_particle4" + AppConfig.imageSuffix);
        // The list is also kept in the inherited bitmaps field.
        List<Bitmap> textures = bitmaps = Arrays.asList(bitmap1, bitmap2, bitmap3, bitmap4);
        textureIds[0] = GlUtils.loadTexture(textures.get(0));
        textureIds[1] = GlUtils.loadTexture(textures.get(1));
        textureIds[2] = GlUtils.loadTexture(textures.get(2));
        textureIds[3] = GlUtils.loadTexture(textures.get(3));
        // Sampler names are 1-based, so u_Texture1 goes to slot 0.
        for (int i = 0; i < textureLocations.length; i++) {
            textureLocations[i] = glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 1));
        }
        particleSystem.setupBuffers(); // 调用setupBuffers  
    }

    protected void unbindTextures() {
        if (StringUtils.isEmpty(textureIds)) {
            return;
        }
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                // Stops at the first deleted entry, which after onDestroy is the first one.
                return;
            }
            // GL_TEXTURE0 is made active again after each unbind, so later code finds the default
            // unit active.
            glActiveTexture(GL_TEXTURE3 + i);
            glBindTexture(GL_TEXTURE_2D, 0);
            glActiveTexture(GL_TEXTURE0);
        }
    }

    @Override
    public void draw() {
        // For example, 2500 ms after init gives 2.5.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f; // 计算耗时  
        program.useProgram(); // 调用useProgram
        // The program must be in use first, because glUniform1i in bindTextures sets uniforms on
        // the current program.
        bindTextures(); // 调用bindTextures  
        // update writes the new particle data into the vertex buffer, so it must run before the
        // attributes are bound and the points drawn.
        particleSystem.update(); // 调用update 更新粒子状态  
        program.setMatrixAndTime(matrix, currentTime);
        particleSystem.bindAttributes(program); // 调用bindAttributes  
        particleSystem.drawArrays(); // 调用drawArrays  
        unbindTextures();
    }

    @Override
    public void onLayout(int screenWidth, int screenHeight, int width, int height, int originalWidth, int originalHeight) {
    }

    protected void bindTextures() {
        if (StringUtils.isEmpty(textureIds)) {
            return;
        }
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                return;
            }
            glActiveTexture(GL_TEXTURE3 + i);
            glBindTexture(GL_TEXTURE_2D, textureIds[i]);
            // Sampler i reads unit 3 + i; for example, u_Texture2 reads unit 4.
            glUniform1i(textureLocations[i], 3 + i);
        }
    }

    @Override
    public void onStep(int steps) {
    }

    @Override
    public void onDestroy() {
        if (program != null) {
            glDeleteProgram(program.getProgramId());
        }
        if (StringUtils.isEmpty(textureIds)) {
            return;
        }
        // Every entry is then set to -1, so bind and unbind skip all work and the next init does
        // not delete again.
        glDeleteTextures(textureIds.length,
                textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        // Kept so that draw uploads the same matrix each frame; program must exist, so init has to
        // have run.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
