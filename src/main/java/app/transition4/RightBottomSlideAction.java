/*
 * Builds a transition whose main picture enters with a right orientation and leaves toward the
 * bottom, with three widget layers drawn over it. The constructor fixes the parent's enter, stay
 * and out actions, and initWidget creates the top, middle and bottom ActionFrame layers with their
 * own moves. init binds widget bitmaps 0, 1 and 2 to those layers in that order, so the list must
 * hold at least three entries. The layers stay null until initWidget runs, and init, drawWiget and
 * onDestroy all rely on that having happened.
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

public class RightBottomSlideAction extends ThemeAction2 {

    private ActionFrame topLayer;                   //顶部图层
    private ActionFrame middleLayer;               //底下图层,过渡
    private ActionFrame bottomLayer;

    public RightBottomSlideAction(int totalTime,boolean isNoZaxis) {
        super(totalTime,1200,2500,1200);

        // This has the same shape as the stay actions in LeftSlideScaleAction and
        // TopLeftSlideAction, but passes 1.0 in the third slot where they pass 3.
        stayAction = new StayAction(2500,true,1.0f,0.1f,1.0f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(2.0f,0.0f,0.0f,0.0f).orientation(ORIENTATION.RIGHT));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0.0f,0.0f,0.0f,2.0f).orientation(ORIENTATION.BOTTOM));

        this.isNoZaxis = isNoZaxis;
    }

    @Override
    public void drawWiget() {
        topLayer.drawFrame();
        middleLayer.drawFrame();
        bottomLayer.drawFrame();
    }

    @Override
    public void initWidget() {
        // Unlike the other two layers, the top one is timed on totalTime minus 1200. Its 1700
        // matches the 500 delay plus the 1200 enter move.
        topLayer = new ActionFrame(totalTime - 1200,1700,2500,1200,true);
        topLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200)
                .orientation(ORIENTATION.BOTTOM).translate(0.0f,1.0f,0.0f,0.0f).delay(500).widgetMode(true)));
        topLayer.setOutAnimation(new MoveActionBuilder(1200).zOffset(0).widgetMode(true)
                .alpha(1,0).build());
        topLayer.setZView(-0.0f);
        middleLayer = new ActionFrame(totalTime,1200,0,1200,true);
        middleLayer.setEnterAnimation(new  MoveActionBuilder(1200).zOffset(0).widgetMode(true)
                .translate(0.0f, -1.0f,0.0f,0.0f).build());
        middleLayer.setOutAnimation(new  MoveActionBuilder(1200).zOffset(0).widgetMode(true)
                .translate(0.0f,0.0f,0.0f,-1.0f).build());
        middleLayer.setZView(0.0f);
        bottomLayer = new ActionFrame(totalTime,1200,0,1200,true);
        bottomLayer.setEnterAnimation(new MoveActionBuilder(1200).zOffset(0).widgetMode(true)
                .translate(1.0f, 0.0f,0.0f,0.0f).build());
        bottomLayer.setOutAnimation(new MoveActionBuilder(1200).zOffset(0).widgetMode(true)
                .translate(0.0f,0.0f,1.0f,0.0f).build());
        bottomLayer.setZView(0.0f);
    }

    @Override
    public void init(Bitmap frontBitmap, Bitmap backBitmap, List widgetBitmaps, int surfaceWidth, int surfaceHeight) {
        super.init(frontBitmap, backBitmap, widgetBitmaps, surfaceWidth, surfaceHeight);
        topLayer.init((Bitmap) widgetBitmaps.get(0), surfaceWidth,surfaceHeight);
        float[] topVertex;
        // Read as four x,y pairs, the top band runs across x -1 to 1. Its y range is 0.5 to 1 on
        // portrait, 0.35 to 1.1 on square and 0.35 to 1 on wide surfaces.
        if(surfaceWidth<surfaceHeight){
            topVertex = new float[]{
                    -1,1,-1,0.5f,1,1,1,0.5f
            };
        }else if(surfaceWidth == surfaceHeight){
            topVertex = new float[]{
                    -1, 1.1f, -1, 0.35f, 1, 1.1f, 1, 0.35f
            };
        }else{
            topVertex = new float[]{
                    -1, 1, -1, 0.35f, 1, 1, 1, 0.35f
            };
        }
        topLayer.setVertex(topVertex);
        float[] bottomVertex;
        // The bottom band reaches from y -1 up to -0.65, or up to -0.6 on a square surface. It is
        // applied to middleLayer, not bottomLayer.
        if(surfaceWidth<surfaceHeight){
            bottomVertex = new float[]{
                    -1,-0.65f,-1,-1,1,-0.65f,1,-1
            };
        }else if(surfaceWidth == surfaceHeight){
            bottomVertex = new float[]{
                    -1, -0.6f, -1, -1, 1, -0.6f, 1, -1
            };
        }else{
            bottomVertex = new float[]{
                    -1, -0.65f, -1, -1, 1, -0.65f, 1, -1
            };
        }
        middleLayer.init((Bitmap) widgetBitmaps.get(1), surfaceWidth, surfaceHeight);
        middleLayer.setVertex(bottomVertex);
        // This value fills both scale slots of adjustScaling: 1080x1920 gives 4, while a square or
        // wide surface gives 8.
        float translate = surfaceWidth<surfaceHeight ?4.0f:8.0f;
        bottomLayer.init((Bitmap) widgetBitmaps.get(2),surfaceWidth, surfaceHeight);
        bottomLayer.adjustScaling(surfaceWidth, surfaceHeight, ((Bitmap) widgetBitmaps.get(2)).getWidth(), ((Bitmap) widgetBitmaps.get(2)).getHeight(),
                0.7f, -0.5f, translate, translate);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        topLayer.onDestroy();
        middleLayer.onDestroy();
        bottomLayer.onDestroy();
    }
}
