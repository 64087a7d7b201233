/*
 * Shows a clip as two ActionFrame layers over the inherited ThemeAction2 content. The first bitmap
 * is scaled and shifted by adjustScaling and enters with a translate. The second is confined to a
 * full-width band along the top and fades in. The constructor sets timings and animations, init
 * places both layers for the view's shape, drawWiget draws them in order, and onDestroy releases
 * them after the parent.
 */
package app.theme.split3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

public class SplitDropAction extends ThemeAction2 {
    private ActionFrame leftAction;
    private ActionFrame rightAction;

    public SplitDropAction(int duration, boolean hash, int viewWith, int viewHeight) {
        super(duration, 1200, 2500, 1200);


        stayAction=new StayAction(2500,true,2f,0.2f,1f);
        this.isNoZaxis = hash;
        setZView(0);

        leftAction = new ActionFrame(duration, 1200, 2500, 1200,true);
        leftAction.setEnterAnimation(new MoveActionBuilder(1200).setNoZAxis(true).setZView(0).setTranslate(0f, -1f,0,0).build());
        leftAction.setZView(0);

        // The right frame gets 0 where the others pass 2500, and its only enter animation is an
        // alpha change from 0 to 1.
        rightAction = new ActionFrame(duration, 1200, 0, 1200,true);
        rightAction.setZView(0);
        rightAction.setEnterAnimation(new MoveActionBuilder(1200).setNoZAxis(true).setZView(0).setAlpha( 0f, 1f).build());

    }


    @Override
    public void init(Bitmap originalBitmap, Bitmap edgeBitmap, List<Bitmap> bitmaps, int viewWidth, int viewHeight) {
        super.init(originalBitmap,edgeBitmap,bitmaps,viewWidth,viewHeight);

        leftAction.init(bitmaps.get(0), viewWidth, viewHeight);

        // Only portrait views (width < height) get -0.9 and 1.5; square and landscape views share
        // -0.85 and 2.0.
        float top_offset= viewWidth<viewHeight?-0.9f:-0.85f;
        float scale= viewWidth<viewHeight?1.5f:2.0f;


        leftAction.adjustScaling(viewWidth,viewHeight,bitmaps.get(0).getWidth(),bitmaps.get(0).getHeight(),0,top_offset,scale,scale);

        rightAction.init(bitmaps.get(1), viewWidth, viewHeight);

        float[] pos;


        // Four x,y corners in the order left-top, left-bottom, right-top, right-bottom. The band
        // runs from y 1 down to 0.65 in portrait, 0.6 when square and 0.3 in landscape. In
        // portrait it therefore covers 0.35 of the 2-unit height, about 17.5%.
        if (viewWidth<viewHeight) {
            pos = new float[]{
                    -1, 1,
                    -1, 0.65f,
                    1, 1,
                    1, 0.65f,
            };
        }else if(viewWidth==viewHeight){
            pos = new float[]{
                    -1, 1,
                    -1, 0.6f,
                    1, 1,
                    1, 0.6f,
            };
        }else{
            pos = new float[]{
                    -1, 1,
                    -1, 0.3f,
                    1, 1,
                    1, 0.3f,
            };
        }



        // The array is also stored in the inherited pos field, not only given to the right frame.
        this.pos=pos;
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

        // The left frame is drawn first and the band second.
        leftAction.drawFrame();


        rightAction.drawFrame();



    }
}
