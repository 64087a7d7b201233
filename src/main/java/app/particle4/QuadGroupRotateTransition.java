/*
 * Animates one media item with a flat rotating front picture, two mirrored fading corner pictures
 * and a particle group. The constructor sets the inherited enter (fixed, Y rotation 270 to 360),
 * out and stay actions and creates the particle renderer, and initWidget builds the three
 * ActionFrames. init loads bitmapList[0] into the front layer, [1] and [2] into the corner layers
 * and [3..6] into the particles, and drawWiget draws front, middle, back and then the particles.
 * bitmapList must hold at least seven bitmaps, and initWidget must run before init.
 */
package app.particle4;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class QuadGroupRotateTransition extends ThemeAction2 {

    private ParticleRenderer imageGroup;
    private ActionFrame frontLayer;
    private ActionFrame middleLayer;
    private ActionFrame backLayer;

    public QuadGroupRotateTransition(int totalTime, boolean isThumb, int screenWidth, int screenHeight) {
        super(totalTime,1200,2500,1200);
        // Unlike the sibling transitions, the stay depth here is 0, and the enter and out
        // animations are fixed with no Z or translate. They pair with the inherited isNoZaxis flag
        // set below.
        this.stayAction=new StayAction(3000,true,2.0f,0.1f,1);
        this.stayAction.setZ(0.0f);
        this.enterAnimation=new MoveActionBuilder(1200).setRotate(AnimateInfo.ROTATION.Y_ANXIS,270.0f, 360.0f).setFixed(true)
                .build();
        //出场动画
        this.outAnimation=new MoveActionBuilder(1200)
                .setFixed(true)
                .build();

        isNoZaxis=true;
        this.imageGroup=new ParticleRenderer();
    }

    @Override
    public void drawWiget() {
        this.frontLayer.drawFrame();
        this.middleLayer.drawFrame();
        this.backLayer.drawFrame();
        this.imageGroup.draw();
    }

    @Override
    public void init(Bitmap mp1, Bitmap mp2, List<Bitmap> bitmapList, int screenWidth, int screenHeight) {
        super.init(mp1,mp2,bitmapList,screenWidth,screenHeight);

        this.frontLayer.init(bitmapList.get(0), screenWidth, screenHeight);
        this.frontLayer.setVertex(this.pos);


        // The middle layer sits at negative x, and the back layer below mirrors it at positive x.
        // On a 1080x1920 portrait screen they land at (-0.75, 0.9) and (0.75, 0.9), both at scale
        // 4, while square and landscape screens keep scale 5.
        float middleX=0, middleY=0;
        float scaleX=5.0f;
        float scaleY=5.0f;
        if(screenWidth==screenHeight){
            middleX=-0.8f; middleY=0.85f;
        }
        else if(screenWidth<screenHeight){ //竖屏
            middleX=-0.75f; middleY=0.9f;
            scaleX=4.0f;
            scaleY=4.0f;
        }
        else{
            middleX=-0.85f; middleY=0.8f;
        }


        this.middleLayer.init(bitmapList.get(1),screenWidth,screenHeight);
        this.middleLayer.adjustScaling(screenWidth,screenHeight,bitmapList.get(1).getWidth(),bitmapList.get(1).getHeight(),middleX,middleY,scaleX,scaleY);


        float backMiddleX=0, backMiddleY=0;
        float backScaleX=5.0f;
        float backScaleY=5.0f;
        if(screenWidth==screenHeight){
            backMiddleX=0.8f;   backMiddleY=0.85f;
        }
        else if(screenWidth<screenHeight){ //竖屏
            backMiddleX=0.75f;   backMiddleY=0.9f;
            backScaleX=4.0f;
            backScaleY=4.0f;
        }
        else{
            backMiddleX=0.85f;   backMiddleY=0.8f;
        }
        this.backLayer.init(bitmapList.get(2),screenWidth,screenHeight);
        this.backLayer.adjustScaling(screenWidth,screenHeight,bitmapList.get(2).getWidth(),bitmapList.get(2).getHeight(),backMiddleX,backMiddleY,backScaleX,backScaleY);

        // subList(3,7) passes indices 3 to 6, which is four bitmaps, to the particle renderer.
        this.imageGroup.loadTextures(bitmapList.subList(3,7));

    }

    @Override
    public void initWidget() {

        // The front layer sets only an enter animation, the same fixed Y rotation as the parent.
        // The middle and back layers fade alpha from 0 to 1 on entry and from 1 to 0 on exit, all
        // at depth 0.
        this.frontLayer=new ActionFrame(totalTime,1200,2500,1200,true);
        this.frontLayer.setEnterAnimation(new MoveActionBuilder(1200).setRotate(AnimateInfo.ROTATION.Y_ANXIS,270.0f, 360.0f).setFixed(true)
                .build());
        this.frontLayer.setZView(0.0f);

        this.middleLayer=new ActionFrame(totalTime,1200,2500,1200,true);
        this.middleLayer.setEnterAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).setAlpha(0,1.0f).build());
        this.middleLayer.setOutAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).setAlpha(1.0f,0.0f).build());
        this.middleLayer.setZView(0.0f);

        this.backLayer=new ActionFrame(totalTime,1200,2500,1200,true);
        
        //入场动画
        this.backLayer.setEnterAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).setAlpha(0,1.0f).build());
        this.backLayer.setOutAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).setAlpha(1.0f,0.0f).build());
        this.backLayer.setZView(0.0f);
    }

    @Override
    public void onDestroy() {
        // Releases the base action, then each layer and the particle renderer. The layers are
        // created in initWidget, so initWidget must have run before this.
        super.onDestroy();
        this.middleLayer.onDestroy();
        this.backLayer.onDestroy();
        this.frontLayer.onDestroy();
        this.imageGroup.onDestroy();
    }


}
