/*
 * Renders a stream of textured point sprites. A StreamEmitter supplies each particle's start
 * position, direction, size and start time, and a ParticleProgram built from the inline shaders
 * moves each point along its direction with an extra drift on y. Each draw turns the wall-clock
 * time since construction into seconds, binds the program, lets the emitter spawn, uploads matrix,
 * time and texture, binds the emitter's attributes and draws. onDestroy frees the GL program and
 * texture.
 */
package particles;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.playControl.PlayerBinder;

import app.filter.mapping.GlUtils;

public class ParticleLayer implements ParticleElement {

    /**
     * The vertex shader adds elapsed²/18 to y, so a particle 3 s old sits 9/18 = 0.5 units further
     * on y than its straight-line path; the fragment shader only samples the texture at the
     * point-sprite coordinate.
     */
    private ParticleProgram program = new ParticleProgram("" +
            "uniform mat4 u_Matrix;\n" +
            "uniform float u_Time;\n" +
            "\n" +
            "attribute vec3 a_Position;  \n" +
            "attribute float a_Alpha;\n" +
            "attribute float a_ParticleStartTime;\n" +
            "attribute float a_PointSize;\n" +
            "attribute vec3 a_DirectionVector;\n" +
            "varying float v_Alpha;\n" +
            "varying float v_ElapsedTime;\n" +
            "\n" +
            "void main()                    \n" +
            "{                                 \n" +
            "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
            "    float gravityFactor = v_ElapsedTime * v_ElapsedTime / 18.0;\n" +
            "    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);" +
            "    currentPosition.y += gravityFactor;\n" +
            "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
            "    gl_PointSize = a_PointSize;\n" +
            "    v_Alpha = a_Alpha;\n" +
            "}\n",
            "" +
            "precision mediump float; \n" +
            "uniform sampler2D u_TextureUnit;\n" +
            " varying float v_Alpha;  \n" +
            "void main()                   \n" +
            "{\n" +
            "    gl_FragColor = texture2D(u_TextureUnit, gl_PointCoord);\n" +
            "}\n");
    /**
     * Zero point of the shader clock, taken at construction because onCreate is empty.
     */
    private long startTime = System.currentTimeMillis();
    private StreamEmitter emitter = new StreamEmitter();
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    private int textureId;

    @Override
    public void onPlayTime(int position) {
        PlayerBinder.attach(this, position);
    }

    @Override
    public void onCreate() {
    }

    /**
     * Deletes the current texture before loading the replacement so repeated calls do not leave
     * old textures behind; on the first call textureId is 0, which glDeleteTextures silently
     * ignores.
     */
    public void setTexture(Bitmap bitmap) {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        textureId = GlUtils.loadTexture(bitmap, -1);
    }

    @Override
    public void setViewMatrix(float[] matrix) {
        this.matrix = matrix;
        program.setMatrix(matrix);
    }

    @Override
    public void draw() {
        // Milliseconds to seconds, e.g. 1500 ms gives 1.5f; the same value reaches both u_Time and
        // the emitter's stored start times, so their difference is a particle's age.
        float time = (System.currentTimeMillis() - startTime) / 1000.0f;
        program.use();
        emitter.update(time);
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
        if (program != null) {
            GLES20.glDeleteProgram(program.getId());
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);

    }
}
