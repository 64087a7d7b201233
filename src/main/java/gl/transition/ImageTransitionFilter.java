/*
 * Adds image layers to a particle transition action. When onPrepare is called with item index 0
 * and no filter yet, it builds a BackgroundFilter from the item's first mipmap bitmap, scales it
 * by the view's shape and shifts it by a fixed offset. onSizeChanged repeats that scaling for new
 * sizes, and onDrawFrame draws the filter after the parent's drawing. Separately, setMediaItem
 * puts one GlFilter over the item's dynamic bitmaps into filterList, and onTransitionProgress
 * positions it once, on frame 0.
 */
package gl.transition;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer;
import com.prisario.mediasdk.module.opengl.filter.BackgroundFilter;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import action.ParticleActionBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageTransitionFilter extends ParticleActionBase {

    /**
     * Null until onPrepare builds it and again after onDestroy; while null, nothing extra is drawn
     * or resized.
     */
    BackgroundFilter filter = null;
    int imageWidth;
    int imageHeight;
    List items = new ArrayList();

    @Override
    protected void setMediaItem(MediaItem mediaItem, int i) {
        GlFilter filter = new GlFilter();
        // filterList holds exactly this one filter, which onTransitionProgress reads back at index
        // 0.
        filterList = Collections.singletonList(filter);
        filter.setDynamicBitmaps((List) mediaItem.getDynamicMitmaps().get(0));
    }

    @Override
    protected void onTransitionProgress(int frameIndex, int width, int height) {
        super.onTransitionProgress(frameIndex, width, height);
        if (filterList == null) {
            return;
        }
        // Vertices are set only on frame 0; later frames keep that placement.
        if (frameIndex != 0) {
            return;
        }
        GlFilter imageFilter = (GlFilter) filterList.get(0);

        float[] fArr;
        // The scale depends on the frame's shape: 1.6 when taller than wide, 2.2 when wider than
        // tall, 2.4 when square; a 720 by 1280 frame takes the 1.6 branch.
        if (width < height) {
            fArr = imageFilter.computePosition(width, height, AnimateInfo.ORIENTATION.LEFT_TOP, 0, 1.6f);
        } else if (height < width) {
            fArr = imageFilter.computePosition(width, height, AnimateInfo.ORIENTATION.LEFT_TOP, 0, 2.2f);
        } else { //1:1比例
            fArr = imageFilter.computePosition(width, height, AnimateInfo.ORIENTATION.LEFT_TOP, 0, 2.4f);
        }
        float[] positionArray = BackgroundFilter.transitionRatioPosArray(fArr, 0.2f, 0.3f);
        imageFilter.setVertex(positionArray);
    }

    @Override
    public void onSizeChanged(int l, int w, int h, int W, int H, int screenRotation) {
        super.onSizeChanged(l, w, h, W, H, screenRotation);
        if (filter != null) {
            filter.onSizeChanged(h, H);

            float[] fArr;
            // Same scale choice as onPrepare, with h and H in place of the view width and height:
            // 2.0 when h < H, otherwise 3.0, because the equal case also uses 3.
            if (h < H) {
                fArr = BackgroundFilter.adjustScaling(this.filter, h, H, imageWidth, imageHeight, AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 2.0f);
            } else if (H < h) {
                fArr = BackgroundFilter.adjustScaling(this.filter, h, H, imageWidth, imageHeight, AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 3.0f);
            } else {
                fArr = BackgroundFilter.adjustScaling(this.filter, h, H, imageWidth, imageHeight, AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 3f);
            }
            filter.setVertex(BackgroundFilter.transitionRatioPosArray(fArr, -0.35f, -0.5f));
        }
    }

    @Override
    public void onDrawFrame(int lastFrame) {
        super.onDrawFrame(lastFrame);
        if (filter != null) {
            filter.draw();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(filter != null) {
            filter.onDestroy();
            filter = null;
        }
    }

    @Override
    public void onPrepare(ParticleTransitionRenderer renderer, MediaItem mediaItem, int i) {
        super.onPrepare(renderer, mediaItem, i);
        // Only item index 0 builds the filter, and only while none exists, so later calls keep the
        // first item's background.
        if (filter == null && i == 0) {
            filter = new BackgroundFilter();
            filter.create();
            Bitmap bitmap = (Bitmap) mediaItem.getMimapBitmaps().get(0);
            BackgroundFilter.init(filter, bitmap, this.viewWidth, this.viewHeight);
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();

            float[] fArr;
            if (this.viewWidth < this.viewHeight) {
                fArr = BackgroundFilter.adjustScaling(this.filter, this.viewWidth, this.viewHeight, imageWidth, imageHeight, AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 2.0f);
            } else if (this.viewHeight < this.viewWidth) {
                fArr = BackgroundFilter.adjustScaling(this.filter, this.viewWidth, this.viewHeight, imageWidth, imageHeight, AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 3.0f);
            } else {
                fArr = BackgroundFilter.adjustScaling(this.filter, this.viewWidth, this.viewHeight, imageWidth, imageHeight, AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 3f);
            }
            // The offset of -0.35 and -0.5 matches the one in onSizeChanged, so the placement
            // shifts the same way after a resize.
            filter.setVertex(BackgroundFilter.transitionRatioPosArray(fArr, -0.35f, -0.5f));
        }
    }


}
