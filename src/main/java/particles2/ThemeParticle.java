/*
 * Draws up to ten RainParticle point sprites whose motion and spin are computed on the GPU. Each
 * particle's position is offset by its direction times its age, and its sprite is rotated by that
 * age in radians, then textured with one of three bitmaps. init builds the program, a fresh
 * particle system and three textures, and looks up the sampler uniforms and the a_Paticle
 * attribute. Each draw call updates the particles with the elapsed seconds, uses the program,
 * binds the textures to units 3 to 5, uploads matrix and time, and draws. The same elapsed time
 * serves as the particles' start stamps and as the shader's u_Time, so both clocks agree.
 */
package particles2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

import java.util.Arrays;
import java.util.List;

import static android.opengl.GLES20.*;

public class ThemeParticle extends ParticleEffect {
    /**
     * Age is u_Time minus the particle's start time; for example, a start of 1.0 and a time of 3.0
     * give age 2.0 and move the particle by twice its direction vector.
     */
    private final String vertexShaderSource = ""
            + "uniform mat4 u_Matrix;\n"  // 各位置的变换矩阵
            + "uniform float u_Time;\n" // 当前时间
            + "\n"
            + "attribute vec3 a_Position;  \n"
            + "attribute float a_Paticle;\n"
            + "attribute vec3 a_DirectionVector;\n" //方向向量
            + "attribute float a_ParticleStartTime;\n"  // 粒子开始时间  
            + "attribute float a_PointSize;\n"
            + "varying float v_ElapsedTime;\n"
            + "varying float v_Paticle;\n"
            + "\n"
            + "void main()                    \n"
            + "{                                \t  \t  \n"
            + "    v_Paticle=a_Paticle;\n"
            + "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"
            + "    float gravityFactor = v_ElapsedTime;\n"
            + "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n"
            + "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n"
            + "    gl_PointSize = a_PointSize;\n"
            + "}\n";
    /**
     * Rotates the sprite coordinates about the point centre by the age in radians; for example,
     * after about 1.57 s the sprite is turned a quarter turn. The index then selects one of three
     * samplers.
     */
    private final String fragmentShaderSource = ""
            + "precision mediump float; \n"
            + "uniform sampler2D u_Texture1;\n"
            + "uniform sampler2D u_Texture2;\n"
            + "uniform sampler2D u_Texture3;\n"
            + "varying float v_Paticle;\n"
            + "varying float v_ElapsedTime;     \n"
            + "void main()                    \n"
            + "{\n"
            + "    float x=gl_PointCoord.x-0.5;\n"
            + "    float y=gl_PointCoord.y-0.5;\n"
            + "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n"
            + "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n"
            + "   if(v_Paticle==0.0){\n"
            + "       gl_FragColor=texture2D(u_Texture1, vec2( nx+0.5,ny+0.5));\n"
            + "    }else if(v_Paticle==1.0){\n"
            + "        gl_FragColor= texture2D(u_Texture2, vec2( nx+0.5,ny+0.5));\n"
            + "    }else if(v_Paticle==2.0){\n"
            + "        gl_FragColor= texture2D(u_Texture3, vec2( nx+0.5,ny+0.5));\n"
            + "    }\n"
            + "}\n";
    private RainParticle particleSystem; // 粒子系统  
    private ParticleProgram program;
    private int[] textureLocations;
    private int[] textureIds;
    private long startTime; // 起始时间  

    /**
     * Looked up here because RainParticle.uploadAttributes takes this location as an argument
     * instead of asking the program for it.
     */
    private int particleAttribLocation;
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    public ThemeParticle() {
        super();
        // The arrays are made once, so textures and samplers stay at three entries across init and
        // onDestroy.
        textureIds = new int[3];
        textureLocations = new int[3];
    }

    @Override
    public void init() {
        // Before the first init the ids are still 0, not -1, so this only binds texture 0 on units
        // 3 to 5.
        unbindTextures();
        program = new ParticleProgram(vertexShaderSource, fragmentShaderSource);
        // A new system on each init restarts spawning from zero particles.
        particleSystem = new RainParticle(10); // 创建粒子系统 10为最大粒子数  
        startTime = System.currentTimeMillis();
        Bitmap bitmap1 = BitmapLoader.loadBitmap(AppConfig.imageUri + "/hd_eight_theme_particle1" + AppConfig.imageSuffix);
        Bitmap bitmap2 = BitmapLoader.loadBitmap(AppConfig.imageUri + "/hd_eight_theme_particle2" + AppConfig.imageSuffix);
        Bitmap bitmap3 = BitmapLoader.loadBitmap(AppConfig.imageUri + "/hd_eight_theme_particle3" + AppConfig.imageSuffix);
        List<Bitmap> textures = bitmaps = Arrays.asList(bitmap1, bitmap2, bitmap3);
        textureIds[0] = GlUtils.loadTexture(textures.get(0));
        textureIds[1] = GlUtils.loadTexture(textures.get(1));
        textureIds[2] = GlUtils.loadTexture(textures.get(2));
        // Sampler names are 1-based, so u_Texture1 goes to slot 0.
        for (int i = 0; i < textureLocations.length; i++) {
            textureLocations[i] = glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 1));
        }
        particleAttribLocation = glGetAttribLocation(program.getProgramId(), "a_Paticle");
    }

    protected void unbindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                return;
            }
            glActiveTexture(GL_TEXTURE3 + i);
            glBindTexture(GL_TEXTURE_2D, 0);
            glActiveTexture(GL_TEXTURE0);
        }
    }

    @Override
    public void draw() {
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        // Runs before the program is bound because it only changes the vertex buffer data. Passing
        // the elapsed time makes a new particle's start time equal to the u_Time of the same
        // frame, so its age starts at 0.
        particleSystem.update(currentTime); // 调用update 更新粒子状态  
        program.useProgram();
        // The program must already be in use because glUniform1i applies to the current program.
        bindTextures();
        program.setMatrixAndTime(matrix, currentTime);
        particleSystem.uploadAttributes(program, particleAttribLocation);
        particleSystem.drawArrays(); // 调用drawArrays  
        unbindTextures();
    }


    @Override
    public void onLayout(int screenWidth, int screenHeight, int width, int height, int originalWidth, int originalHeight) {
    }

    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1) {
                return;
            }
            glActiveTexture(GL_TEXTURE3 + i);
            glBindTexture(GL_TEXTURE_2D, textureIds[i]);
            // Sampler i reads unit 3 + i; for example, u_Texture3 reads unit 5.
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
        // Deletes all three ids and then sets them to -1, so bind and unbind return at once
        // afterwards.
        glDeleteTextures(textureIds.length,
                textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        // program is created in init, so this needs init to have run; the stored matrix is re-sent
        // on every draw.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
