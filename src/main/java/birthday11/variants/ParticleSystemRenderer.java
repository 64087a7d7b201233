/*
 * Draws a burst of at most four textured point sprites that fly outward from near the origin and
 * rotate as they age. Each draw computes the seconds since construction, emits one more particle,
 * sets the program's matrix, time and texture, and then draws. The vertex shader moves each point
 * along its direction by its elapsed time, and the fragment shader spins the sprite's texture
 * coordinates by that same time in radians. loadTexture has to supply the texture before drawing.
 */
package birthday11.variants;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.playControl.PlayerBinder;

public class ParticleSystemRenderer implements ParticleElement {

    /**
     * Because position is start plus direction times elapsed time, a direction of (0.6, -0.8, 0)
     * moves a particle 1 unit per second, so it is 2 units from its start after 2 s.
     */
    private final String vertexShaderSource = "uniform mat4 u_Matrix;\nuniform float u_Time;\n\nattribute vec3 a_Position;  \nattribute float a_Paticle;\nattribute vec3 a_DirectionVector;\nattribute float a_ParticleStartTime;\nattribute float a_PointSize;\nvarying float v_ElapsedTime;\n\nvoid main()                    \n{                                \n    v_ElapsedTime = u_Time - a_ParticleStartTime;\n    float gravityFactor = v_ElapsedTime;\n    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n    gl_PointSize = a_PointSize;\n}\n";
    private final String fragmentShaderSource = "precision mediump float; \nuniform sampler2D u_TextureUnit;\nvarying float v_Paticle;\nvarying float v_ElapsedTime;     \nvoid main()                    \n{\n    float x=gl_PointCoord.x-0.5;\n    float y=gl_PointCoord.y-0.5;\n    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n       gl_FragColor= texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n}\n";
    private float[] projectionMatrix = MatrixUtils
            .getOriginalMatrix();
    private int textureId;
    private ParticleProgram renderProgram;

    private BurstParticleEmitter emitter;
    /**
     * This is the wall-clock time taken in the constructor, so particle time counts from
     * construction, not from the first draw.
     */
    private long startTime;

    public ParticleSystemRenderer() {
        renderProgram = new ParticleProgram(
                vertexShaderSource,
                fragmentShaderSource);
        emitter = new BurstParticleEmitter(4);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void dispatchValue(int value) {
        PlayerBinder.attach(this, value);
    }

    public void loadTexture(Bitmap bitmap) {
        // The previous texture is deleted first; on the first call the id is 0, which
        // glDeleteTextures ignores.
        GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
        this.textureId = GlUtils.loadTexture(bitmap, -1);
    }

    @Override
    public void draw() {

        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        emitter.emit(currentTime);
        // 渲染器程序，开启。
        renderProgram.useProgram();
        //向渲染器程序。派发波动参数。
        renderProgram.setupDraw(
                projectionMatrix,
                currentTime, textureId);
        emitter.bindData(renderProgram);
        emitter.drawParticles();
    }

    @Override
    public void setType(int targetPlatformType) {

    }

    @Override
    public void onSizeChanged(int fullWidth, int fullHeight, int viewWidth, int viewHeight, int left, int top) {

    }

    @Override
    public void create() {

    }

    @Override
    public void onDestroy() {
        if (renderProgram != null) {
            // Deletes the GL program and the current texture, which requires the GL context that
            // created them to be current.
            GLES20.glDeleteProgram(renderProgram.getProgramId());
        }
        GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
    }


    @Override
    public void setMatrix(float[] matrix) {
        this.projectionMatrix = matrix;
        renderProgram.setMatrix(projectionMatrix);
    }
}
