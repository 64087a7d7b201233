/*
 * Builds a slide theme that shows two thumbnails as separate animated layers. The constructor sets
 * the theme's own stay, enter and out motions. initWidget creates the two layers with their own
 * enter slides and fades, and init loads thumbnails 0 and 1 into them, scaling each by a factor
 * that depends on the aspect ratio. drawWiget draws both layers, and onDestroy releases them after
 * the base class. initWidget must run before init, because init dereferences layers that only
 * initWidget assigns.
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

public class DualLeftSlideTheme extends ThemeAction2 {
    private ActionFrame frontLayer;
    private ActionFrame backLayer;
    public DualLeftSlideTheme(int dur, boolean isNoZaxis, int width, int height) {
        // The fixed values 1200, 2500 and 1200 match the 1200 given to the enter and out builders
        // below and the 2500 given to StayAction.
        super(dur,1200,2500,1200);
        stayAction = new StayAction(2500,true,1f,0.1f,1f);

        enterAnimation = new MoveAnimation(
                new MoveActionBuilder(1200).translate(-2f, 0f, 0f, 0f)
                        .setOrientation(AnimateInfo.ORIENTATION.LEFT).scale(1f, 1f));
        outAnimation = new MoveAnimation(
                new MoveActionBuilder(1200).translate(0f, 0f, 0f, -2f). setOrientation(AnimateInfo.ORIENTATION.BOTTOM));
        this.isNoZaxis = isNoZaxis;
    }

    @Override
    public void initWidget() {
        // The front layer's first argument is 1200 less than the back layer's: with totalTime 6000
        // the front gets 4800 and the back 6000.
        frontLayer = new ActionFrame(totalTime - 1200,1700 , 2500, 1200,true);
        frontLayer.setEnterAnimation(
                new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)
                        .translate(0f, 1f, 0f, 0f).setDelay(500).setWidgetMode(true)));
        frontLayer.setZView(0f);
        frontLayer.setOutAnimation(
                new MoveActionBuilder(1200).setOffset(0f).setWidgetMode(true).fade(1f, 0f).build());

        backLayer = new ActionFrame(totalTime,1700 , 0, 1200,true);
        backLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(-1f, 0f, 0f, 0f).setDelay(500).setWidgetMode(true).build());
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
        // Both rates are equal and depend only on aspect: square gives 2.8, portrait (width <
        // height) 1.8 and landscape 3.5, so a 1080x1920 source yields 1.8.
        float rateWidth= fileWidth==fileHeight?2.8f:fileWidth <fileHeight?1.8f:3.5f;
        float rateHeight= fileWidth==fileHeight?2.8f:fileWidth <fileHeight?1.8f:3.5f;
        // thumbnails must hold at least two bitmaps, since index 0 feeds this layer and index 1
        // feeds the back layer.
        frontLayer.init(thumbnails.get(0), fileWidth, fileHeight);
        frontLayer.adjustScaling(fileWidth, fileHeight,
                thumbnails.get(0).getWidth(), thumbnails.get(0).getHeight(),
                0f, 0.8f, rateWidth, rateHeight);

        // The back layer reuses the same two variables with larger factors: square 3, portrait 2,
        // landscape 4.
        rateWidth= fileWidth==fileHeight?3f:fileWidth <fileHeight?2f:4f;
        rateHeight= fileWidth==fileHeight?3f:fileWidth <fileHeight?2f:4f;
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
