/*
 * Shows a clip as two ActionFrame layers over the inherited ThemeAction2 content, whose
 * enterAnimation is built with a 1.2 scale. Unlike the other split actions, neither layer uses
 * adjustScaling; both are placed by explicit vertex bands. The first bitmap sits in a centred band
 * at the top that narrows as the view gets wider, and it enters with a translate of the opposite
 * sign. The second fades in inside a full-width band at the bottom.
 */
package app.theme.split3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

public class SplitRiseAction extends ThemeAction2 {
    private ActionFrame leftAction;
    private ActionFrame rightAction;

    public SplitRiseAction(int duration, boolean hash, int viewWith, int viewHeight) {
        super(duration, 1200, 2500, 1200);


        stayAction=new StayAction(2500,false,1f,0.2f,1.2f);
        enterAnimation=new MoveActionBuilder(1200).setScale(1.2f,1.2f).setNoZAxis(true).setZView(0).build();

        this.isNoZaxis = hash;
        setZView(0);

        leftAction = new ActionFrame(duration, 1200, 2500, 1200,true);
        leftAction.setEnterAnimation(new MoveActionBuilder(1200).setNoZAxis(true).setZView(0).setTranslate(0f, 1f,0,0).build());
        leftAction.setZView(0);

        // The right frame gets 0 where the left passes 2500, and its only enter animation is an
        // alpha change from 0 to 1.
        rightAction = new ActionFrame(duration, 1200, 0, 1200,true);
        rightAction.setZView(0);
        rightAction.setEnterAnimation(new MoveActionBuilder(1200).setNoZAxis(true).setZView(0).setAlpha( 0f, 1f).build());

    }


    @Override
    public void init(Bitmap originalBitmap, Bitmap edgeBitmap, List<Bitmap> bitmaps, int viewWidth, int viewHeight) {
        super.init(originalBitmap,edgeBitmap,bitmaps,viewWidth,viewHeight);

        leftAction.init(bitmaps.get(0), viewWidth, viewHeight);

        float[] pos;


        // The top band is x ±0.8 and y 1 to 0.75 in portrait, x ±0.7 and y 1 to 0.7 when square,
        // and x ±0.4 and y 1 to 0.7 in landscape. In landscape it spans 0.8 of the 2-unit width,
        // or 40%.
        if (viewWidth<viewHeight) {
            pos = new float[]{
                    -0.8f, 1f,
                    -0.8f, 0.75f,
                    0.8f, 1f,
                    0.8f, 0.75f,
            };
        }else if(viewWidth==viewHeight){
            pos = new float[]{
                    -0.7f, 1f,
                    -0.7f, 0.7f,
                    0.7f, 1f,
                    0.7f, 0.7f,
            };
        }else{
            pos = new float[]{
                    -0.4f, 1f,
                    -0.4f, 0.7f,
                    0.4f, 1f,
                    0.4f, 0.7f,
            };
        }

        

        leftAction.setVertex(pos);


        rightAction.init(bitmaps.get(1), viewWidth, viewHeight);

        // The bottom band runs from -0.65 to -1 in portrait; square and landscape get the same
        // band, from -0.4 to -1.
        if (viewWidth<viewHeight) {
            pos = new float[]{
                    -1f, -0.65f,
                    -1f, -1f,
                    1f, -0.65f,
                    1f, -1f,
            };
        }else if(viewWidth==viewHeight){
            pos = new float[]{
                    -1f, -0.4f,
                    -1f, -1f,
                    1f, -0.4f,
                    1f, -1f,
            };
        }else{
            pos = new float[]{
                    -1f, -0.4f,
                    -1f, -1f,
                    1f, -0.4f,
                    1f, -1f,
            };
        }

        // Neither band is written to the inherited pos field, unlike in the other split actions.
        rightAction.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftAction.onDestroy();
        rightAction.onDestroy();
    }

    @Override
    public void drawWiget() {
        // The top layer is drawn before the bottom one.
        leftAction.drawFrame();
        rightAction.drawFrame();
    }
}
