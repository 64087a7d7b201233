/*
 * Builds a four-layer slide transition on top of ThemeAction2. The constructor sets the timing and
 * the enter, stay and out animations of the theme and its four ActionFrame layers. init then gives
 * each layer one bitmap from layerBitmaps and places and scales it by comparing the surface width
 * and height. drawWiget draws the four layers in a fixed order each frame, and onDestroy releases
 * them. The constructor must run first, then init, before any drawWiget call. The centre values
 * chosen in the constructor from imageW and imageH repeat the ones init chooses from width and
 * height, so a change in one place must be made in the other.
 */
package app.transition14;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import app.ixtefen.StayAction;
import app.ixtefen.ScaleStayAction;

public class FourLayerTheme extends ThemeAction2 {

    /**
     * One ActionFrame per layer, each with its own start time and phase lengths, drawn in
     * declaration order by drawWiget.
     */
    private ActionFrame leftLayer,secondLayer, thirdLayer,fourthLayer;


    public FourLayerTheme(int curTime, boolean isNoZaxis, int imageW, int imageH) {
        // The three durations line up with the 1200 given to the enter and out move builders and
        // the 2500 given to StayAction below.
        super(curTime, 1200, 2500, 1200);
        stayAction=new StayAction(2500,true,2f,0.1f,1f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslation(-2f,0,0,0f).setOrientation(AnimateInfo.ORIENTATION.LEFT));
        outAnimation=new MoveAnimation(new MoveActionBuilder(1200).setTranslation(0,0,2f,0).setOrientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;
        // leftLayer copies the theme's own timing and its enter and out moves, so it travels
        // together with the main frame.
        leftLayer=new ActionFrame(curTime,1200,2500,1200,true);
        leftLayer.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslation(-2f,0,0,0f).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        leftLayer.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslation(0,0,2f,0).setOrientation(AnimateInfo.ORIENTATION.LEFT)));
        leftLayer.setZView(0);

        // secondLayer starts 1200 earlier than curTime and has no stay phase (0). The enter
        // builder is created with 1200 and then given setDuration(500).
        secondLayer=new ActionFrame(curTime-1200,1700,0,1200,true);
        secondLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).setTranslation(0,-1f,0,0f).setDuration(500).setReverse(true)));
        secondLayer.setZView(0);
        // The out phase fades alpha from 1 to 0 with reverse set, instead of moving the layer.
        MoveActionBuilder outAnimation2=new MoveActionBuilder(1200).setDelay(0).setReverse(true).setAlpha(1,0);
        secondLayer.setOutAnimation(outAnimation2.build());

        // thirdLayer's frame has a stay length of 3000, while its ScaleStayAction is given 2500.
        thirdLayer=new ActionFrame(curTime,1200,3000,1200,true);
        thirdLayer.setEnterAnimation(new MoveActionBuilder(1200).setTranslation(-1f,0,0,0f).setReverse(true).build());
        thirdLayer.setZView(0);
        MoveActionBuilder outAnimation3=new MoveActionBuilder(1200).setDelay(0).setReverse(true).setAlpha(1,0);
        float x,y;
        // Centre for the third layer's stay scale. For example, 1920x1080 gives x=-0.8 and
        // y=-0.65, and 1080x1080 gives x=-0.77 and y=-0.75. These match thirdCenterX and
        // thirdCenterY in init.
        if (imageW==imageH) {
            x=-0.77f;
        } else {
            x=-0.8f;
        }
        if(imageW>imageH){
            y=-0.65f;
        }else {
            y=-0.75f;
        }
        thirdLayer.setOutAnimation(outAnimation3.build());
        thirdLayer.setStayAction(new ScaleStayAction(2500,imageW,imageH,x,y));

        fourthLayer=new ActionFrame(curTime,1200,3000,1200,true);
        fourthLayer.setEnterAnimation(new MoveActionBuilder(1200).setTranslation(1f,0,0,0f).setReverse(true).build());
        fourthLayer.setZView(0);
        // Fourth layer centre x is 0.82 for square, 0.75 for portrait and 0.88 for landscape. This
        // matches fourthCenterX in init.
        if (imageW==imageH) {
           x=0.82f;
        } else if(imageW<imageH){
            x=0.75f;
        } else {
            x=0.88f;
        }
        y=0.4f;
        // The empty branch keeps y at 0.4 whenever imageW >= imageH. Only portrait gets -0.3, so
        // 720x1280 gives (0.75, -0.3).
        if(imageW==imageH||imageW>=imageH){

        }else {
            y=-0.3f;
        }
        MoveActionBuilder outAnimation4=new MoveActionBuilder(1200).setDelay(0).setReverse(true).setAlpha(1,0);
        fourthLayer.setOutAnimation(outAnimation4.build());
        fourthLayer.setStayAction(new ScaleStayAction(2500,imageW,imageH,x,y));

    }

    @Override
    public void drawWiget() {
        leftLayer.drawFrame();

        secondLayer.drawFrame();

        thirdLayer.drawFrame();

        fourthLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List layerBitmaps, int width, int height) {
        // super.init runs first. leftLayer then takes the inherited pos vertices directly instead
        // of going through adjustScaling.
        super.init(bitmap, next, layerBitmaps, width, height);

        // layerBitmaps needs at least four bitmaps, indexes 0 to 3, one per layer.
        leftLayer.init((Bitmap) layerBitmaps.get(0),width,height);
        leftLayer.setVertex(pos);
        float secondScaleX,secondScaleY;
        // secondScaleX and secondScaleY scale the second layer: 3 when width equals height, 1.5
        // when width is smaller, 4 otherwise.
        if(width==height){
            secondScaleX=3f;
            secondScaleY=3f;
        }else if (width<height){
            secondScaleX=1.5f;
            secondScaleY=1.5f;
        }else {
            secondScaleX=4f;
            secondScaleY=4f;
        }
        // Second layer centre: x is 0.6 unless portrait (0), and y is 0.7 for landscape and 0.8
        // otherwise. For example, 1080x1920 gives scale 1.5 at (0, 0.8).
        secondLayer.init((Bitmap) layerBitmaps.get(1),width,height);
        float x=0,y=0;
        if (width==height) {
            x=0.6f;
        } else if(width>height){
            x=0.6f;
        } else {
            x=0.f;
        }
        if(width==height){
            y=0.8f;
        }else if (width>height){
            y=0.7f;
        }else {
            y=0.8f;
        }
        // adjustScaling takes the surface size, the bitmap's own size, the centre and the scale
        // factors.
        secondLayer.adjustScaling(width,height,((Bitmap) layerBitmaps.get(1)).getWidth(),((Bitmap) layerBitmaps.get(1)).getHeight(),x,y,secondScaleX,secondScaleY);
        float thirdCenterX=0,thirdCenterY=0;
        float scaleX,scaleY;
        if (width==height) {
            thirdCenterX=-0.77f;
        } else {
            thirdCenterX=-0.8f;
        }
        if(width==height){
            thirdCenterY=-0.75f;
        }else if (width>height){
            thirdCenterY=-0.65f;
        }else {
            thirdCenterY=-0.75f;
        }
        // The third layer is scaled 7 when square and 6 otherwise.
        if(width==height){
            scaleX=7f;
            scaleY=7f;
        }else if (width>height){
            scaleX=6f;
            scaleY=6f;
        }else {
            scaleX=6f;
            scaleY=6f;
        }
        thirdLayer.init((Bitmap) layerBitmaps.get(2),width,height);
        thirdLayer.adjustScaling(width,height,((Bitmap) layerBitmaps.get(2)).getWidth(),((Bitmap) layerBitmaps.get(2)).getHeight(),thirdCenterX,thirdCenterY,scaleX,scaleY);
        // The fourth layer's scale is 0 whenever width >= height and 8 only for portrait.
        float fourthScaleX=0,fourthScaleY=0;
        if (width==height) {
            fourthScaleX=0f;
        } else if(width>height){
            fourthScaleX=0f;
        } else {
            fourthScaleX=8f;
        }
        if(width==height){
            fourthScaleY=0f;
        }else if (width>height){
            fourthScaleY=0f;
        }else {
            fourthScaleY=8f;
        }
        float fourthCenterX;
        if (width==height) {
            fourthCenterX=0.82f;
        } else if (width<height) {
            fourthCenterX=0.75f;
        }else{
            fourthCenterX=0.88f;
        }

            // scaleY is reused here as the fourth layer's centre y. It is 0.4 unless width <
            // height, in which case it is -0.3, as in the constructor.
            scaleY=0.4f;
        if(width==height||width>=height){

        }else{
            scaleY=-0.3f;
        }
        fourthLayer.init((Bitmap) layerBitmaps.get(3),width,height);
        // scaleY goes into the centre-y argument, and fourthScaleX and fourthScaleY give the
        // scale.
        fourthLayer.adjustScaling(width,height,((Bitmap) layerBitmaps.get(3)).getWidth(),((Bitmap) layerBitmaps.get(3)).getHeight(),fourthCenterX,scaleY,fourthScaleX,fourthScaleY);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The theme's own resources are freed first, then each layer's.
        leftLayer.onDestroy();
        secondLayer.onDestroy();
        thirdLayer.onDestroy();
        fourthLayer.onDestroy();
    }


}
