/*
 * Builds a transition whose main picture enters with a top orientation and leaves with a left one,
 * with three widget layers drawn over it. Unlike the two sibling transitions, the constructor
 * itself creates the top, left and right ActionFrame layers and their moves, so they exist as soon
 * as the object does. init binds widget bitmap 0 to the top layer and bitmap 1 to both side
 * layers, fitting each by surface shape. drawWiget and onDestroy walk the three layers in the same
 * order.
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

public class TopLeftSlideAction extends ThemeAction2 {
    private ActionFrame topLayer;               //顶部图层
    private ActionFrame leftLayer;             //左侧图层
    private ActionFrame rightLayer;              //右侧图层

    public TopLeftSlideAction(int totalTime,boolean isNoZaxis) {
        super(totalTime,1200,2500,1200);
        stayAction = new StayAction(2500,true,3f,0.1f,1.0f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0.0f,-2.0f,0.0f,0.0f).orientation(ORIENTATION.TOP));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0.0f,0.0f,2.0f,0.0f).orientation(ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;
        // The 1700 equals the 500 delay plus the 1200 enter move. The two side layers run on the
        // full totalTime with no delay.
        topLayer = new ActionFrame(totalTime-1200,1700,2500,1200,true);
        topLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200)
                .orientation(ORIENTATION.BOTTOM).translate(0.0f,1.0f,0.0f,0.0f).delay(500).widgetMode(true)));
        topLayer.setOutAnimation(new MoveActionBuilder(1200).zOffset(0).widgetMode(true)
                .alpha(1,0).build());
        topLayer.setZView(-0.0f);
        leftLayer = new ActionFrame(totalTime,1200,0,1200,true);
        leftLayer.setEnterAnimation(new  MoveActionBuilder(1200).zOffset(0).widgetMode(true)
                .translate(-1.0f, 0.0f,0.0f,0.0f).build());
        leftLayer.setOutAnimation(new  MoveActionBuilder(1200).zOffset(0).widgetMode(true)
                .translate(0.0f,0.0f,-1.0f,0.0f).build());
        leftLayer.setZView(0.0f);
        rightLayer = new ActionFrame(totalTime,1200,0,1200,true);
        rightLayer.setEnterAnimation(new MoveActionBuilder(1200).zOffset(0).widgetMode(true)
                .translate(1.0f, 0.0f,0.0f,0.0f).build());
        rightLayer.setOutAnimation(new MoveActionBuilder(1200).zOffset(0).widgetMode(true)
                .translate(0.0f,0.0f,1.0f,0.0f).build());

        rightLayer.setZView(0.0f);
    }

    @Override
    public void drawFrame() {
        super.drawFrame();
    }

    @Override
    public void drawWiget() {
        topLayer.drawFrame();
        leftLayer.drawFrame();
        rightLayer.drawFrame();
    }


    @Override
    public void init(Bitmap frontBitmap, Bitmap backBitmap, List widgetBitmaps, int surfaceWidth, int surfaceHeight) {
        super.init(frontBitmap, backBitmap, widgetBitmaps, surfaceWidth, surfaceHeight);
        topLayer.init((Bitmap) widgetBitmaps.get(0), surfaceWidth,surfaceHeight);
        float[] topVertex;
        // Portrait surfaces get a top band from y 0.6 to 1, while square and wide ones both use
        // 0.55 to 1, always across x -1 to 1.
        if(surfaceWidth<surfaceHeight){
            topVertex = new float[]{
                    -1,1,-1,0.6f,1,1,1,0.6f
            };
        }else if(surfaceWidth == surfaceHeight){
            topVertex = new float[]{
                    -1, 1, -1, 0.55f, 1, 1, 1, 0.55f
            };
        }else{
            topVertex = new float[]{
                    -1, 1, -1, 0.55f, 1, 1, 1, 0.55f
            };
        }
        topLayer.setVertex(topVertex);
        // The values step by shape: for 1080x1920, leftCenterY is -0.85 and scale is 4; for
        // 1920x1080 they are -0.75 and 8.
        float leftCenterY = surfaceWidth<surfaceHeight ? -0.85f: surfaceWidth == surfaceHeight ? -0.80f:-0.75f;
        float scale = surfaceWidth<surfaceHeight? 4:8;
        leftLayer.init((Bitmap) widgetBitmaps.get(1), surfaceWidth, surfaceHeight);
        leftLayer.adjustScaling(surfaceWidth, surfaceHeight, ((Bitmap) widgetBitmaps.get(1)).getWidth(), ((Bitmap) widgetBitmaps.get(1)).getHeight(),
                -0.7f, leftCenterY, scale, scale);
        // This test is <=, while rightCenterY tests < and ==. So a 1080x1080 surface gets x 0.6
        // from the portrait side but a y of -0.60 of its own, with scale 8 and a left y of -0.80.
        float rightCenterX = surfaceWidth<=surfaceHeight? 0.6f:0.7f;
        float rightCenterY = surfaceWidth<surfaceHeight ? -0.65f: surfaceWidth == surfaceHeight ? -0.60f:-0.55f;
        // Both side layers take the same bitmap at index 1 and the same scale. They differ in the
        // position values passed to adjustScaling and in their enter and out moves.
        rightLayer.init((Bitmap) widgetBitmaps.get(1), surfaceWidth, surfaceHeight);
        rightLayer.adjustScaling(surfaceWidth, surfaceHeight, ((Bitmap) widgetBitmaps.get(1)).getWidth(), ((Bitmap) widgetBitmaps.get(1)).getHeight(),
                rightCenterX, rightCenterY, scale, scale);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        topLayer.onDestroy();
        leftLayer.onDestroy();
        rightLayer.onDestroy();
    }
}
