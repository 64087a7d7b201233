/*
 * Builds a page animation on ThemeAction2 from two full bitmap layers plus a card-stack overlay.
 * The constructor sets up fade-in enter animations. init then binds bitmaps 0 and 1 to the layers,
 * places the second layer by aspect ratio, and hands bitmaps 2 through 6 to the overlay. drawWiget
 * draws both layers and then the overlay, and onDestroy releases the base and all three parts.
 */
package app.transition9;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import overlay.CardStackOverlay;
import app.ixtefen.StayAction;

public class DualLayerZoomAction extends ThemeAction2 {

    private ActionFrame firstLayer;
    private ActionFrame secondLayer;
    private CardStackOverlay cardStack;

    public DualLayerZoomAction(int drawSize, boolean isNoZaxis, int glWidth, int glHeight) {
        super(drawSize, 1200, 2500, 1200);
        // Replaces the inherited stay and enter animations; the base enter animation fades in from
        // alpha 0 while using scale 1.2.
        stayAction = new StayAction(2500,false, 1.0f, 0.2f, 1.2f);
        enterAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).setFade(true).setStartAlpha(0f).build();
        this.isNoZaxis = isNoZaxis;

        setZView(0.0f);
        //一图层
        firstLayer = new ActionFrame(drawSize, 1200, 2500, 1200, true);
        firstLayer.setEnterAnimation(new MoveActionBuilder(1200).setFade(true).setStartAlpha(0f).build());
        firstLayer.setZView(0.0f);



        //二图层
        secondLayer = new ActionFrame(drawSize, 1200, 2500, 1200, true);
        secondLayer.setZView(0.0f);
        secondLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setFade(true).setStartAlpha(0f)
                .translate(0, 1.0f, 0, 0.f).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)));

        cardStack = new CardStackOverlay();
    }

    @Override
    public void drawWiget() {
        firstLayer.drawFrame();
        secondLayer.drawFrame();
        cardStack.draw();
    }

    @Override
    public void init(Bitmap defMVBitmap, Bitmap preFrameThemeBitmap, List<Bitmap> mvBitmaps, int showWidth, int showHeight) {
        super.init(defMVBitmap, preFrameThemeBitmap, mvBitmaps, showWidth, showHeight);
        firstLayer.init(mvBitmaps.get(0), showWidth, showHeight);
        // firstLayer takes the base class's pos vertices, read only after super.init has run.
        firstLayer.setVertex(pos);

        // The starting values are the landscape case, since no else branch follows. Portrait gives
        // scale 1.5 at y 0.9 and square gives scale 2 at y 0.8, so 1080x1920 yields 1.5 and 0.9.
        float scale = 2f;
        float y = 0.7f;
        if (showWidth < showHeight) {
            scale = 1.5f;
            y = 0.9f;
        } else if (showWidth == showHeight) {
            scale = 2f;
            y = 0.8f;
        }
        secondLayer.init(mvBitmaps.get(1), showWidth, showHeight);
        secondLayer.adjustScaling(
                showWidth, showHeight,
                mvBitmaps.get(1).getWidth(), mvBitmaps.get(1).getHeight(),
                0, y, scale, scale);
        // subList(2, 7) takes bitmaps 2 to 6, so mvBitmaps needs at least seven entries or this
        // throws IndexOutOfBoundsException.
        cardStack.setBitmaps(mvBitmaps.subList(2, 7));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLayer.onDestroy();
        secondLayer.onDestroy();
        cardStack.onDestroy();
    }
}
