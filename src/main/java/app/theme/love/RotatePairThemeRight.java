/*
 * Same two-page transition as RotatePairThemeLeft with changed details. The frame leaves with a
 * move whose last argument is -2.5, the left page slides in from x 2 and the right page from x -1,
 * and the left page is drawn first. initWidget must still run before init, which reads pageBitmaps
 * entries 0 and 1.
 */
package app.theme.love;

import android.graphics.Bitmap;

import app.ixtefen.DepthAnimator;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class RotatePairThemeRight extends ActionFrame {
    private ActionFrame leftPage;
    private ActionFrame rightPage;

    public RotatePairThemeRight(int duration) {
        super(duration, 1200, 3000, 1200);
        // The stay phase lasts 3000 ms, matching the middle duration passed to super.
        stayAnimation=new DepthAnimator(3000,-2.0f);
        stayAnimation.setZ(-2.5f);
        this.enterAnimation = new MoveActionBuilder(1200).translate(-2.0f, 0, 0, 0).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 180, 0).setZ(-2.5f).build();
        this.outAnimation = new MoveActionBuilder(1200).translate(0, 0, 0, -2.5f).setZ(-2.5f).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 0).build();
        setZView(-2.5f);
    }
    @Override
    public void drawWiget() {
        leftPage.drawFrame();
        rightPage.drawFrame();
    }
    @Override
    public void init(Bitmap bitmap, Bitmap next, List pageBitmaps, int width, int height) {
        super.init(bitmap, next, pageBitmaps, width, height);

        // Square and landscape use scale 4 and portrait uses 3 for the left page.
        float scaleX=width==height?4:(width<height?3:4);
        float scaleY=width==height?4:(width<height?3:4);
        // Left page centre is (0.7, 0.7) for square, (0.7, 0.8) for portrait and (0.8, 0.7) for
        // landscape.
        float leftCenterX =width==height?0.7f:(width<height?0.7f:0.8f);
        float leftCenterY=width==height?0.7f:(width<height?0.8f:0.7f);
        leftPage.init((Bitmap) pageBitmaps.get(0),width,height);
        leftPage.adjustScaling(width,height,((Bitmap) pageBitmaps.get(0)).getWidth(), ((Bitmap) pageBitmaps.get(0)).getHeight(),leftCenterX,leftCenterY,scaleX,scaleY);

         // The right page scale is 4 for square or landscape and 0 for portrait, e.g. 1080x1920
         // passes 0 on both axes.
         scaleX=width==height?4:(width<height?0:4);
         scaleY=width==height?4:(width<height?0:4);
         // Right page centre is (-0.7, 0.7) for square, (0, 0.8) for portrait and (0, 0.7) for
         // landscape.
         float rightCenterX=width==height?-0.7f:(width<height?0:0f);
         float rightCenterY=width==height?0.7f:(width<height?0.8f:0.7f);
        rightPage.init((Bitmap) pageBitmaps.get(1),width,height);
        rightPage.adjustScaling(width,height,((Bitmap) pageBitmaps.get(1)).getWidth(), ((Bitmap) pageBitmaps.get(1)).getHeight(),rightCenterX,rightCenterY,scaleX,scaleY);

    }

    @Override
    public void initWidget() {

        // Both pages share the 1200/3000/1200 ms split and depth -2.5 of the parent frame.
        leftPage = new ActionFrame(duration, 1200, 3000, 1200);
        leftPage.setZView(-2.5f);
        leftPage.setEnterAnimation(new MoveActionBuilder(1200).setZ(-2.5f).translate(2.0f, 0, 0, 0).build());
        leftPage.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 1.0f).setZ(-2.5f).build());
        rightPage = new ActionFrame(duration, 1200, 3000, 1200);
        rightPage.setZView(-2.5f);
        rightPage.setEnterAnimation(new MoveActionBuilder(1200).setZ(-2.5f).translate(-1.0f, 0, 0, 0).build());
        rightPage.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 1.0f).setZ(-2.5f).build());
    }

    @Override
    public void onDestroy() {
        // The parent is released first, then the two child pages it owns.
        super.onDestroy();
        leftPage.onDestroy();
        rightPage.onDestroy();
    }
}
