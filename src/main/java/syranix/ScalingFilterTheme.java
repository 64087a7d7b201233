/*
 * Builds an ActionTheme that, besides its normal action, draws the first item's first dynamic
 * bitmap through one GlFilter. The filter is created when item 0 is prepared, drawn in onPause,
 * refit in setVideoLayout whenever the layout changes, and destroyed in onDestroy. Scale and
 * vertical offset depend on whether the view is portrait, landscape or square.
 */
package syranix;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.ParticleTransitionRenderer;
import com.prisario.mediasdk.module.opengl.filter.GlFilter;

import app.imagecache.AppConfig;

import java.util.List;

import app.theme.render.ActionTheme;

public class ScalingFilterTheme extends ActionTheme {

    /**
     * Stays null until prepareItem handles index 0, so every other method checks for null first.
     */
    GlFilter scalingFilter = null;
    public ScalingFilterTheme() {
        super(ScalingBaseTheme.class);
    }

    @Override
    public void onPause() {
        // The filter is drawn after the base pass, so it is painted on top.
        super.onPause();
        if (scalingFilter!=null){
            scalingFilter.draw();
        }
    }

    @Override
    public void setVideoLayout(int left, int top, int right, int bottom, int wT, int wB) {
        super.setVideoLayout(left, top, right, bottom, wT, wB);
        if (scalingFilter!=null){
            // Portrait when right < bottom: scale 2.2, and y is 0.92 for a 9:16 ratio, otherwise
            // 1.08. Landscape uses y 1.02 and scale 3.2, and square uses 0.92 and 3.88. For
            // example, right 1080 and bottom 1920 with 9:16 give (0, 0.92, 2.2, 2.2).
            if (right < bottom){
                // This path reads AppConfig.ratioType, while prepareItem calls
                // RatioType.getNotNoneRatioType().
                if (AppConfig.ratioType == RatioType._9_16){
                    scalingFilter.adjustScaling(right,bottom,0,0.92f,2.2f,2.2f);
                }else {
                    scalingFilter.adjustScaling(right,bottom,0f,1.08f,2.2f,2.2f);
                }
            }else if (bottom < right){
                scalingFilter.adjustScaling(right,bottom,0f,1.02f,3.2f,3.2f);
            }else {
                scalingFilter.adjustScaling(right,bottom,0f,0.92f,3.88f,3.88f);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scalingFilter!=null){
            scalingFilter.onDestroy();
            // Reset to null so that later onPause or setVideoLayout calls skip the filter.
            scalingFilter = null;
        }
    }

    @Override
    public void prepareItem(ParticleTransitionRenderer renderer, MediaItem item, int index) {
        super.prepareItem(renderer, item, index);
        // Only item 0 creates the filter; other indexes only run the base preparation.
        if (index == 0){
            scalingFilter = new GlFilter();
            scalingFilter.onCreate();
            scalingFilter.setBitmaps(item.getDynamicMitmaps().get(0));   //输入图片
            // Uses the same values as setVideoLayout, but with the inherited viewWidth and
            // viewHeight.
            if (viewWidth < viewHeight){
                if (RatioType.getNotNoneRatioType() == RatioType._9_16 ) {
                    scalingFilter.adjustScaling(viewWidth, viewHeight, 0, 0.92f, 2.2f, 2.2f);
                }else {
                    scalingFilter.adjustScaling(viewWidth, viewHeight, 0f, 1.08f, 2.2f, 2.2f);
                }
            }else if (viewHeight < viewWidth){
                scalingFilter.adjustScaling(viewWidth, viewHeight, 0f, 1.02f, 3.2f, 3.2f);
            }else {
                scalingFilter.adjustScaling(viewWidth, viewHeight, 0f, 0.92f, 3.88f, 3.88f);
            }
        }
    }
}
