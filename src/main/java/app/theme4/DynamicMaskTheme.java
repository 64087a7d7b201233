/*
 * Theme renderer that draws an extra GlFilter of dynamic bitmaps over the normal frame. The filter
 * is created when item 0 is bound, drawn after super.drawFrame, resized in layoutFilter and
 * released in onDestroy. Until item 0 is bound, each of these steps skips it.
 */
package app.theme4;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer;

import java.util.List;

import app.theme.render.ActionThemeRenderer;

public class DynamicMaskTheme extends ActionThemeRenderer {

    /**
     * Null until bindItem sees index 0, and null again after onDestroy.
     */
    GlFilter filter = null;

    public DynamicMaskTheme() {
        // Passes BaseThemeAction as the action class the parent renderer works with.
        super(BaseThemeAction.class);
    }

    @Override
    public void drawFrame() {
        super.drawFrame();
        //渲染顺序，做动画的特效需要画在视频上层，所以在内容后渲染（即后画）
        if (filter != null) {
            filter.draw();
        }
    }

    @Override
    public void layoutFilter(int vx, int vy, int vWidth, int vHeight, int sWidth, int sHeight) {
        super.layoutFilter(vx, vy, vWidth, vHeight, sWidth, sHeight);
        //校正自定义的filter
        if (filter != null) {
            // Uses the new view size with the same orientation and 0 to 1 range that bindItem
            // uses.
            filter.adjust(vWidth, vHeight, AnimateInfo.ORIENTATION.BOTTOM, 0.0F, 1.0F);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁渲染的资源
        if (filter != null) {
            filter.onDestroy();
            // Cleared so that later drawFrame and layoutFilter calls skip it.
            filter = null;
        }
    }


    @Override
    public void bindItem(ParticleTransitionRenderer renderer, MediaItem mediaItem, int index) {
        super.bindItem(renderer, mediaItem, index);
        // Only index 0 sets up the filter, and only the first list in the item's dynamic bitmaps
        // is used as its mask frames.
        if (index == 0) {
            //创建自定义的filter
            filter = new GlFilter();
            filter.onCreate();
            List bitmapMaskList = (List) mediaItem.getDynamicMitmaps().get(0);
            filter.setBitmaps(bitmapMaskList);
            //对滤镜进行矫正
            filter.adjust(width, height, AnimateInfo.ORIENTATION.BOTTOM, 0.0F, 1.0F);
        }
    }

}
