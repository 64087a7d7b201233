/*
 * Draws three spinning, textured point sprites that drift from random start points, driven by
 * wall-clock time. onCreate builds the shader program, the TravelParticleSystem and the texture,
 * and records the start time. Each onDraw converts the elapsed milliseconds to seconds, lets the
 * system spawn or age its particles, then binds the attributes and draws. setMatrix replaces the
 * matrix used by the program, and onDestroy deletes the program and the texture.
 */
package app.transition7;

import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Collections;

public class TravelParticleRenderer extends ParticleEffect {

    /**
     * Each vertex moves from a_Position along a_DirectionVector by the seconds since its own start
     * time. The fragment shader rotates the sprite's texture coordinates about the centre by that
     * same elapsed value in radians, so each sprite spins as it drifts.
     */
    private final String vertexShader = "uniform mat4 u_Matrix;\nuniform float u_Time;\n\nattribute vec3 a_Position;  \nattribute float a_Paticle;\nattribute vec3 a_DirectionVector;\nattribute float a_ParticleStartTime;\nattribute float a_PointSize;\nvarying float v_ElapsedTime;\nvarying float v_Paticle;\n\nvoid main()                    \n{                                \t  \t  \n    v_Paticle=a_Paticle;\n    v_ElapsedTime = u_Time - a_ParticleStartTime;\n    float gravityFactor = v_ElapsedTime;\n    vec3 currentPosition = a_Position + (a_DirectionVector * v_ElapsedTime);\n    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n    gl_PointSize = a_PointSize;\n}\n";

    private final String fragmentShader = "precision mediump float; \nuniform sampler2D u_TextureUnit;\nvarying float v_Paticle;\nvarying float v_ElapsedTime;     \nvoid main()                    \n{\n    float x=gl_PointCoord.x-0.5;\n    float y=gl_PointCoord.y-0.5;\n    float nx=(cos(v_ElapsedTime)*x - sin(v_ElapsedTime )* y);\n    float ny = (sin( v_ElapsedTime )*x + cos( v_ElapsedTime )*y);\n    gl_FragColor= texture2D(u_TextureUnit, vec2( nx+0.5,ny+0.5));\n}\n";

    private float[] matrix = MatrixUtils.getOriginalMatrix();

    private ParticleProgram shaderProgram;

    private TravelParticleSystem particleSystem;
    private int textureId;
    private long startTime;

    /**
     * Size and rotation changes are ignored; the matrix changes only through setMatrix.
     */
    @Override
    public void onSizeChanged(int x, int y, int width, int height, int surfaceWidth, int surfaceHeight) {}

    @Override
    public void onRotate(int rotation) {}

    @Override
    public void onCreate() {
        shaderProgram = new ParticleProgram(vertexShader, fragmentShader);
        particleSystem = new TravelParticleSystem(3);
        startTime = System.currentTimeMillis();
        bitmaps = Collections.singletonList(BitmapLoader.loadBitmap(AppConfig.resourceDir + "/travel_seven_particle" + AppConfig.fileSuffix));
        textureId = GlUtils.loadTexture(bitmaps.get(0));
    }

    @Override
    public void onDraw() {
        // E.g. 2500 ms after onCreate gives 2.5, which is both the spawn time handed to the system
        // and u_Time in the shader.
        float elapsed = (System.currentTimeMillis() - startTime) / 1000f;
        particleSystem.update(elapsed);
        shaderProgram.useProgram();
        shaderProgram.setupDraw(matrix, elapsed, textureId);
        particleSystem.bindAttributes(shaderProgram);
        particleSystem.draw();
    }

    @Override
    public void onDestroy() {
        if (shaderProgram != null) {
            GLES20.glDeleteProgram(shaderProgram.getProgramId());
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] m) {
        this.matrix = m;
        shaderProgram.setMatrix(m);
    }
}
