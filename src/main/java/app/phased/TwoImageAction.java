/*
 * Renders a phased main picture with two overlaid child frames, each showing one part bitmap.
 * Unlike FourImageAction, the children and their animations are built in the constructor after the
 * super call, and the view size picks one scale center. The children are drawn through drawWiget,
 * which PhasedAction.drawFrame calls after the main picture. init places and scales both children
 * for the viewport's orientation, and onDestroy releases them after the parent.
 */
package app.phased;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.Action;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import app.ixtefen.ActionWrapper;
import app.ixtefen.SpringAction;

public class TwoImageAction extends PhasedAction {
    private ActionFrame firstAction,secondAction;

    public TwoImageAction(int totalTime,int width,int height) {
        // Uses the same phase lengths as FourImageAction; here the stay animation runs a fixed
        // 2000 ms while nextStayAction uses the computed gapTime.
        super(totalTime,1200,2000,1000,1200);
        stayAnimation =new MoveActionBuilder(2000)
                .scale(1.1f,1)
                .zView(-2)
                .build();
        nextStayAction=new SpringAction(gapTime, AnimateInfo.STAY.SPRING_Y,-2,true);

        enterAnimation=new ActionWrapper(new MoveActionBuilder(1200)
                .scale(1.1f,1.1f)
                .move(-2,0,0,0)
                .zView(-2));
        outAnimation =new MoveActionBuilder(1200)
                .move(0,0.2f,0,2)
                .zView(-2)
                .build();
        this.setZView(-2);
        // The first child's enter move is wrapped in EnterMoveAction and carries a 1200 ms delay.
        firstAction=new ActionFrame(totalTime,2400,1800,1200,true);
        MoveActionBuilder enterAction=new MoveActionBuilder(1200)
                .orientation(AnimateInfo.ORIENTATION.BOTTOM)
                .move(0,1,0,0)
                .delay(1200)
                .zView(0)
                 .flat(true);
        firstAction.setEnterAnimation(new EnterMoveAction(enterAction));
        Action outAction=new MoveActionBuilder(1200)
                .zView(-3)
                .move(0,0,0,1)
                .build();
        firstAction.setOutAnimation(outAction);
        firstAction.setZView(0);
        // The second child's total is 1000 ms shorter than the scene's, for example 7000 ms for an
        // 8000 ms scene.
        secondAction=new ActionFrame(totalTime-1000,800,3000,800,true);
        enterAction=new MoveActionBuilder(800)
                .scale(0.1f,1)
                .flat(true)
                .zView(0);
        secondAction.setEnterAnimation(enterAction.build());
        float scale;
        // A portrait view passes 0.7 as the last setScaleCenter argument, while square and
        // landscape views pass 0.5.
        if(width<height){
            scale=0.7f;
        }else {
            scale=0.5f;
        }
        secondAction.getEnterAnimation().setScaleCenter(true,0.5f,scale);

        outAction=new MoveActionBuilder(800)
                .zView(0)
                .flat(true)
                .move(0,0,0,1).build();
        secondAction.setOutAnimation(outAction);
        secondAction.setZView(0);
    }

    @Override
    public void drawWiget(){
        firstAction.drawFrame();
        secondAction.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List partBitmaps, int viewportWidth, int viewportHeight) {
        // This calls the inherited three-argument init for the main picture, and partBitmaps must
        // hold at least two bitmaps.
        init(bitmap,viewportWidth,viewportHeight);
        firstAction.init((Bitmap)partBitmaps.get(0),viewportWidth,viewportHeight);
        // For a 1080x1920 portrait view, the first child gets scale 3 at offset (-0.65, 0.8) and
        // the second scale 3 at (0.5, 0.7). A square view gives scale 4 at (-0.5, 0.6) and scale 3
        // at (0.5, 0.6).
        float scale = viewportWidth == viewportHeight ? 4 : 3;
        float offsetX;
        if(viewportWidth<viewportHeight){
            offsetX=-0.65f;
        }else if( viewportWidth==viewportHeight){
            offsetX=-0.5f;
        }else{
            offsetX=-0.7f;
        }
        float offsetY;
        if(viewportWidth<viewportHeight){
            offsetY=0.8f;
        }else{
            offsetY=0.6f;
        }

        firstAction.adjustScaling(viewportWidth,viewportHeight, ((Bitmap) partBitmaps.get(0)).getWidth(), ((Bitmap) partBitmaps.get(0)).getHeight(),offsetX,offsetY,scale,scale);
        secondAction.init((Bitmap) partBitmaps.get(1),viewportWidth,viewportHeight);
        if(viewportWidth<viewportHeight){
            scale=3;
        }else if(viewportWidth==viewportHeight){
            scale=3;
        }else{
            scale=2;
        }
        if (viewportWidth < viewportHeight) {
            offsetY = 0.7f;
        }else if(viewportWidth==viewportHeight){
            offsetY=0.6f;
        }else{
            offsetY=0.5f;
        }
        secondAction.adjustScaling(viewportWidth,viewportHeight,((Bitmap) partBitmaps.get(1)).getWidth(),((Bitmap) partBitmaps.get(1)).getHeight(),0.5f,offsetY,scale,scale);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstAction.onDestroy();
        secondAction.onDestroy();
    }
}
