/*
 * A frame that enters in 800 ms, holds for the rest of its total time and leaves in 1200 ms while
 * scaling to 1.1, with an optional gif overlay. initGif builds the overlay from the first gif list
 * when that list has entries. onDraw, onSizeChanged and onDestroy pass each call on to the overlay
 * only when it exists.
 */
package app.theme.scale;

import com.prisario.mediasdk.module.opengl.filter.GlFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class ScaleSlideAction extends ActionFrame {
    GlFilter filterChain = null  ;
    public ScaleSlideAction(int TotalTime,  boolean isNoZaxis ) {
        // The stay lasts TotalTime - 800 ms, e.g. 5000 gives 4200.
        super(TotalTime, 800, TotalTime-800, 1200);
        super.stayMove =new MoveActionBuilder( TotalTime-800).setNoZaxis(true).build();
        super.enterMove=new  MoveAnimation(new MoveActionBuilder(800).setNoZaxis(true).setTranslate( 0,2,0 ,0 ).setOrientation(AnimateInfo.ORIENTATION.TOP));
        super.outMove = new MoveAnimation(new MoveActionBuilder(1200).setNoZaxis(true).setTranslate( 0,0,-2 ,0 ).setOrientation(AnimateInfo.ORIENTATION.LEFT).setScale(1.1f,1.1f));
        this.noZaxis=isNoZaxis;
    }
    @Override
    public void adjustImageScaling(int width, int height) {
        fitImageScaling(width,height);

    }

    @Override
    public void initGif(List gifpaths, int width, int height) {
        super.initGif(gifpaths,width,height);
        // gifpaths.get(0) is itself a list; when it is empty, filterChain stays null and no
        // overlay is drawn.
        if (!((List) gifpaths.get(0)).isEmpty()) {
            // Landscape gives scale 2 and centerY 0.7. Square gives 1.5 and 0.7. Portrait gives 1.5
            // and 0.8.
            float scale = width >= height ? (width == height ? 1.5f : 2) : 1.5f;
            float centerY = width >= height ? 0.7f : (width == height ? 0.7f : 0.8f);
            filterChain = new GlFilter();
            filterChain.onCreate();
            filterChain.setGifs((List) gifpaths.get(0));
            filterChain.adjustScaling(width,height,0,centerY,scale,scale);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filterChain!=null)
            filterChain.onDestroy();
    }

    @Override
    protected void onDraw() {
        // The frame is drawn first and the overlay second, so the overlay lands on top.
        super.onDraw();
        if (filterChain!=null)
            filterChain.draw();
    }

    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);
        if (filterChain!=null)
            filterChain.onSizeChanged(w,h);
    }
}
