/*
 * Draws a small spark effect. onCreate compiles inline shaders, creates a RandomSparkEmitter of
 * ten particles, records the start time and loads one bitmap as the point texture. Each draw
 * advances the emitter with the seconds since onCreate, then binds the program, uploads matrix,
 * time and texture, and draws the emitter's points. Particles move along their direction with an
 * extra elapsed²/25 on y, and each sprite's texture is spun about its centre by its age in radians
 * and scaled by its alpha.
 */
package particles;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import app.imagecache.AppConfig;
import app.util2.BitmapLoader;
import app.filter.mapping.GlUtils;

import java.util.Collections;

public class SparkleEffect extends ParticleEffect {

    private long startTime;
    private ParticleProgram program;
    private RandomSparkEmitter emitter;
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private int textureId;

    @Override
    public void onCreate() {
        String vertexShaderSource, fragShaderSource;

        vertexShaderSource = "" +
                "uniform mat4 u_Matrix;\n" +
                "uniform float u_Time;\n" +
                "\n" +
                "attribute vec3 a_Position;  \n" +
                "attribute float a_Alpha;\n" +
                "attribute float a_ParticleStartTime;\n" +
                "attribute float a_PointSize;\n" +
                "varying float v_Alpha;\n" +
                "varying float v_ElapsedTime;\n" +
                "attribute vec3 a_DirectionVector;\n" +
                "\n" +
                "void main()                    \n" +
                "{                                 \n" +
                "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                "    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 25.0;\n" +
                "    vec3 currentPosition =" +
                "a_Position + (a_DirectionVector * v_ElapsedTime);" +
                "    currentPosition.y += gravityFactor;" +
                "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                "    gl_PointSize = a_PointSize;\n" +
                "    v_Alpha = a_Alpha;\n" +
                "}\n";

        // The fragment shader rotates the point coordinate about the sprite centre by
        // v_ElapsedTime radians; at an age of π/2 s, the coordinate (1, 0.5) samples the texture
        // at (0.5, 1.0).
        fragShaderSource = "" +
                "precision mediump float; \n" +
                "uniform sampler2D u_TextureUnit;\n" +
                " varying float v_Alpha;  \n" +
                " varying float v_ElapsedTime; \n" +
                "void main()                   \n" +
                "{\n" +
                "    float x=gl_PointCoord.x-0.5;\n" +
                "    float y=gl_PointCoord.y-0.5;\n" +
                "    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n" +
                "    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n" +
                "    gl_FragColor = texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5))*v_Alpha;\n" +
                "}\n";

        program = new ParticleProgram(vertexShaderSource, fragShaderSource);
        emitter = new RandomSparkEmitter(10);
        startTime = System.currentTimeMillis();
        // The bitmap goes into the inherited bitmaps list as its only element, and the texture is
        // created from that element.
        bitmaps = Collections.singletonList(BitmapLoader.load(AppConfig.imageDir + "/bd_seven_particle2" + AppConfig.imageExt));
        textureId = GlUtils.loadTexture(bitmaps.get(0));


    }

    /**
     * Needs onCreate to have run, since program is created there and is null before.
     */
    @Override
    public void setViewMatrix(float[] matrix) {
        this.matrix = matrix;
        program.setMatrix(matrix);
    }

    @Override
    public void draw() {
        // Seconds since onCreate, e.g. 2500 ms gives 2.5f, matching the start times the emitter
        // stores for new particles.
        float time = (System.currentTimeMillis() - startTime) / 1000.0f;
        emitter.update(time);
        program.use();
        program.setupDraw(matrix, time, textureId);
        emitter.bindAttributes(program);
        emitter.draw();


    }

    @Override
    public void setState(int state) {

    }

    @Override
    public void setBounds(int x, int y, int width, int height, int canvasWidth, int canvasHeight) {

    }

    @Override
    public void onDestroy() {
        // program is null if onCreate never ran, hence the check; the texture is deleted before
        // the base class cleans up.
        if (program != null) {
            GLES20.glDeleteProgram(program.getId());
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }
}
