/*
 * Builds a four-image transition: a full-frame background fades in while three scaled inset layers
 * fade in with differing translate offsets, then all hold for a stay phase. The constructor fixes
 * each layer's timing and animations. init binds bitmaps 0 to 3 of the list and sizes the insets
 * for portrait or landscape output. drawWiget paints the four layers in a fixed order, and
 * onDestroy releases the action and every layer. init has to run before drawWiget, and the list
 * needs at least four bitmaps.
 */
package app.theme.effect3;

import android.graphics.Bitmap;

import app.ixtefen.ScaleStayAction;
import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class FourLayerSlideAction extends ThemeAction2 {

    private ActionFrame layerOne, layerTwo, layerThree, layerFour;

    public FourLayerSlideAction(int duration, boolean rotate, int videoW, int videoH) {
        // The 1200 and 2500 values given here and to every layer match the lengths passed to the
        // enter builders and stay actions below, so each layer uses the same phase lengths as the
        // action.
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2f, 0.2f, 1f);
        isNoZaxis = rotate;
        setZView(0);
        layerOne = new ActionFrame(duration, 1200, 2500, 1200, true);
        layerOne.setEnterAnimation(new MoveActionBuilder(1200).easing(true).alpha(0).build());
        layerOne.setZView(0);

        layerTwo = new ActionFrame(duration, 1200, 2500, 1200, true);
        layerTwo.setZView(0);
        layerTwo.setEnterAnimation(new MoveActionBuilder(1200).easing(true).alpha(0).translate(0, 1, 0, 0).build());
        layerThree = new ActionFrame(duration, 1200, 2500, 1200, true);
        layerThree.setZView(0);
        layerThree.setEnterAnimation(new MoveActionBuilder(1200).easing(true).alpha(0).translate(-1, 0, 0, 0).build());
        layerFour = new ActionFrame(duration, 1200, 2500, 1200, true);
        layerFour.setZView(0);
        layerFour.setEnterAnimation(new MoveActionBuilder(1200).easing(true).alpha(0).translate(0, -1, 0, 0).build());

        // These offsets repeat the dx and dy that init gives layerFour, 0.7 and -0.9 in portrait
        // or 0.8 and -0.8 in landscape, so its stay scaling uses the same position as its
        // placement.
        float dx1 = videoW < videoH ? 0.7f : 0.8f;
        float dy1 = videoW < videoH ? -0.9f : -0.8f;
        layerFour.setStayAction(new ScaleStayAction(2500, videoW, videoH, dx1, dy1, 5, 0));
    }


    @Override
    public void drawWiget() {
        layerOne.drawFrame();
        layerTwo.drawFrame();
        layerThree.drawFrame();
        layerFour.drawFrame();
    }


    @Override
    public void init(Bitmap from, Bitmap to, List<Bitmap> bitmapList, int videoW, int videoH) {
        super.init(from, to, bitmapList, videoW, videoH);

        // Only layerOne takes the inherited pos vertices; the other three layers are placed
        // through adjustScaling instead.
        layerOne.init(bitmapList.get(0), videoW, videoH);
        layerOne.setVertex(pos);


        // Portrait output stacks two cells vertically and landscape puts two side by side. With
        // integer division, 1080x1920 gives a 1080x960 target cell and 1920x1080 gives 960x1080.
        int column = videoW < videoH ? 1 : 2;
        int row = videoW < videoH ? 2 : 1;
        float scalex = videoW < videoH ? 2 : 4;
        float scaley = videoW < videoH ? 4 : 2;
        float dx = videoW < videoH ? 0.3f : 0;
        float dy = videoW < videoH ? 0.8f : 0.7f;
        layerTwo.init(bitmapList.get(1), videoW, videoH);
        layerTwo.adjustScaling(videoW / column, videoH / row, bitmapList.get(1).getWidth(),
                bitmapList.get(1).getHeight(), dx, dy, scalex, scaley);

        dx = videoW < videoH ? -0.5f : -0.6f;
        dy = videoW < videoH ? 0.7f : 0.5f;
        scalex = videoW < videoH ? 2 : 4;
        scaley = videoW < videoH ? 4 : 2;
        layerThree.init(bitmapList.get(2), videoW, videoH);
        layerThree.adjustScaling(videoW / column, videoH / row, bitmapList.get(2).getWidth(),
                bitmapList.get(2).getHeight(), dx, dy, scalex, scaley);

        // layerFour keeps the same cell but gets larger scale factors: 5 by 12 in portrait and 10
        // by 5 in landscape.
        dx = videoW < videoH ? 0.7f : 0.8f;
        dy = videoW < videoH ? -0.9f : -0.8f;
        scalex = videoW < videoH ? 5 : 10;
        scaley = videoW < videoH ? 12 : 5;
        layerFour.init(bitmapList.get(3), videoW, videoH);
        layerFour.adjustScaling(videoW / column, videoH / row, bitmapList.get(3).getWidth(),
                bitmapList.get(3).getHeight(), dx, dy, scalex, scaley);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        layerOne.onDestroy();
        layerTwo.onDestroy();
        layerThree.onDestroy();
        layerFour.onDestroy();
    }
}
