/*
 * Draws a ParticleBase as point sprites that all show one bitmap, timing the effect from the
 * moment the bitmap was set. setBitmap comes before drawing: it uploads the texture, restarts the
 * clock and reseeds the particles through initAll. Each draw activates the program and sets the
 * matrix, time and texture. It then has the effect attach its vertex attributes, update its
 * particles and draw its points.
 */
package app.particle.presets;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleBase;
import com.prisario.mediasdk.module.opengl.particle.ParticleElement;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.playControl.PlayerBinder;

public class PointSpriteEffect implements ParticleElement {
    private int textureId;
    private long startTime;
    private ParticleProgram program;
    private ParticleBase parentEffect;
    private float[] matrix = MatrixUtils.getOriginalMatrix();

    @Override // com.prisario.mediasdk.module.opengl.particle.ParticleElement
    public void prepare() {
    }

    @Override // com.prisario.mediasdk.module.opengl.particle.ParticleElement
    public void onProgressChanged(int timestamp) {
        PlayerBinder.attach(this, timestamp);
    }

    public void setBitmap(Bitmap b) {
        // A textureId of 0 means no texture has been loaded yet. Otherwise the previous texture is
        // deleted before the new upload.
        if (this.textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
        }
        this.textureId = GlUtils.loadTexture(b, -1);
        // Restarts the clock so draw's elapsed time counts from the new bitmap.
        this.startTime = System.currentTimeMillis();
        this.parentEffect.initAll();
    }

    public PointSpriteEffect(ParticleBase effect) {
        this.parentEffect = effect;
        // Each point draws the whole bitmap through gl_PointCoord, and the fragment shader
        // multiplies all four channels by the particle's alpha.
        this.program = new ParticleProgram("uniform mat4 u_Matrix;\nattribute vec3 a_Position;\nattribute vec3 a_Color;\nattribute float a_PointSize;\nattribute float a_Alpha;\nvarying float v_Alpha;\nvarying vec3 v_Color;\n\n\nvoid main()                    \n{                                \t  \t  \n    v_Color = a_Color;\n    v_Alpha = a_Alpha;\n    gl_PointSize = a_PointSize;\n    gl_Position = u_Matrix * vec4(a_Position, 1.0);\n}\n", "precision mediump float; \nuniform sampler2D u_TextureUnit;\nvarying float v_Alpha;\nvoid main()\n{\n gl_FragColor=texture2D(u_TextureUnit, gl_PointCoord)*v_Alpha;\n}\n");
    }

    @Override // com.prisario.mediasdk.module.opengl.particle.ParticleElement
    public void draw() {
        // Seconds since the last setBitmap, passed to the program as its time value.
        float currentTime = (System.currentTimeMillis() - this.startTime) / 1000.0f;
        this.program.useProgram();
        this.program.setupDraw(this.matrix, currentTime, this.textureId);
        // Attribute pointers are set after useProgram and before drawParticles issues the draw
        // call.
        this.parentEffect.applyUniforms(this.program);
        this.parentEffect.drawParticles();
    }

    @Override // com.prisario.mediasdk.module.opengl.particle.ParticleElement
    public void onBoundsChanged(int left, int top, int right, int bottom, int width, int height) {
    }

    @Override // com.prisario.mediasdk.module.opengl.particle.ParticleElement
    public void onStateChanged(int state) {
    }

    @Override // com.prisario.mediasdk.module.opengl.particle.ParticleElement
    public void onDestroy() {
        ParticleProgram particleProgram = this.program;
        if (particleProgram != null) {
            GLES20.glDeleteProgram(particleProgram.getProgramId());
        }
        // glDeleteTextures has no effect for the name 0, which is the value when setBitmap never
        // ran.
        GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
    }

    @Override // com.prisario.mediasdk.module.opengl.particle.ParticleElement
    public void setMatrix(float[] mat) {
        // Stored for setupDraw on each draw, and also passed to the program now.
        this.matrix = mat;
        this.program.setMatrix(mat);
    }
}
