/*
 * Draws the ParticleSimulation points with a shader program that samples eight textures decoded
 * from app resources. createResources must run first: it starts the clock, builds the program,
 * uploads the eight bitmaps and looks up one sampler uniform per texture. Each render then
 * activates the program, binds the textures, passes the matrix and elapsed seconds, and lets the
 * simulation bind its attributes and draw. triggerEffect restarts the particle motion for a given
 * index. onDestroy deletes the program and textures and marks every texture slot -1.
 */
package app.transition4;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import app.filter.mapping.GlUtils;
import app.imagecache.ImageLoader;
import app.resources.AppIdTableTwo;
import app.resources.ResourceIds;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;
import java.util.List;

public class TexturedParticleEffect extends ParticleEffect {
    /**
     * Set in createResources; render measures elapsed time from it.
     */
    private long startTime;
    private float matrix[] = MatrixUtils.getOriginalMatrix();
    /**
     * Entry i pairs with sampler uniform u_Texture(i+1) in textureLocations; -1 marks a deleted
     * texture.
     */
    private int[] textureIds = new int[8];
    private int[] textureLocations = new int[8];

    private ParticleProgram program;

    private ParticleSimulation particles;

    public TexturedParticleEffect() {
        particles = new ParticleSimulation();
    }

    @Override
    public void setViewport(int left, int top, int width, int height, int faceLeft, int faceTop) {

    }

    @Override
    public void createResources() {
        startTime = System.currentTimeMillis();
        program = new ParticleProgram(AppIdTableTwo.particleVertexShader, AppIdTableTwo.particleFragmentShader);
        Bitmap mDrawableBpMap1 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.texture1);
        Bitmap mDrawableBpMap2 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.texture2);
        Bitmap mDrawableBpMap3 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.texture3);
        Bitmap mDrawableBpMap4 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.texture4);
        Bitmap mDrawableBpMap5 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.texture5);
        Bitmap mDrawableBpMap6 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.texture6);
        Bitmap mDrawableBpMap7 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.texture7);
        Bitmap mDrawableBpMap8 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.texture8);
        // The same list is also stored in the inherited bitmapList.
        List<Bitmap> bitmaps = bitmapList = Arrays.asList(mDrawableBpMap1, mDrawableBpMap2, mDrawableBpMap3, mDrawableBpMap4, mDrawableBpMap5, mDrawableBpMap6, mDrawableBpMap7, mDrawableBpMap8);
        textureIds[0] = GlUtils.loadTexture(bitmaps.get(0));
        textureIds[1] = GlUtils.loadTexture(bitmaps.get(1));
        textureIds[2] = GlUtils.loadTexture(bitmaps.get(2));
        textureIds[3] = GlUtils.loadTexture(bitmaps.get(3));
        textureIds[4] = GlUtils.loadTexture(bitmaps.get(4));
        textureIds[5] = GlUtils.loadTexture(bitmaps.get(5));
        textureIds[6] = GlUtils.loadTexture(bitmaps.get(6));
        textureIds[7] = GlUtils.loadTexture(bitmaps.get(7));
        // Looks up all eight uniform names, u_Texture1 through u_Texture8, in the program just
        // built.
        for (int xx = 0; xx < textureLocations.length; xx++) {
            textureLocations[xx] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (xx + 1));
        }
    }

    /**
     * Texture i goes on unit 3+i (units 3 to 10), and its sampler uniform gets the same number so
     * the shader reads from that unit. The loop stops at the first -1, so after onDestroy nothing
     * is bound.
     */
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
                GLES20.glUniform1i(textureLocations[i], 3 + i);
            } else {
                break;
            }
        }
    }

    @Override
    public void render() {
        // Seconds since createResources as a float; for example, 2500 ms elapsed gives 2.5.
        float current = (System.currentTimeMillis() - startTime) / 1000F;

        // The program must be in use before bindTextures, because glUniform1i sets uniforms on the
        // current program.
        program.use();
        bindTextures();
        program.setMatrixAndTime(matrix, current);
        particles.bindAttributes(program);
        particles.drawFrame();
    }

    @Override
    public void triggerEffect(int index) {
        if (particles == null) {
            return;
        }
        // Indices 1 and 4 run the mirrored motion (-1) and the others run the normal one; every
        // case waits 1000 ms before moving. A negative index matches no case and leaves the
        // particles as they were.
        int i = index % 5;
        switch (i) {
            case 0:
                particles.initParticles(1f);
                particles.setDuration(1000);
                break;
            case 1:
                particles.initParticles(-1f);
                particles.setDuration(1000);
                break;
            case 2:
                particles.initParticles(1f);
                particles.setDuration(1000);
                break;
            case 3:
                particles.initParticles(1f);
                particles.setDuration(1000);
                break;
            case 4:
                particles.initParticles(-1f);
                particles.setDuration(1000);
                break;
        }
    }


    @Override
    public void onDestroy() {
        if (program != null) {
            GLES20.glDeleteProgram(program.getProgramId());
        }
        // Every id is set to -1 afterwards so bindTextures skips them all.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void setMatrix(float[] matrix) {
        // program is only created in createResources, which has to come first.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
