/*
 * Lays out a four-panel slide that spins in about Z from 0 to 350, holds a fixed -10 degree Z tilt
 * while staying, and spins 180 on exit. initWidget builds the four child panels with identical
 * 1200/2500/1200 timing. init places and scales each panel on the view from bitmaps 0 to 3, and
 * drawWiget draws them in field order. The panels exist only after initWidget, so it must be
 * called before init, drawWiget or onDestroy.
 */
package app.theme.cube;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import java.util.List;

public class TravelMirrorTheme extends ActionFrame {


    private ActionFrame firstPanel;
    private ActionFrame secondPanel;
    private ActionFrame thirdPanel;
    private ActionFrame fourthPanel;

    public TravelMirrorTheme(int totalTime, int viewWidth, int viewHeight) {
        super(totalTime, 1200, 3000, 1200);
        // A rotation from -10 to -10 holds the frame at a fixed tilt through the stay phase, the
        // opposite sign of the +10 used by TravelFourPanelTheme.
        stayAnimation = new MoveActionBuilder(3000).rotate(ROTATION.Z_ANXIS,-10,-10).setScreenSize(viewWidth, viewHeight).build();
        enterAnimation = new MoveActionBuilder(1200).translate(-2,-2,0,0).rotate(ROTATION.Z_ANXIS,0,350).setScreenSize(viewWidth, viewHeight).build();
        outAnimation = new MoveActionBuilder(1200).translate(0,0,2,2).rotate(ROTATION.Z_ANXIS,0,180).setScreenSize(viewWidth, viewHeight).build();
    }

    @Override
    public void drawWiget() {
        firstPanel.drawFrame();
        secondPanel.drawFrame();
        thirdPanel.drawFrame();
        fourthPanel.drawFrame();
    }



    @Override
    public void init(Bitmap main, Bitmap bottom, List<Bitmap> bitmapList, int viewWidth, int viewHeight) {
        super.init(main, bottom, bitmapList, viewWidth, viewHeight);
        // Every branch of the first block overwrites these starting values, so they only
        // initialize the shared locals.
        float scaleX=4;
        float scaleY=3.5f;
        float centerX = 0f, centerY = -0.85f;


        // The first panel is centered horizontally at x 0. Portrait shrinks it to scale 1.5 at y
        // -0.85, square uses scale 2 at y -0.85, and landscape uses scale 2 at y -0.8.
        if(viewWidth<viewHeight){
            scaleX=1.5f;
            scaleY=1.5f;
            centerX = 0f;
            centerY = -0.85f;

        }else if(viewWidth==viewHeight){
            scaleX=2;
            scaleY=2;
            centerX = 0f;
            centerY = -0.85f;
        }else{
            scaleX=2;
            scaleY=2;
            centerX= 0f;
            centerY = -0.8f;
        }

        firstPanel.init(bitmapList.get(0), viewWidth, viewHeight);
        firstPanel.adjustScaling(viewWidth, viewHeight, bitmapList.get(0).getWidth(), bitmapList.get(0).getHeight(),
                centerX,centerY,scaleX,scaleY);


        //2
        if(viewWidth<viewHeight){
            scaleX=4;
            scaleY=4;
            centerX = -0.75f;
            centerY =-0.4f;
        }else if(viewWidth==viewHeight){
            scaleX=4;
            scaleY=4;
            centerX = -0.75f;
            centerY =-0.4f;
        }else{
            scaleX=4;
            scaleY=4;
            centerX= -0.75f;
            centerY =-0.4f;
        }

        // All three branches above set the same scale 4 at -0.75, -0.4, so the second panel's
        // placement does not depend on aspect ratio.
        secondPanel.init(bitmapList.get(1), viewWidth, viewHeight);
        secondPanel.adjustScaling(viewWidth, viewHeight, bitmapList.get(1).getWidth(), bitmapList.get(1).getHeight(),
                centerX,centerY, scaleX, scaleY);


        //3
        if(viewWidth<viewHeight){
            scaleX=4;
            scaleY=4;
            centerX = 0.7f;
            centerY = -0.6f;
        }else if(viewWidth==viewHeight){
            scaleX=4;
            scaleY=4;
            centerX = 0.8f;
            centerY = -0.6f;
        }else{
            scaleX=4;
            scaleY=4;
            centerX= 0.85f;
            centerY = -0.6f;
        }

        // The third panel keeps y -0.6 and scale 4 and moves right as the view widens: x is 0.7 in
        // portrait, 0.8 in square and 0.85 in landscape.
        thirdPanel.init(bitmapList.get(2), viewWidth, viewHeight);
        thirdPanel.adjustScaling(viewWidth, viewHeight, bitmapList.get(2).getWidth(), bitmapList.get(2).getHeight(),
                centerX,centerY,scaleX,scaleY);

        //4
        if(viewWidth<viewHeight){
            scaleX=4;
            scaleY=4;
            centerX = 0.5f;
            centerY = 0.7f;
        }else if(viewWidth==viewHeight){
            scaleX=3.5f;
            scaleY=3.5f;
            centerX = 0.6f;
            centerY = 0.7f;
        }else{
            scaleX=2.5f;
            scaleY=2.5f;
            centerX = 0.6f;
            centerY = 0.6f;
        }

        // The fourth panel shrinks as the view widens: scale 4 at 0.5, 0.7 in portrait, 3.5 at
        // 0.6, 0.7 in square, and 2.5 at 0.6, 0.6 in landscape. A 1920x1080 view therefore gets
        // the last set.
        fourthPanel.init(bitmapList.get(3), viewWidth, viewHeight);
        fourthPanel.adjustScaling(viewWidth, viewHeight, bitmapList.get(3).getWidth(), bitmapList.get(3).getHeight(),
                centerX,centerY,scaleX,scaleY);


    }

    @Override
    public void initWidget() {
        firstPanel = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        firstPanel.setZView(0);
        // Only the first panel wraps its enter builder in EnterMoveAction with orientation TOP;
        // the other panels pass a built MoveActionBuilder directly.
        firstPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setFillAfter(true).setStartTime(0).translate(0,-1,0,0).setOrientation(ORIENTATION.TOP)));
        // Each panel's out translate moves its enter values into the last two slots: enter
        // (0,-1,0,0) becomes out (0,0,0,-1), and the other three panels follow the same pattern.
        firstPanel.setOutAnimation(new MoveActionBuilder(1200).setFillAfter(true).setStartTime(0).translate(0,0,0,-1).build());
        secondPanel = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        secondPanel.setZView(0);
        secondPanel.setEnterAnimation(new MoveActionBuilder(1200).setFillAfter(true).setStartTime(0).translate(-1,0,0,0).build());
        secondPanel.setOutAnimation(new MoveActionBuilder(1200).setFillAfter(true).setStartTime(0).translate(0,0,-1,0).build());
        thirdPanel = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        thirdPanel.setZView(0);
        thirdPanel.setEnterAnimation(new MoveActionBuilder(1200).setFillAfter(true).setStartTime(0).translate(1,0,0,0).build());
        thirdPanel.setOutAnimation(new MoveActionBuilder(1200).setFillAfter(true).setStartTime(0).translate(0,0,1,0).build());
        fourthPanel = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        fourthPanel.setZView(0);
        fourthPanel.setEnterAnimation(new MoveActionBuilder(1200).setFillAfter(true).setStartTime(0).translate(0,1,0,0).build());
        fourthPanel.setOutAnimation(new MoveActionBuilder(1200).setFillAfter(true).setStartTime(0).translate(0,0,0,1).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
        thirdPanel.onDestroy();
        fourthPanel.onDestroy();
    }


}
