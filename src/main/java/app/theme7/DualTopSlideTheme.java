/*
 * Builds a two-layer slide theme like the left-sliding one, but the theme enters along the top and
 * leaves to the left. Construction fixes the theme-level stay, enter and out motions. initWidget
 * creates the front and back layers with their own enter slides and fades, and init binds
 * thumbnails 0 and 1 to them with scaling that depends on aspect. Because init and drawWiget use
 * the layers, initWidget has to run first.
 */
package app.theme7;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class DualTopSlideTheme extends ThemeAction2 {
    private ActionFrame frontLayer;
    private ActionFrame backLayer;

    public DualTopSlideTheme(int dur, boolean isNoZaxis, int width, int height) {
        super(dur,1200,2500,1200);
        // The third StayAction argument is 3f here where the left-sliding theme passes 1f; the
        // other values are the same.
        stayAction = new StayAction(2500,true,3f,0.1f,1f);
        enterAnimation = new MoveAnimation(
                new MoveActionBuilder(1200).translate(0f, -2f, 0f, 0f)
                        .setOrientation(AnimateInfo.ORIENTATION.TOP));
        outAnimation = new MoveAnimation(
                new MoveActionBuilder(1200).translate(0f, 0f, 2f, 0f). setOrientation(AnimateInfo.ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;
    }

    @Override
    public void initWidget() {
        // The front layer's first argument is 1200 less than the back layer's: with totalTime 7000
        // it gets 5800 while the back gets 7000.
        frontLayer = new ActionFrame(totalTime - 1200, 1700, 2500, 1200, true);
        frontLayer.setEnterAnimation(
                new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)
                        .translate(0f, 1f, 0f, 0f).setDelay(500).setWidgetMode(true)));
        frontLayer.setZView(0f);
        frontLayer.setOutAnimation(
                new MoveActionBuilder(1200).setOffset(0f).setWidgetMode(true).fade(1f, 0f).build());

        backLayer = new ActionFrame(totalTime, 1700, 0, 1200, true);
        // The back layer enters with an x translation of 2f, where the left-sliding theme uses
        // -1f.
        backLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(2f, 0f, 0f, 0f).setDelay(500).setWidgetMode(true).build());
        backLayer.setZView(0f);
        backLayer.setOutAnimation(
                new MoveActionBuilder(1200).setOffset(0f).setWidgetMode(true).fade(1f, 0f).build());
    }

    @Override
    public void drawWiget() {
        frontLayer.drawFrame();
        backLayer.drawFrame();
    }

    @Override
    public void init(Bitmap sourceBitmap, Bitmap mainBitmap, List<Bitmap> thumbnails, int fileWidth,int fileHeight) {
        super.init(sourceBitmap, mainBitmap, thumbnails, fileWidth, fileHeight);
        // Rates are equal for width and height and chosen by aspect: square 2.5, portrait 1.8,
        // landscape 3, so a 1920x1080 source gives 3.
        float rateWidth= fileWidth==fileHeight?2.5f:fileWidth <fileHeight?1.8f:3f;
        float rateHeight= fileWidth==fileHeight?2.5f:fileWidth <fileHeight?1.8f:3f;
        frontLayer.init(thumbnails.get(0), fileWidth, fileHeight);
        frontLayer.adjustScaling(fileWidth, fileHeight,
                thumbnails.get(0).getWidth(), thumbnails.get(0).getHeight(),
                0f, 0.8f, rateWidth, rateHeight);

        // The back layer's factors are larger than the front's in each aspect case (square 3.5,
        // portrait 2.5, landscape 4), and thumbnail 1 must exist.
        rateWidth= fileWidth==fileHeight?3.5f:fileWidth <fileHeight?2.5f:4f;
        rateHeight= fileWidth==fileHeight?3.5f:fileWidth <fileHeight?2.5f:4f;
        backLayer.init(thumbnails.get(1), fileWidth, fileHeight);
        backLayer.adjustScaling(fileWidth, fileHeight,
                thumbnails.get(1).getWidth(), thumbnails.get(1).getHeight(),
                0f, 0.8f, rateWidth, rateHeight);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frontLayer.onDestroy();
        backLayer.onDestroy();
    }
}
