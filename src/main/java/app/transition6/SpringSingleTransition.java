/*
 * Shows the first bitmap on a single sub-frame, inside this frame's rotating enter action, spring
 * stay action and rotating exit action. initWidget has to create the panel before init sizes it by
 * view shape and before drawWiget draws it. onDestroy releases this frame first and the panel
 * second.
 */
package app.transition6;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SpringSingleTransition extends ActionFrame {
    private ActionFrame panel;

    /**
     * The enter and exit actions both receive space and params; the stay action gets neither.
     */
    public SpringSingleTransition(int duration, int space, int params) {
        super(duration, 1200, 1800, 1200);
        stayAction = new SpringAction(1800,AnimateInfo.STAY.SPRING_Y);

        enterAction=new MoveActionBuilder(1200)
                .translate(-2,-2,0,0)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS,0,360)
                .withParams(space,params)
                .build();

        outAction=new MoveActionBuilder(1200)
                .translate(0, 0,2,2)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS,0,180)
                .withParams(space,params)
                .build();
    }

    @Override
    public void drawWiget() {
        panel.drawFrame();
    }


    @Override
    public void init(Bitmap srcBitmap, Bitmap dstBitmap, List<Bitmap> bitmaps, int viewWidth, int viewHeight) {
        super.init(srcBitmap, dstBitmap, bitmaps, viewWidth, viewHeight);
        // Every branch reassigns the value: portrait views get 2.0, square 2.5 and landscape 3.5.
        // For example, a 1080x1080 view takes 2.5, passed twice to adjustScaling.
        float stayTime=2.0f;
        if (viewWidth<viewHeight){
            stayTime=2.0f;
        }else if (viewWidth==viewHeight){
            stayTime=2.5f;
        }else{
            stayTime=3.5f;
        }
        // The bitmap list must not be empty; only its first entry is read.
        panel.init(bitmaps.get(0),viewWidth,viewHeight);
        panel.adjustScaling(viewWidth, viewHeight, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), 0f, 0.85f, stayTime,stayTime);
    }

    @Override
    public void initWidget() {
        panel = new ActionFrame(duration, 1200, 3000, 1200,true);
        panel.setZView(0f);
        panel.setEnterAnimation(new MoveActionBuilder(1200)
                .withFlag(true).zView(0)
                .translate(0, 1, 0, 0)
                .build()
        );
        panel.setOutAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, 0, 1)
                .withFlag(true).zView(0)
                .build()
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        panel.onDestroy();
    }
}
