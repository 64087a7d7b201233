/*
 * Runs a particle transition on top of ParticleEmitter. onCreate builds the shader program,
 * decodes and uploads eight texture bitmaps, and looks up one sampler uniform per texture. Each
 * onDraw then activates the program, binds the textures and blending state, sets the matrix and
 * elapsed time, and lets the emitter bind its attributes and draw. onFrameChanged restarts the
 * emitter with a base or mirrored pattern, and onDestroy deletes the program and textures.
 * onCreate must run with a current GL context before onDraw or setMatrix, since both use the
 * program it creates.
 */
package gl.particle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.util.Log;

import app.imagecache.ImageLoader;
import app.resources.AppIdTableTwo;
import app.resources.ResourceIds;

import app.filter.mapping.GlUtils;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

public class ParticleTransitionEffect extends ParticleEffect {

    private ParticleProgram particleSystem;
    private ParticleEmitter particleRenderer;

    private float[] projectionMatrix = MatrixUtils.getOriginalMatrix();

    /**
     * GL texture names in the same order as u_Texture1 to u_Texture8; every entry is set to -1 by
     * onDestroy.
     */
    private int[] textureIds;
    private int[] textureUniforms;
    /**
     * Set in onCreate; the time passed to the shader is measured from it in seconds, so 2500 ms
     * elapsed gives 2.5.
     */
    private long startTime;

    public ParticleTransitionEffect() {
        textureIds = new int[8];
        textureUniforms = new int[8];
        particleRenderer = new ParticleEmitter();
    }

    @Override
    public void onCreate() {
        startTime = System.currentTimeMillis();
        particleSystem = new ParticleProgram(AppIdTableTwo.particleVertexShader , AppIdTableTwo.particleFragmentShader);

        Bitmap bitmap = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.particleTexture1);
        Bitmap bitmap2 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.particleTexture2);
        Bitmap bitmap3 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.particleTexture3);
        Bitmap bitmap4 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.particleTexture4);
        Bitmap bitmap5 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.particleTexture5);
        Bitmap bitmap6 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.particleTexture6);
        Bitmap bitmap7 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.particleTexture7);
        Bitmap bitmap8 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.particleTexture8);
        // bitmapList is inherited; it keeps the eight bitmaps in the order their textures are
        // uploaded below.
        bitmapList = Arrays.asList(new Bitmap[]{bitmap, bitmap2, bitmap3, bitmap4, bitmap5,
                bitmap6, bitmap7, bitmap8});
        textureIds[0] = GlUtils.loadTexture(bitmapList.get(0));
        textureIds[1] = GlUtils.loadTexture(bitmapList.get(1));
        textureIds[2] = GlUtils.loadTexture(bitmapList.get(2));
        textureIds[3] = GlUtils.loadTexture(bitmapList.get(3));
        textureIds[4] = GlUtils.loadTexture(bitmapList.get(4));
        textureIds[5] = GlUtils.loadTexture(bitmapList.get(5));
        textureIds[6] = GlUtils.loadTexture(bitmapList.get(6));
        textureIds[7] = GlUtils.loadTexture(bitmapList.get(7));

        Log.i("test2:" , "" + (System.currentTimeMillis() - startTime));

        // Index i gets the location of u_Texture(i + 1); a name the shader does not use yields -1,
        // and GL ignores glUniform1i calls on location -1.
        for (int i = 0; i < this.textureUniforms.length; i++) {
            this.textureUniforms[i] = GLES20.glGetUniformLocation(this.particleSystem.getProgram(), "u_Texture" + (i + 1));
        }
    }

    protected void bindTextures() {
        // Textures are bound from unit 3 on; a deleted texture (-1) ends the list
        for (int i = 0; i < this.textureIds.length; i++) {
            int textureId = this.textureIds[i];
            if (textureId == -1) {
                break;
            }
            // GL_TEXTURE3 is GL_TEXTURE0 + 3; the sampler value i + 3 must stay equal to this unit
            // number.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[i]);
            GLES20.glUniform1i(this.textureUniforms[i], i + 3);
        }
        // Turns off the depth test and turns on blending with GL_ONE, GL_ONE_MINUS_SRC_ALPHA, the
        // blend function for premultiplied alpha.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

    }

    @Override
    public void onDraw() {
        float  time = (System.currentTimeMillis() - this.startTime) / 1000.0F;
        // The program must be current before bindTextures, because glUniform1i sets sampler values
        // on the current program.
        this.particleSystem.useProgram();
        bindTextures();
        this.particleSystem.setMatrixAndTime(this.projectionMatrix, time);
        this.particleRenderer.bindAttributes(this.particleSystem);
        this.particleRenderer.draw();
    }

    @Override
    public void onSizeChanged(int w, int h, int screenWidth, int screenHeight, int deviceWidth, int deviceHeight) {
    }

    @Override
    public void onFrameChanged(int lastFrame) {
        if (this.particleRenderer != null) {
            // Chooses by frame index modulo 4: 0 and 3 set the base pattern (direction 1), 1 sets
            // the mirrored one (-1), and 2 matches no case, so the emitter keeps running its last
            // setup. For example, frame 5 gives 1 and frame 6 gives 2. A negative frame index
            // leaves a negative remainder and also matches nothing.
            switch (lastFrame % 4) {
                case 0:
                    this.particleRenderer.setupParticles(1.0f);
                    this.particleRenderer.setDuration(1000);
                    return;
                case 1:
                    this.particleRenderer.setupParticles(-1.0f);
                    this.particleRenderer.setDuration(1000);
                    return;
                case 3:
                    this.particleRenderer.setupParticles(1.0f);
                    this.particleRenderer.setDuration(1000);
                    return;
            }
        }
    }

    @Override
    public void setMatrix(float[] matrix) {
        this.projectionMatrix = matrix;
        this.particleSystem.setMatrix(matrix);
    }

    @Override
    public void onDestroy() {
        ParticleProgram program = this.particleSystem ;
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgram());
        }
        // After deletion every name becomes -1, so a later bindTextures stops at the first entry
        // instead of binding deleted names.
        GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
        int i = 0;
        while (i < this.textureIds.length) {
            this.textureIds[i] = -1;
            i++;
        }
        super.onDestroy();
    }
}
