/*
 * Wraps a clip's first bitmap in one ActionFrame that fades from alpha 0 to 1. It is drawn over
 * the inherited ThemeAction2, whose enterAnimation is built with a 1.2 scale. The frame reuses the
 * parent's 1200/2500/1200 timings. In init, it takes its vertices from the inherited pos value
 * after super.init has run.
 */
package app.theme.zoom2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

public class ZoomTiltAction extends ThemeAction2 {
    private ActionFrame action;
    public ZoomTiltAction(int duration, boolean hash, int viewWith, int viewHeight) {
        super(duration,1200,2500,1200);
        stayAction=new StayAction(2500,false,1.0f,0.2f,1.2f);
        enterAnimation=new MoveActionBuilder(1200).setScale(1.2f,1.2f).setNoZAxis(true).build();
        this.isNoZaxis = hash;
        setZView(0);
        action = new ActionFrame(duration,1200,2500,1200,true);
        action.setEnterAnimation(new MoveActionBuilder(1200).setNoZAxis(true).setZView(0).setAlpha( 0f, 1f).build());
    }


    @Override
    public void init(Bitmap originalBitmap, Bitmap edgeBitmap, List<Bitmap> bitmaps, int viewWidth, int viewHeight) {
        super.init(originalBitmap,edgeBitmap,bitmaps,viewWidth,viewHeight);

        action.init(bitmaps.get(0), viewWidth, viewHeight);
        // pos is read only after super.init, so it takes whatever value the parent holds at that
        // point. bitmaps must hold at least one entry.
        action.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        action.onDestroy();
    }

    @Override
    public void drawWiget() {
        action.drawFrame();
    }
}
