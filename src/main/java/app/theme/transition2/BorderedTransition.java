/*
 * Picks one of five transitions by position and draws a border image after the inherited drawing.
 * The background filter follows the factory lifecycle: it is created in onCreate, drawn in onDraw
 * after super, resized and re-textured in onSizeChanged, and released in onDestroy.
 */
package app.theme.transition2;

import android.graphics.Bitmap;

import app.imagecache.AppConfig;
import app.util2.BitmapLoader;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;

import app.theme.render.ActionFactory;

public class BorderedTransition extends ActionFactory {

    private BackgroundFilter backgroundFilter = new BackgroundFilter();

    /**
     * @return the vertex with ratio is unchanged
     */
    private float[] buildBorderVertices(int outputWidth, int outputHeight, int width, int height) {
        // Scales the bitmap to the output width and returns a full-width strip in normalized
        // coordinates, running from the bottom edge up to the bitmap's scaled height. For output
        // 720x1280 and bitmap 1080x300, the ratio is 0.667, the height is 200, v is 0.3125 and y
        // is -0.6875.
        float ratio = (float) outputWidth / width;
        int outputImageHeight = Math.round(height * ratio);
        float v = outputImageHeight * 2f / outputHeight;
        float y = v - 1;
        return new float[]{
                -1, y, -1, -1, 1, y, 1, -1,
        };
    }

    @Override
    public ThemeAction createAction(MediaItem item, int pos,
                                    int w, int h) {
        // Transitions cycle every five positions, so pos 7 gives PushAction. Each one receives the
        // item duration truncated to int and noZaxis set to true.
        switch (pos % 5) {
            case 0:
                currentAction = new SlideAction(((int) item.getDuration()), true, w, h);
                break;
            case 1:
                currentAction = new FlipUpAction(((int) item.getDuration()), true, w, h);
                break;
            case 2:
                currentAction = new PushAction(((int) item.getDuration()), true, w, h);
                break;
            case 3:
                currentAction = new FlipOverAction(((int) item.getDuration()), true, w, h);
                break;
            case 4:
                currentAction = new SwayAction(((int) item.getDuration()), true, w, h);
                break;
        }
        return currentAction;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        backgroundFilter.create();
    }

    @Override
    public void onDraw() {
        super.onDraw();
        backgroundFilter.draw();
    }

    @Override
    public void onSizeChanged(int screenW, int screenH,
                              int imageW, int imageH, int displayW, int displayH) {
        super.onSizeChanged(screenW, screenH, imageW, imageH, displayW, displayH);
        backgroundFilter.onSizeChanged(imageW, imageH);
        // The border bitmap is reloaded on every size change, and its own dimensions decide the
        // strip height.
        Bitmap background = BitmapLoader.loadBitmap(AppConfig.resourcePath + "/holi_ten_border");
        backgroundFilter.setBackgroundTexture(background);
        backgroundFilter.setVertex(buildBorderVertices(imageW, imageH,
                background.getWidth(), background.getHeight()));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (backgroundFilter != null) {
            backgroundFilter.onDestroy();
        }
    }
}
