/*
 * Animates one media item as four ActionFrames. A front picture enters with a slide, a Y rotation
 * and a 1.04 scale. Three fading pictures follow: one centred at a screen-dependent height, and
 * two at scale 4 mirrored left and right at y 0.8 to 0.92. The constructor sets the inherited
 * enter, stay and out actions and builds the front layer, and initWidget builds the left, middle
 * and right layers. init loads bitmapList[0..3] and positions them, and drawWiget draws front,
 * left, middle and right. Unlike the sibling transitions, super gets 3000 as its middle duration,
 * which matches the StayAction and the front layer.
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

public class TripleScaleTransition extends ThemeAction2 {

    private ActionFrame frontLayer, leftLayer, middleLayer,rightLayer;

    public TripleScaleTransition(int totalTime, boolean isThumb, int screenWidth, int screenHeight) {
        super(totalTime, 1200, 3000, 1200);
        // Stay depth -2.5 matches the enter and out builders below, which also call setZ(-2.5f).
        StayAction stayAction = new StayAction(3000, true, 2, 0.1f, 1);
        stayAction.setZ(-2.5f);
        this.stayAction = stayAction;

        //入场动画
        enterAnimation = new MoveActionBuilder(1200).setTranslate(1, 0, 0, 0).setRotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 270.0f,
                360.0f).setZ(-2.5f).build();
        //出场动画
        outAnimation = new MoveActionBuilder(1200).setZ(-2.5f).build();

        // The front layer is built in the constructor rather than initWidget, so it exists before
        // init and drawWiget run. Its stay and out animations are fixed at depth 0.
        this.frontLayer = new ActionFrame(totalTime, 1200, 3000, 1200);
        //入场动画
        this.frontLayer.setEnterAnimation(new MoveActionBuilder(1200).setTranslate(1, 0, 0, 0).setRotate(AnimateInfo.ROTATION
                .Y_ANXIS_RE, 270.0f,
                360.0f).setScale(1.04f, 1.04f).setZ(-2.5f).build());

        this.frontLayer.setStayAction(new MoveActionBuilder(3000).setFixed(true).setZ(0.0f).build());
        this.frontLayer.setOutAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).build());

    }

    @Override
    public void drawWiget() {
        // The front layer is marked as still entering only while the parent status is ENTER.
        if (getStatus() == ActionStatus.ENTER) {
            frontLayer.setEnterFinished(false);
        } else {
            frontLayer.setEnterFinished(true);
        }

        /* 主图视频绘制*/
        this.frontLayer.drawFrame();
        /* 前景1图片绘制*/
        this.leftLayer.drawFrame();
        /* 前景2图片绘制*/
        this.middleLayer.drawFrame();
        /* 前景3图片绘制*/
        this.rightLayer.drawFrame();
    }

    @Override
    public void init(Bitmap mp1, Bitmap mp2, List<Bitmap> bitmapList, int screenWidth, int screenHeight) {
        super.init(mp1,mp2,bitmapList,screenWidth,screenHeight);
        /*-------------------叠加层 ---------------------------------------------*/
        this.frontLayer.init(bitmapList.get(0), screenWidth, screenHeight);
        // pos is read after super.init has run with the same screen size and bitmaps.
        this.frontLayer.setVertex(this.pos);

        // Left layer y by screen shape, with x 0 and scale 1: -0.55 for square, -0.6 for portrait
        // and -0.4 for landscape. A 720x1280 screen gives -0.6.
        float left_y;
        if(screenWidth==screenHeight){
            left_y=-0.55f;
        }
        else if(screenWidth<screenHeight){ //竖屏
            left_y=-0.6f;
        }
        else{
            left_y=-0.4f;
        }
        this.leftLayer.init(bitmapList.get(1), screenWidth, screenHeight);
        this.leftLayer.adjustScaling(screenWidth, screenHeight, bitmapList.get(1).getWidth(), bitmapList.get(1)
                .getHeight(), 0, left_y, 1.0f, 1.0f);



        /* 前景2图片缩放 */
        float screenWidth1 =screenWidth, screenHeight1 = screenHeight;
        // The middle and right layers are mirror images at scale 4, with x at ±0.95 for square and
        // ±0.9 otherwise. y is 0.85 for square, 0.92 for portrait and 0.8 for landscape, so a
        // 1920x1080 screen gives (-0.9, 0.8) and (0.9, 0.8).
        float middleImage_x, middleImage_y;
        if(screenWidth1==screenHeight1){
            middleImage_x=-0.95f;
            middleImage_y=0.85f;
        }
        else if(screenWidth1<screenHeight1){ //竖屏
            middleImage_x=-0.9f;
            middleImage_y=0.92f;
        }
        else{
            middleImage_x=-0.9f;
            middleImage_y=0.8f;
        }
        this.middleLayer.init(bitmapList.get(2), screenWidth, screenHeight);
        this.middleLayer.adjustScaling(screenWidth, screenHeight, bitmapList.get(2).getWidth(), bitmapList.get(2)
                .getHeight(), middleImage_x, middleImage_y,
                4.0f,
                4.0f);


        /* 前景3图片缩放 */
        float rightImage_x, rightImage_y;
        if(screenWidth1==screenHeight1){
            rightImage_x=0.95f;
            rightImage_y=0.85f;
        }
        else if(screenWidth1<screenHeight1){ //竖屏
            rightImage_x=0.9f;
            rightImage_y=0.92f;
        }
        else{
            rightImage_x=0.9f;
            rightImage_y=0.8f;
        }

        // Index 3 is the last bitmap read, so bitmapList needs at least four entries.
        this.rightLayer.init(bitmapList.get(3), screenWidth, screenHeight);
        this.rightLayer.adjustScaling(screenWidth, screenHeight, bitmapList.get(3).getWidth(), bitmapList.get(3)
                .getHeight(), rightImage_x, rightImage_y, 4.0f, 4.0f);
    }

    @Override
    public void initWidget() {
        // The three fading layers share one setup: a 2500 middle duration, alpha 0 to 1 on entry
        // and 1 to 0 on exit, fixed at depth 0.
        this.leftLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        //入场动画
        this.leftLayer.setEnterAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).setAlpha(0, 1.0f).build());
        this.leftLayer.setOutAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).setAlpha(1.0f, 0.0f).build());
        this.leftLayer.setZView(0.0f);

        this.middleLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);

        //入场动画
        this.middleLayer.setEnterAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).setAlpha(0, 1.0f).build());
        this.middleLayer.setOutAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).setAlpha(1.0f, 0.0f).build());
        this.middleLayer.setZView(0.0f);

        this.rightLayer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        //入场动画
        this.rightLayer.setEnterAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).setAlpha(0, 1.0f).build());
        this.rightLayer.setOutAnimation(new MoveActionBuilder(1200).setFixed(true).setZ(0.0f).setAlpha(1.0f, 0.0f).build());
        this.rightLayer.setZView(0.0f);

    }

    @Override
    public void onDestroy() {
        // All four layers are released after the base action. The three fading layers exist only
        // once initWidget has run.
        super.onDestroy();
        this.leftLayer.onDestroy();
        this.middleLayer.onDestroy();
        this.rightLayer.onDestroy();
        this.frontLayer.onDestroy();
    }
}
