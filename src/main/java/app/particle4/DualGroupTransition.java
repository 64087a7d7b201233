/*
 * Animates one media item as layered pictures. The inherited action gets a slide-and-Y-rotation
 * entrance at depth -2.5 plus a StayAction. A front ActionFrame shows bitmapList[0] with its own
 * rotating entrance, a middle ActionFrame fades bitmapList[1] in and out at a position chosen by
 * screen shape, and a ParticleRenderer draws bitmapList[2..5]. The constructor builds the front
 * layer and the particle renderer, initWidget builds the middle layer, init loads textures into
 * all three, and drawWiget renders them each frame. initWidget must run before init, drawWiget and
 * onDestroy, since each of them dereferences middleLayer.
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

public class DualGroupTransition extends ThemeAction2 {

    private ParticleRenderer imageGroup;
    private ActionFrame frontLayer;
    private ActionFrame middleLayer;

    public DualGroupTransition(int totalTime, boolean isThumb, int screenWidth, int screenHeight) {
        super(totalTime,1200,2500,1200);
        // Depth -2.5 matches the setZ used by the enter and out builders below.
        StayAction stayAction=new StayAction(3000,true,2,0.1f,1);
        stayAction.setZ(-2.5f);
        this.stayAction=stayAction;

        //入场动画
        this.enterAnimation=new MoveActionBuilder(1200).setTranslate(1,0,0,0)
                .setRotate(AnimateInfo.ROTATION.Y_ANXIS_RE,270.0f, 360.0f).setZ(-2.5f).build();
        //出场动画
        this.outAnimation=new MoveActionBuilder(1200)
                .setZ(-2.5f)
                .build();

        this.imageGroup=new ParticleRenderer();

        // The front layer uses a 3000 middle duration, which matches the StayAction length rather
        // than the 2500 passed to super. Its enter animation adds a 1.04 scale to the parent's
        // slide and rotation.
        this.frontLayer=new ActionFrame(totalTime,1200,3000,1200);
        this.frontLayer.setEnterAnimation(new MoveActionBuilder(1200)
                .setTranslate(1,0,0,0).setRotate(AnimateInfo.ROTATION.Y_ANXIS_RE,270.0f, 360.0f)
                .setScale(1.04f,1.04f).setZ(-2.5f).build());
        this.frontLayer.setStayAction(new MoveActionBuilder(3000).setFixed(true).setZ(0.0f).build());
        this.frontLayer.setOutAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).build());
    }

    @Override
    public void drawWiget() {
        // The front layer's enter flag follows the parent each frame: it is unfinished only while
        // the parent status is ENTER, and finished during stay and out.
        if (getStatus() == ActionStatus.ENTER) {
            frontLayer.setEnterFinished(false);
        } else {
            frontLayer.setEnterFinished(true);
        }
        frontLayer.drawFrame();
        this.middleLayer.drawFrame();
        this.imageGroup.draw();
    }

    @Override
    public void init(Bitmap mp1, Bitmap mp2, List<Bitmap> bitmapList, int screenWidth, int screenHeight) {
        super.init(mp1,mp2,bitmapList,screenWidth,screenHeight);
        this.frontLayer.init(bitmapList.get(0), screenWidth, screenHeight);
        this.frontLayer.setVertex(this.pos);

        float middle_x, middle_y, scaleX,scaleY;
        // A portrait screen such as 1080x1920 takes the middle branch, giving position values 0.93
        // and 0.75 and scale 4. Square and landscape screens use scale 5.
        if(screenWidth==screenHeight){
            middle_x=0.9f;        middle_y=0.8f;
            scaleX=5.0f;            scaleY=5.0f;

        }
        else if(screenWidth<screenHeight){ //竖屏
            middle_x=0.93f;        middle_y=0.75f;
            scaleX=4.0f;            scaleY=4.0f;

        }
        else{
            middle_x=0.8f;        middle_y=0.8f;
            scaleX=5.0f;            scaleY=5.0f;

        }

        this.middleLayer.init(bitmapList.get(1),screenWidth,screenHeight);
        this.middleLayer.adjustScaling(screenWidth,screenHeight,bitmapList.get(1).getWidth(),bitmapList.get(1)
                .getHeight(),
                middle_y,middle_x,scaleX,scaleY);

        // subList(2,6) covers indices 2 to 5, so bitmapList needs at least six entries or subList
        // throws IndexOutOfBoundsException.
        this.imageGroup.loadTextures(bitmapList.subList(2,6));
    }

    @Override
    public void initWidget() {
        this.middleLayer=new ActionFrame(totalTime,1200,2500,1200,true);
        this.middleLayer.setEnterAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).setAlpha(0,1.0f).build());
        this.middleLayer.setOutAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).setAlpha(1.0f,0.0f).build());
        this.middleLayer.setZView(0.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.middleLayer.onDestroy();
        this.frontLayer.onDestroy();
        this.imageGroup.onDestroy();
    }

}
