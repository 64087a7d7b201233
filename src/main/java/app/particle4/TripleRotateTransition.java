/*
 * Animates one media item with three ActionFrames and no particles. A front picture slides in with
 * a Y rotation, one fading picture sits at a screen-dependent y from -0.4 to -0.6, and another
 * sits at y 0.95. The constructor sets the inherited enter, out and stay actions, and initWidget
 * builds the three layers. init loads bitmapList[0..2] into the front, middle and back layers and
 * places them, and drawWiget keeps the front layer's enter flag in step with the parent before
 * drawing front, middle and back. initWidget must run before init, and bitmapList needs at least
 * three entries.
 */
package app.particle4;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class TripleRotateTransition extends ThemeAction2 {

    private ActionFrame frontLayer;
    private ActionFrame middleLayer;
    private ActionFrame backLayer;

    public TripleRotateTransition(int totalTime, boolean isThumb, int screenWidth, int screenHeight) {
        super(totalTime,1200,2500,1200);
        this.stayAction=new StayAction(3000,true,2.0f,0.1f,1);
        this.stayAction.setZ(-2.5f);
        //入场动画
        this.enterAnimation=new MoveActionBuilder(1200).setTranslate(1,0,0,0)
                .setRotate(AnimateInfo.ROTATION.Y_ANXIS_RE,270.0f, 360.0f).setZ(-2.5f).build();
        //出场动画
        this.outAnimation=new MoveActionBuilder(1200)
                .setZ(-2.5f)
                .build();

    }

    @Override
    public void drawWiget() {
        // The front layer counts as entering only while the parent status is ENTER; from the stay
        // phase on it is marked finished.
        if (getStatus() == ActionStatus.ENTER) {
            frontLayer.setEnterFinished(false);
        } else {
            frontLayer.setEnterFinished(true);
        }
        frontLayer.drawFrame();
        middleLayer.drawFrame();
        backLayer.drawFrame();
    }

    @Override
    public void init(Bitmap mp1, Bitmap mp2, List<Bitmap> bitmapList, int screenWidth, int screenHeight) {
        super.init(mp1,mp2,bitmapList,screenWidth,screenHeight);
        frontLayer.init(bitmapList.get(0), screenWidth, screenHeight);
        // setVertex comes after super.init, which receives the same bitmaps and screen size, so
        // pos is read after base initialisation.
        frontLayer.setVertex(this.pos);


        // Middle y by screen shape: -0.55 for square, -0.6 for portrait and -0.4 for landscape. A
        // 1920x1080 screen gives -0.4, centred at x 0 with scale 1.
        float middleY=0;
        if(screenWidth==screenHeight){
            middleY=-0.55f;
        }
        else if(screenWidth<screenHeight){ //竖屏
            middleY=-0.6f;
        }
        else{
            middleY=-0.4f;
        }


        this.middleLayer.init(bitmapList.get(1),screenWidth,screenHeight);
        this.middleLayer.adjustScaling(screenWidth,screenHeight,bitmapList.get(1).getWidth(),bitmapList.get(1).getHeight(),0,middleY,1.0f,1.0f);

        this.backLayer.init(bitmapList.get(2),screenWidth,screenHeight);
        // The back layer ignores screen shape and always uses x 0, y 0.95 and scale 1.
        this.backLayer.adjustScaling(screenWidth,screenHeight,bitmapList.get(2).getWidth(),bitmapList.get(2).getHeight(),0,0.95f,1.0f,1.0f);

    }

    @Override
    public void initWidget() {
        // The front layer gets a 3000 middle duration, while the parent and the two fading layers
        // use 2500.
        frontLayer=new ActionFrame(totalTime,1200,3000,1200);
        //入场动画
        this.frontLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .setTranslate(1,0,0,0).setRotate(AnimateInfo.ROTATION.Y_ANXIS_RE,270.0f, 360.0f)
                .setScale(1.04f,1.04f).setZ(-2.5f).build());

        this.frontLayer.setStayAction(new MoveActionBuilder(3000).setFixed(true).setZ(0.0f).build());
        this.frontLayer.setOutAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).build());


        middleLayer=new ActionFrame(totalTime,1200,2500,1200,true);
        //入场动画
        this.middleLayer.setEnterAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).setAlpha(0,1.0f).build());

        this.middleLayer.setOutAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).setAlpha(1.0f,0.0f).build());
        this.middleLayer.setZView(0.0f);


        backLayer=new ActionFrame(totalTime,1200,2500,1200,true);
        //入场动画
        this.backLayer.setEnterAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).setAlpha(0,1.0f).build());
        this.backLayer.setOutAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).setAlpha(1.0f,0.0f).build());
        this.backLayer.setZView(0.0f);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requires initWidget to have run, because all three layers are created there.
        this.middleLayer.onDestroy();
        this.backLayer.onDestroy();
        this.frontLayer.onDestroy();
    }
}
