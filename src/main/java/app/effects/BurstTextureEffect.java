/*
 * Draws a particle effect that samples eight bitmap frames, each uploaded as its own texture, with
 * a shader program built from the shader sources in AppIdTableTwo. init decodes the eight frame
 * resources, uploads them and looks up the sampler uniforms u_Texture1 to u_Texture8. draw binds
 * those textures to units 3 to 10, passes the matrix and the seconds since init to the program,
 * then lets the ScaleAnimator bind its attributes and draw. onStateChanged retunes the animator,
 * and onDestroy frees the program and textures. init must run before draw or updateMatrix, since
 * both use the program it creates.
 */
package app.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.opengl.particle.ParticleEffect;
import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;

import java.util.Arrays;

import app.filter.mapping.GlUtils;
import app.imagecache.ImageLoader;
import app.resources.AppIdTableTwo;
import app.resources.ResourceIds;
import app.theme.scale.ScaleAnimator;

public class BurstTextureEffect extends ParticleEffect {


    private ParticleProgram program;
    private ScaleAnimator animator;
    /**
     * Starts as the matrix from MatrixUtils.getOriginalMatrix. updateMatrix replaces it by
     * reference with the caller's array.
     */
    private float[] matrix = MatrixUtils.getOriginalMatrix();
    /**
     * Zero-filled until init runs. Entry i holds the texture for frame i and pairs with
     * textureLocations[i]. onDestroy sets every entry to -1, which makes bindTextures bind
     * nothing.
     */
    private int[] textureIds = new int[8];
    private int[] textureLocations = new int[8];
    private long startTime;

    public BurstTextureEffect() {
        animator = new ScaleAnimator();
    }

    @Override
    public void init() {
        // This is the time base for draw, so the shader time restarts at zero each time init runs.
        startTime = System.currentTimeMillis();
        program = new ParticleProgram(AppIdTableTwo.burstVertexShader, AppIdTableTwo.burstFragmentShader);
        Bitmap burst0 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.BURST_FRAME_0);
        Bitmap burst1 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.BURST_FRAME_1);
        Bitmap burst2 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.BURST_FRAME_2);
        Bitmap burst3 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.BURST_FRAME_3);
        Bitmap burst4 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.BURST_FRAME_4);
        Bitmap burst5 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.BURST_FRAME_5);
        Bitmap burst6 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.BURST_FRAME_6);
        Bitmap burst7 = BitmapFactory.decodeResource(ImageLoader.getInstance().getContext().getResources(), ResourceIds.BURST_FRAME_7);
        // The frames are stored in the inherited bitmapList in frame order, so list index i,
        // textureIds[i] and uniform u_Texture(i+1) all refer to the same frame.
        bitmapList = Arrays.asList(
                burst0,
                burst1,
                burst2,
                burst3,
                burst4,
                burst5,
                burst6,
                burst7
        );
        textureIds[0] = GlUtils.loadTexture((Bitmap) bitmapList.get(0));
        textureIds[1] = GlUtils.loadTexture((Bitmap) bitmapList.get(1));
        textureIds[2] = GlUtils.loadTexture((Bitmap) bitmapList.get(2));
        textureIds[3] = GlUtils.loadTexture((Bitmap) bitmapList.get(3));
        textureIds[4] = GlUtils.loadTexture((Bitmap) bitmapList.get(4));
        textureIds[5] = GlUtils.loadTexture((Bitmap) bitmapList.get(5));
        textureIds[6] = GlUtils.loadTexture((Bitmap) bitmapList.get(6));
        textureIds[7] = GlUtils.loadTexture((Bitmap) bitmapList.get(7));
        // Uniform names are 1-based: slot 0 looks up u_Texture1 and slot 7 looks up u_Texture8.
        for (int i = 0; i < textureLocations.length; i++) {
            textureLocations[i] = GLES20.glGetUniformLocation(program.getProgramId(), "u_Texture" + (i + 1));
        }
    }

    @Override
    public void onLayoutChanged(int x, int y, int w, int h, int width, int height) {

    }

    /**
     * Frame i goes to texture unit i + 3, and its sampler is set to the same number, so frame 0
     * uses unit 3 and frame 7 uses unit 10. The loop stops at the first -1 id, so after onDestroy
     * nothing is bound.
     */
    protected void bindTextures() {
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] == -1)
                break;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[i]);
            GLES20.glUniform1i(textureLocations[i], i + 3);
        }
    }

    @Override
    public void draw() {
        // Seconds since init as a float: 2500 ms elapsed gives 2.5.
        float currentTime = (System.currentTimeMillis() - startTime) / 1000f;
        program.useProgram();
        bindTextures();
        program.setMatrixAndTime(matrix, currentTime);
        animator.bindAttributes(program);
        animator.draw();
    }

    @Override
    public void onStateChanged(int state) {
        if (animator == null)
            return;
        // Only remainders 1, 3 and 5 change the animator. States 1 and 5 (also 7, 11 and so on)
        // set scale 1 with duration 800, and remainder 3 sets scale -1 with duration 800. Other
        // remainders leave the animator unchanged, including negative states, whose remainder is
        // negative.
        switch (state % 6) {
            case 1:
                animator.setScale(1.0f);
                animator.setDuration(800);
                break;
            case 5:
                animator.setScale(1.0f);
                animator.setDuration(800);
                break;
            case 3:
                animator.setScale(-1.0f);
                animator.setDuration(800);
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (program != null)
            GLES20.glDeleteProgram(program.getProgramId());
        // All eight slots are deleted in one call, then marked -1 so a later bindTextures skips
        // them.
        GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
        for (int i = 0; i < textureIds.length; i++) {
            textureIds[i] = -1;
        }
        super.onDestroy();
    }

    @Override
    public void updateMatrix(float[] matrix) {
        // The array is kept for the next draw and also pushed to the program at once, so program
        // must already exist.
        this.matrix = matrix;
        program.setMatrix(matrix);
    }
}
