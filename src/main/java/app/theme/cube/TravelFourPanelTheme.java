/*
 * Lays out a four-panel slide that enters with a Z-axis spin, holds a fixed 10-degree Z tilt for
 * its stay phase, and leaves with a Y-axis turn. initWidget creates the four child panels and
 * their timings. init then positions and scales each panel for the view's aspect ratio, using
 * bitmaps 0 to 3. drawWiget draws the panels each frame. initWidget has to run before init,
 * drawWiget and onDestroy, because all three dereference the panels.
 */
package app.theme.cube;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;

import java.util.List;

public class TravelFourPanelTheme extends ActionFrame {


    private ActionFrame secondPanel;
    private ActionFrame thirdPanel;
    private ActionFrame fourthPanel;
    private ActionFrame firstPanel;

    public TravelFourPanelTheme(int totalTime, int viewWidth, int viewHeight) {
        super(totalTime, 1200, 3000, 1200);

        enterAnimation = new MoveActionBuilder(1200).translate(-2.0f,2.0f,0,0).rotate(ROTATION.Z_ANXIS,0,370).setScreenSize(viewWidth, viewHeight).build();
        // A rotation from 10 to 10 keeps the frame at a constant tilt for the whole stay instead
        // of turning it.
        stayAnimation = new MoveActionBuilder(3000).rotate(ROTATION.Z_ANXIS,10,10).setScreenSize(viewWidth, viewHeight).build();
        outAnimation = new MoveActionBuilder(1200).translate(0,0,2.0f,0).rotate(ROTATION.Y_ANXIS_RE,0,90).build();
    }

    /**
     * Draw order differs from field order: the first panel is drawn third, after panels two and
     * three.
     */
    @Override
    public void drawWiget() {
        secondPanel.drawFrame();
        thirdPanel.drawFrame();
        firstPanel.drawFrame();
        fourthPanel.drawFrame();
    }



    @Override
    public void init(Bitmap main, Bitmap bottom, List<Bitmap> bitmapList, int viewWidth, int viewHeight) {
        super.init(main, bottom, bitmapList, viewWidth, viewHeight);
        // These four locals are reused for every panel. Each branch below sets all four, so no
        // value carries over from one panel to the next.
        float scaleX=4,scaleY=4,centerX=0.8f,centerY=0.8f;
        // First panel: x is always -0.6. Portrait gives y 0.8 at scale 4, square gives y 0.7 at
        // scale 4, and landscape gives y 0.65 at the smaller scale 3.
        if(viewWidth<viewHeight){
            scaleX=4;
            scaleY=4;
            centerX=-0.6f;
            centerY=0.8f;

        }else if(viewWidth==viewHeight){
            scaleX=4;
            scaleY=4;
            centerX=-0.6f;
            centerY=0.7f;
        }else{
            scaleX=3;
            scaleY=3;
            centerX=-0.6f;
            centerY=0.65f;
        }

        firstPanel.init(bitmapList.get(0), viewWidth, viewHeight);
        firstPanel.adjustScaling(viewWidth, viewHeight, bitmapList.get(0).getWidth(), bitmapList.get(0).getHeight(),
                centerX,centerY,scaleX,scaleY);


        // The second panel is placed relative to the inherited cube array, read after super.init.
        // Its x is cube[2] plus 0.3 for portrait or square and plus 0.1 for landscape, and its y
        // is cube[3].
        if(viewWidth<viewHeight){
            scaleX=4;
            scaleY=4;
            centerX=cube[2]+0.3f;
            centerY=cube[3];

        }else if(viewWidth==viewHeight){
            scaleX=4;
            scaleY=4;
            centerX=cube[2]+0.3f;
            centerY=cube[3];
        }else{
            scaleX=4;
            scaleY=4;
            centerX=cube[2]+0.1f;
            centerY=cube[3];
        }

        secondPanel.init(bitmapList.get(1), viewWidth, viewHeight);
        secondPanel.adjustScaling(viewWidth, viewHeight, bitmapList.get(1).getWidth(), bitmapList.get(1).getHeight(),
                centerX, centerY, scaleX, scaleY);

        // The third panel sits at x cube[6], with y raised from cube[7] by 0.1, or by 0.2 in
        // landscape.
        if(viewWidth<viewHeight){
            scaleX=4;
            scaleY=4;
            centerX=cube[6];
            centerY=cube[7]+0.1f;


        }else if(viewWidth==viewHeight){
            scaleX=4;
            scaleY=4;
            centerX=cube[6];
            centerY=cube[7]+0.1f;
        }else{
            scaleX=4;
            scaleY=4;
            centerX=cube[6];
            centerY=cube[7]+0.2f;
        }

        thirdPanel.init(bitmapList.get(2), viewWidth, viewHeight);
        thirdPanel.adjustScaling(viewWidth, viewHeight, bitmapList.get(2).getWidth(), bitmapList.get(2).getHeight(),
                centerX, centerY, scaleX, scaleY);

        // The fourth panel uses fixed coordinates: x 0.8, with y -0.9 in portrait and -0.8
        // otherwise.
        if(viewWidth<viewHeight){
            scaleX=4;
            scaleY=4;
            centerX= 0.8f;
            centerY= -0.9f;
        }else if(viewWidth==viewHeight){
            scaleX=4;
            scaleY=4;
            centerX= 0.8F;
            centerY= -0.8f;
        }else{
            scaleX=4;
            scaleY=4;
            centerX=  0.8F;
            centerY= -0.8f;
        }

        fourthPanel.init(bitmapList.get(3), viewWidth, viewHeight);
        fourthPanel.adjustScaling(viewWidth, viewHeight, bitmapList.get(3).getWidth(), bitmapList.get(3).getHeight(),
                centerX,centerY,scaleX,scaleY);


    }

    @Override
    public void initWidget() {
        // The first panel's enter phase runs 2400 and is delayed by 1200, the same length as the
        // parent frame's enter animation.
        firstPanel = new ActionFrame(totalTime, 2400, 2500, 1200, true);
        firstPanel.setZView(0);
        firstPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(2400).setFillAfter(true).setStartTime(0).translate(0,1,0,0).setOrientation(ORIENTATION.BOTTOM).setDelay(1200)));
        firstPanel.setOutAnimation(new MoveActionBuilder(1200).setFillAfter(true).setStartTime(0).translate(0,0,0,1).build());
        // The second and third panels share the same 1500 enter with a 1000 delay, scaling from 0
        // to 1, and the same 1 to 0 out, so they grow and shrink together.
        secondPanel = new ActionFrame(totalTime, 1500, 2500, 1200);
        secondPanel.setEnterAnimation(new MoveActionBuilder(1500).setDelay(1000).scale(0, 1).build());
        secondPanel.setOutAnimation(new MoveActionBuilder(1200).scale(1, 0.0f).build());
        thirdPanel = new ActionFrame(totalTime, 1500, 2500, 1200);
        thirdPanel.setEnterAnimation(new MoveActionBuilder(1500).setDelay(1000).scale(0, 1).build());
        thirdPanel.setOutAnimation(new MoveActionBuilder(1200).scale(1, 0.0f).build());

        // Unlike the first panel, the fourth panel's enter and out animations set no fill-after
        // and no start time.
        fourthPanel = new ActionFrame(totalTime, 1200, 2500, 1200);
        fourthPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(1,0,0,0).build());
        fourthPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0,0,1,0).build());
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
