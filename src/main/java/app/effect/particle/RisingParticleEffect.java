/*
 * Draws a rising stream of textured point sprites. create compiles the point shader pair, builds a
 * 20-particle emitter and loads one bitmap as the texture. Each draw turns the wall-clock time
 * since create into seconds and lets the emitter spawn or age particles. It then binds the program
 * with the matrix, time and texture, and issues the draw. create must run before draw or
 * setMatrix, since both use the program it builds.
 */
package app.effect.particle;

import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Collections;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

public class RisingParticleEffect extends ParticleEffect {

    private ParticleProgram program;
    private ParticleEmitter particles;
    private long startTime;
    /**
     * Starts as MatrixUtils' original matrix and is replaced wholesale by setMatrix.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private int textureId;

    @Override
    public void create() {
        // Each particle's y rises by elapsed²/18 from its spawn point, so it has climbed 0.5 after
        // 3 s and 2.0 after 6 s. x stays fixed and z is forced to 0.
        String vertexShader =
                "uniform mat4 u_Matrix;\n" +
                        "uniform float u_Time;\n" +
                        "\n" +
                        "attribute vec3 a_Position;  \n" +
                        "attribute float a_Alpha;\n" +
                        "attribute float a_ParticleStartTime;\n" +
                        "attribute float a_PointSize;\n" +
                        "varying float v_Alpha;\n" +
                        "varying float v_ElapsedTime;\n" +
                        "\n" +
                        "void main()                    \n" +
                        "{                                 \n" +
                        "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
                        "    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 18.0;\n" +
                        "    vec3 currentPosition = vec3(a_Position.x, a_Position.y+gravityFactor,0);" +
                        "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
                        "    gl_PointSize = a_PointSize;\n" +
                        "    v_Alpha = a_Alpha;\n" +
                        "}\n";
        // Samples the sprite texture at gl_PointCoord and multiplies all four channels of the
        // texel by the particle's alpha.
        String FSShader =
                "precision mediump float; \n" +
                        "uniform sampler2D u_TextureUnit;\n" +
                        " varying float v_Alpha;  \n" +
                        "void main()                   \n" +
                        "{\n" +
                        "    gl_FragColor = texture2D(u_TextureUnit, gl_PointCoord)*v_Alpha;\n" +
                        "}\n";
        program = new ParticleProgram(vertexShader, FSShader);
        particles = new ParticleEmitter(20);
        // startTime anchors u_Time. The emitter stores spawn times on this same clock, so the
        // shader's elapsed value is in seconds since spawn.
        startTime = System.currentTimeMillis();
        // bitmapList is the inherited field and holds just this one bitmap, which becomes the only
        // texture.
        bitmapList = Collections.singletonList(BitmapLoader.decodeFile(AppConfig.resFolder + "/vt_four_particle1"));
        textureId = GlUtils.loadTexture(bitmapList.get(0));
    }

    @Override
    public void draw() {
        long nowTime = System.currentTimeMillis();
        // Milliseconds become seconds, so 2500 ms after create gives a v_Time of 2.5.
        float v_Time = (nowTime - startTime) / 1000.0f;
        // The update runs before the bind and draw, so this frame shows the particles just spawned
        // or aged.
        particles.update(v_Time);
        program.useProgram();
        program.setupDraw(matrix, v_Time, textureId);
        // This call only binds attribute pointers; drawParticles issues the draw.
        particles.draw(program);
        particles.drawParticles();
    }

    @Override
    public void onSizeChanged(int oldWidth, int oldHeight, int width, int height, int actionWidth, int actionHeight) {
    }

    @Override
    public void setFrame(int mFrame) {

    }

    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // glDeleteTextures ignores a name of 0, so this has no effect if create never set
        // textureId.
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] m) {
        // The field and the program receive the same array, and draw passes the field again
        // through setupDraw every frame.
        this.matrix = m;
        program.setMatrix(m);
    }
}
