/*
 * Draws a falling-particle layer with OpenGL ES 2.0. onCreate builds the shader program, a
 * 40-particle ParticleEmitter and two textures from resource bitmaps. Once per frame, onDraw
 * advances the emitter with the seconds elapsed since onCreate, binds textures and uniforms, and
 * draws the points. The program, texture ids and uniform locations are shared by these steps, so
 * onCreate must run before onDraw or setMatrix. onDestroy releases the GL objects and marks the
 * ids invalid.
 */
package app.theme.split3;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

import java.util.Arrays;

public class ParticleTheme extends ParticleEffect {

    private ParticleProgram program;
    private ParticleEmitter emitter;
    private long startTime;
    /**
     * Starts as the matrix from MatrixUtils.getOriginalMatrix and is replaced by setMatrix.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();


    /**
     * Index i holds the texture, and its sampler location, for the shader uniform u_Texture(i+2).
     */
    private int[] textureIds = new int[2];
    private int[] textureLocations = new int[2];


    @Override
    public void onCreate() {
        // The vertex shader adds elapsed²/18 to each point's stored y, with time measured from
        // that particle's own start. A particle 3 seconds old has moved 0.5, and one starting at y
        // -1.2 reaches y 1 before the matrix after about 6.3 seconds. The fragment shader samples
        // the chosen texture across the point sprite with gl_PointCoord and scales it by the
        // particle's alpha.
        program = new ParticleProgram(
                "uniform mat4 u_Matrix;\n" +
                        "uniform float u_Time;\n" +
                        "\n" +
                        "attribute vec3 a_Position;  \n" +
                        "attribute float a_Alpha;\n" +
                        "attribute float a_Paticle;\n" +
                        "attribute float a_ParticleStartTime;\n" +
                        "attribute float a_PointSize;\n" +
                        "varying float v_Alpha;\n" +
                        "varying float v_ElapsedTime;\n" +
                        "varying float v_Paticle;\n" +
                        "\n" +
                        "void main()                    \n" +
                        "{                                 \n" +
                        "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                        "    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 18.0;\n" +

                        "    vec3 currentPosition = vec3(a_Position.x, a_Position.y+gravityFactor,0);" +

                        "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                        "    gl_PointSize = a_PointSize;\n" +
                        "    v_Alpha = a_Alpha;\n" +
                        "    v_Paticle=a_Paticle;\n" +
                        "}\n"

                ,
                "precision mediump float; \n" +
                        // uniform
                        "uniform sampler2D u_Texture2;\n" +
                        "uniform sampler2D u_Texture3;\n" +
                        "varying float v_Paticle;\n" +
                        " varying float v_Alpha;  \n" +

                        "void main()                   \n" +
                        "{\n" +
                        "   if(v_Paticle==0.0){\n" +
                        "    gl_FragColor = texture2D(u_Texture2, gl_PointCoord)*v_Alpha;\n" +
                        "    }else if(v_Paticle==1.0){\n" +
                        "    gl_FragColor = texture2D(u_Texture3, gl_PointCoord)*v_Alpha;\n" +
                        "}\n" +
                        "}\n");
        emitter=new ParticleEmitter(40);


        // This is the wall-clock start; onDraw measures all shader time from here, in seconds.
        startTime= System.currentTimeMillis();

        // hd_two_particle2 goes to index 0 and therefore to u_Texture2, which type-0 particles
        // (80%) sample.
        Bitmap bitmap1=BitmapLoader.decodeFile(AppConfig.resourceDir+"/hd_two_particle2"+AppConfig.fileSuffix);
        Bitmap bitmap2=BitmapLoader.decodeFile(AppConfig.resourceDir+"/hd_two_particle1"+AppConfig.fileSuffix);
        this.textures = Arrays.asList(bitmap1,bitmap2);



        // 加载纹理
        textureIds[0] = GlUtils.loadTexture(textures.get(0));
        textureIds[1] = GlUtils.loadTexture(textures.get(1));

        // 获取纹理位置
        for (int i = 0; i < textureLocations.length; i++) {
            // For i = 0 and 1 this looks up u_Texture2 and u_Texture3, matching the indexes of
            // textureIds.
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 2));
        }
    }



    /**
     * Binds texture i to unit i+3 and points its sampler at that unit, so the particles use units
     * 3 and 4. The loop stops at the first id of -1, which onDestroy sets, so nothing is bound
     * after destruction.
     */
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != -1) {
                // 激活纹理单元（从GL_TEXTURE3开始）
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + (i + 3));
                // 绑定纹理
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
                // 设置着色器中的采样器变量
                GLES20.glUniform1i(textureLocations[i], i + 3);
            } else {
                // 如果纹理ID无效，则跳出循环
                break;
            }
        }
    }


    @Override
    public void onDraw() {


        // Gives seconds since onCreate; for example, 2500 ms elapsed gives 2.5. The same value
        // feeds the emitter's start times and u_Time, so each particle's elapsed time in the
        // shader starts at zero when it spawns.
        float currentTime=(System.currentTimeMillis()-startTime)/1000.0f;
        emitter.update(currentTime);
        // The sampler values set in bindTextures go to the program in use, so the program is
        // selected first.
        program.use();
        bindTextures();
        program.setMatrixAndTime(matrix,currentTime);
        emitter.bindAttributes(program);
        emitter.draw();
    }

    @Override
    public void onUpdate(int currentTime, int drawWidth, int drawHeight, int viewWidth, int viewHeight, int actionTime) {

    }

    @Override
    public void onTimeUpdate(int currentTime) {

    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }


        // Ids are reset to -1 after deletion so bindTextures skips them if drawing continues.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }

        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        // The matrix is pushed to the program now and also kept in the field, so onDraw sends it
        // again every frame. This needs onCreate to have built program.
        this.matrix=matrix;
        program.setMatrix(matrix);
    }
}
