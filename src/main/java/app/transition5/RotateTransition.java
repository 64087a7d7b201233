/*
 * Wraps one image in a transition frame. Its enter combines a translate with a full turn about Z,
 * its stay uses a Z-rotation spring, and its exit turns 0 to 90 degrees about Y. initWidget builds
 * an inner frame that fades the image in and out over the same phase lengths. init gives that
 * inner frame the first bitmap and its scaling, and drawWiget draws only the inner frame.
 */
package app.transition5;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import app.ixtefen.SpringAction;

import java.util.List;

public class RotateTransition extends ActionFrame {
    private ActionFrame actionFrame;

    public RotateTransition(int duration,int width,int height){
        // The three values match the 1200 ms enter, 1800 ms spring and 1200 ms exit built below.
        super(duration,1200,1800,1200);
        springAnimation = new SpringAction(1800, AnimateInfo.STAY.ROTATE_Z,width,height);
        springAnimation.setZ(-2.5f);
        this.enterAnimation = new MoveActionBuilder(1200)
                .translate(-2f, 2f, 0, 0).rotate(ROTATION.Z_ANXIS, 0, 360)
                .setScreenSize(width, height)
                .setZ(-2.5f)
                .build();
        this.outAnimation = new MoveActionBuilder(1200)
                .translate( 0,  0, 2f, 0f).rotate(ROTATION.Y_ANXIS_RE,0,90)
                .setZ(-2.5f)
                .build();
    }

    @Override
    public void drawWiget() {
          // actionFrame stays null until initWidget runs, so initWidget must come before this and
          // init.
          actionFrame.drawFrame();
    }

    @Override
    public void init(Bitmap gl_bg, Bitmap rl_bg, List<Bitmap> glBitmap, int width, int height) {
        super.init(gl_bg, rl_bg, glBitmap, width, height);
        actionFrame.init(glBitmap.get(0),width,height);
        // Scale is 2 for landscape or square output and 1.5 when width is less than height;
        // glBitmap must hold at least one bitmap.
        float scale=2f;
        if(width<height){
            scale=1.5f;
        }
       actionFrame.adjustScaling(width,height,glBitmap.get(0).getWidth(),glBitmap.get(0).getHeight(),0,0.8f,scale,scale);
    }

    @Override
    public void initWidget() {
        // Uses the same duration and phase values as the outer frame.
        actionFrame = new ActionFrame(duration,1200,1800,1200);
        actionFrame.setZView(-2.5f);
        actionFrame.setEnterAnimation(new MoveActionBuilder(1200).setZ(-2.5f).fade(0, 1f).build());
        actionFrame.setOutAnimation(new MoveActionBuilder(1200).fade(1,0).setZ(-2.5f).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        actionFrame.onDestroy();
    }
}
