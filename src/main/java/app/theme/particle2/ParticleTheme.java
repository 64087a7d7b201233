/*
 * Draws a point-particle effect. onCreate sets up a shader program, a 30-particle ParticleEmitter
 * and two textures. Each onDraw advances the emitter with the seconds since onCreate, binds the
 * program, textures and matrix, and draws the points. The vertex shader offsets each point's y by
 * its age squared over 18. The fragment shader picks a texture by particle type and scales it by
 * alpha. onDestroy deletes the program and textures and marks the ids -1.
 */
package app.theme.particle2;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.imagecache.AppConfig;
import app.util2.BitmapLoader;
import app.filter.mapping.GlUtils;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

public class ParticleTheme extends ParticleEffect {
    private ParticleProgram particleProgram;
    private ParticleEmitter emitter;
    private long startTime;
    /**
     * Starts as MatrixUtils' original matrix until setMatrix replaces it.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private int[] textureIds = new int[2]; // 两个纹理
    private int[] textureLocations = new int[2]; // 2 个纹理对应的 sampler 位置

    @Override
    public void onCreate() {
        // For the y offset, a particle 3 s old moves 9 / 18 = 0.5 and one 6 s old moves 2.0. Its
        // age is u_Time minus the start time the emitter stored from the same elapsed clock.
        particleProgram = new ParticleProgram("uniform mat4 u_Matrix;\nuniform float u_Time;\n\nattribute vec3 a_Position;  \nattribute float a_Alpha;\nattribute float a_Paticle;\nattribute float a_ParticleStartTime;\nattribute float a_PointSize;\nvarying float v_Alpha;\nvarying float v_ElapsedTime;\nvarying float v_Paticle;\n\nvoid main()                    \n{                                 \n    v_ElapsedTime = u_Time - a_ParticleStartTime;\n    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 18.0;\n    vec3 currentPosition = vec3(a_Position.x, a_Position.y+gravityFactor,0);    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n    gl_PointSize = a_PointSize;\n    v_Alpha = a_Alpha;\n    v_Paticle=a_Paticle;\n}\n",
                "precision mediump float; \nuniform sampler2D u_Texture2;\nuniform sampler2D u_Texture3;\nvarying float v_Paticle;\n varying float v_Alpha;  \nvoid main()                   \n{\n   if(v_Paticle==0.0){\n    gl_FragColor = texture2D(u_Texture2, gl_PointCoord)*v_Alpha;\n    }else if(v_Paticle==1.0){\n    gl_FragColor = texture2D(u_Texture3, gl_PointCoord)*v_Alpha;\n}\n}\n");
        emitter = new ParticleEmitter(30);

        startTime = System.currentTimeMillis();
        Bitmap bitmap1 = BitmapLoader.loadBitmap(AppConfig.imageDir + "/travel_eight_particle1" + AppConfig.imageSuffix);
        Bitmap bitmap2 = BitmapLoader.loadBitmap(AppConfig.imageDir + "/travel_eight_particle2" + AppConfig.imageSuffix);
        bitmapList = Arrays.asList(bitmap1, bitmap2);
        // Texture 0 serves particle type 0 through u_Texture2, and texture 1 serves type 1 through
        // u_Texture3.
        textureIds[0] = GlUtils.loadTexture(bitmapList.get(0));
        textureIds[1] = GlUtils.loadTexture(bitmapList.get(1));
        // 获取 uniform 地址
        for (int i = 0; i < textureLocations.length; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(
                    particleProgram.getProgramId(), "u_Texture" + (i + 2)); // u_Texture2 ~ u_Texture3
        }
    }

    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            // Ids set to -1 by onDestroy stop this loop before anything is bound.
            if (textureIds[i] == -1) break;

            // 激活 GL_TEXTURE3 + i，与 sampler 编号 i + 3 对应
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(textureLocations[i], i + 3); // i + 3 是纹理单元编号
        }
    }

    @Override
    public void setIndex(int index) {

    }

    @Override
    public void onDraw() {

        // Elapsed seconds since onCreate. The same value becomes each new particle's start time
        // and the shader's u_Time, so particle ages agree.
        float elapsed = (System.currentTimeMillis() - startTime) / 1000.0f;
        emitter.update(elapsed);
        // useProgram comes before bindTextures because glUniform1i writes to the program currently
        // in use.
        particleProgram.useProgram();
        bindTextures();
        particleProgram.setMatrixAndTime(matrix, elapsed);
        emitter.bindAttributes(particleProgram);
        emitter.drawParticles();
    }

    @Override
    public void onSizeChanged(int left, int top, int width, int height, int wholeWidth, int wholeHeight) {

    }

    @Override
    public void onDestroy() {
        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgramId());
        }
        // After deletion the ids are reset to -1, so a later bindTextures binds nothing.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
        // Needs particleProgram from onCreate. The stored matrix is also what onDraw passes along
        // with the time.
        particleProgram.setMatrix(matrix);
    }
}
