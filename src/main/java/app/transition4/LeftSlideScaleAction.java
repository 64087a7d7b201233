/*
 * Builds a transition whose main picture enters with a left orientation, stays, then leaves scaled
 * by 1.1, while two widget bitmaps are drawn over it as layers. The constructor sets the parent's
 * enter, stay and out actions. initWidget creates both ActionFrame layers with their own enter and
 * out moves. init then binds widget bitmaps 0 and 1 to them and places them by surface shape, and
 * drawWiget and onDestroy walk the same two layers. The layers exist only once initWidget has run,
 * so init, drawWiget and onDestroy depend on it running first.
 */
package app.transition4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import app.ixtefen.StayAction;

import java.util.List;

public class LeftSlideScaleAction extends ThemeAction2 {
    private ActionFrame topLayer;
    private ActionFrame sideLayer;

    public LeftSlideScaleAction(int totalTime, boolean isNoZaxis) {
        // The 1200, 2500 and 1200 passed up are the same figures given to the enter builder, the
        // stay action and the out builder below.
        super(totalTime,1200,2500,1200);
        stayAction = new StayAction(2500,true,3f,0.1f,1.0f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(-2.0f,0.0f,0.0f,0.0f).orientation(ORIENTATION.LEFT));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0.0f,0.0f,-2.0f,0.0f).orientation(ORIENTATION.LEFT).
                        scale(1.1f,1.1f));
        this.isNoZaxis = isNoZaxis;
    }

    @Override
    public void drawWiget() {
        topLayer.drawFrame();
        sideLayer.drawFrame();
    }

    @Override
    public void init(Bitmap frontBitmap, Bitmap backBitmap, List widgetBitmaps, int surfaceWidth, int surfaceHeight) {
        super.init(frontBitmap, backBitmap, widgetBitmaps, surfaceWidth, surfaceHeight);
        topLayer.init((Bitmap) widgetBitmaps.get(0), surfaceWidth,surfaceHeight);
        float[] topVertex;
        // Read as four x,y pairs, the portrait band runs across x -1 to 1 from y 0.45 up to 1.
        // Square and wide surfaces share one taller band, from 0.2 to 1.1.
        if(surfaceWidth<surfaceHeight){
            topVertex = new float[]{
                    -1,1,-1,0.45f,1,1,1,0.45f
            };
        }else if(surfaceWidth == surfaceHeight){
            topVertex = new float[]{
                    -1, 1.1f, -1, 0.2f, 1, 1.1f, 1, 0.2f
            };
        }else{
            topVertex = new float[]{
                    -1, 1.1f, -1, 0.2f, 1, 1.1f, 1, 0.2f
            };
        }
        topLayer.setVertex(topVertex);
        // For a 1080x1920 surface this gives -0.7 and a scale of 2; for 1920x1080 it gives -0.55
        // and 4.
        float sideCenterY = surfaceWidth<surfaceHeight? -0.7f:surfaceWidth == surfaceHeight?-0.6f:-0.55f;
        // Strict < sends square surfaces to 4, while sideCenterY above gives them their own -0.6.
        float sideScale = surfaceWidth<surfaceHeight? 2.0f:4.0f;
        sideLayer.init((Bitmap) widgetBitmaps.get(1), surfaceWidth, surfaceHeight);
        sideLayer.adjustScaling(surfaceWidth, surfaceHeight, ((Bitmap) widgetBitmaps.get(1)).getWidth(), ((Bitmap) widgetBitmaps.get(1)).getHeight(),
                -0.2f, sideCenterY, sideScale,sideScale);
    }

    @Override
    public void initWidget() {
        // The 1700 equals the enter move's 500 delay plus its 1200 length. This layer and
        // sideLayer are both built on totalTime minus 1200.
        topLayer = new ActionFrame(totalTime - 1200,1700,2500,1200,true);
        topLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200)
                .orientation(ORIENTATION.BOTTOM).translate(0.0f,1.0f,0.0f,0.0f).delay(500).widgetMode(true)));
        topLayer.setOutAnimation(new MoveActionBuilder(1200).zOffset(0).widgetMode(true)
                .alpha(1,0).build());
        topLayer.setZView(-0.0f);
        sideLayer = new ActionFrame(totalTime - 1200,1200,0,1200,true);
        sideLayer.setEnterAnimation(new  MoveActionBuilder(1200).zOffset(0).widgetMode(true)
                .translate(1.0f, 0.0f,0.0f,0.0f).build());
        sideLayer.setOutAnimation(new MoveActionBuilder(1200).zOffset(0).widgetMode(true)
                .translate(0.0f,0.0f,-1.0f,0.0f).build());
        sideLayer.setZView(0.0f);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        topLayer.onDestroy();
        sideLayer.onDestroy();
    }
}
