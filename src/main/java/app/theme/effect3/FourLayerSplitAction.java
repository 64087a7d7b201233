/*
 * Builds a four-image transition in which the whole action scales in by 1.2 and a full-frame
 * background fades in. One scaled layer fades in with a vertical translate, and two more fade in
 * from the sides into fixed top-corner rectangles. The constructor sets animations and stay
 * actions. init binds bitmaps 0 to 3 and places each layer for the output orientation, drawWiget
 * paints them in order, and onDestroy frees the action and its layers.
 */
package app.theme.effect3;

import android.graphics.Bitmap;

import app.ixtefen.ScaleStayAction;
import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class FourLayerSplitAction extends ThemeAction2 {

    private ActionFrame layerOne, layerTwo, layerThree, layerFour;

    public FourLayerSplitAction(int duration, boolean rotate, int videoW, int videoH) {
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction(2500, false, 1f, 0.2f, 1.2f);
        enterAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).easing(true).build();
        isNoZaxis = rotate;
        setZView(0);

        layerOne = new ActionFrame(duration, 1200, 2500, 1200, true);
        layerOne.setEnterAnimation(new MoveActionBuilder(1200).easing(true).alpha(0).build());
        layerOne.setZView(0);

        // Portrait output gives -1 and landscape gives 1, which flips the sign of layerTwo's
        // vertical translate offset.
        float direction = videoW < videoH ? -1 : 1;
        layerTwo = new ActionFrame(duration, 1200, 2500, 1200, true);
        layerTwo.setZView(0);
        layerTwo.setEnterAnimation(new MoveActionBuilder(1200).easing(true).alpha(0).translate(0, direction, 0, 0).build());
        layerThree = new ActionFrame(duration, 1200, 2500, 1200, true);
        layerThree.setZView(0);
        layerThree.setEnterAnimation(new MoveActionBuilder(1200).easing(true).alpha(0).translate(-1, 0, 0, 0).build());
        // The -1, 1 and 1, 1 arguments match the top-left and top-right corners that init assigns
        // to layerThree and layerFour.
        layerThree.setStayAction(new ScaleStayAction(2500, videoW, videoH, -1, 1));

        layerFour = new ActionFrame(duration, 1200, 2500, 1200, true);
        layerFour.setZView(0);
        layerFour.setEnterAnimation(new MoveActionBuilder(1200).easing(true).alpha(0).translate(1, 0, 0, 0).build());
        layerFour.setStayAction(new ScaleStayAction(2500, videoW, videoH, 1, 1));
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

        layerOne.init(bitmapList.get(0), videoW, videoH);
        layerOne.setVertex(pos);

        // The variable scaley fills the slot where FourLayerSlideAction passes dy, and scalex
        // fills the last slot. So portrait calls adjustScaling with 0, -0.8, 2, 4 and landscape
        // with 0, 0.8, 2, 1.
        int column = videoW < videoH ? 1 : 2;
        int row = videoW < videoH ? 2 : 1;
        float scalex = videoW < videoH ? 4 : 1;
        float scaley = videoW < videoH ? -0.8f : 0.8f;
        layerTwo.init(bitmapList.get(1), videoW, videoH);
        layerTwo.adjustScaling(videoW / column, videoH / row, bitmapList.get(1).getWidth(),
                bitmapList.get(1).getHeight(), 0, scaley, 2, scalex);

        layerThree.init(bitmapList.get(2), videoW, videoH);
        // Four x,y pairs give the corners directly. Portrait spans x from -1 to -0.5 and y from
        // 0.7 to 1; landscape spans x from -1 to -0.7 and y from 0.4 to 1.
        float[] vertex = videoW < videoH ?
                new float[]{-1, 1, -1, 0.7f, -0.5f, 1, -0.5f, 0.7f} :
                new float[]{-1, 1, -1, 0.4f, -0.7f, 1, -0.7f, 0.4f};
        layerThree.setVertex(vertex);
        layerFour.init(bitmapList.get(3), videoW, videoH);
        // layerFour mirrors layerThree across the vertical axis, for example x from 0.5 to 1 in
        // portrait, with the same y range.
        vertex = videoW < videoH ?
                new float[]{0.5f, 1, 0.5f, 0.7f, 1, 1, 1, 0.7f} :
                new float[]{0.7f, 1, 0.7f, 0.4f, 1, 1, 1, 0.4f};
        layerFour.setVertex(vertex);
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
