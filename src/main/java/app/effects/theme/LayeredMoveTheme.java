/*
 * Builds a two-layer theme on ThemeAction2. The base image enters and leaves with the theme's own
 * move animations, while a top and a bottom ActionFrame run their own move or fade animations. The
 * constructor sets up the theme and the top layer, and initWidget creates the bottom layer. init
 * loads the first and second bitmaps into the top and bottom layers and scales the bottom one to
 * sit below centre. drawWiget draws both layers, top first.
 */
package app.effects.theme;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class LayeredMoveTheme extends ThemeAction2 {

    private ActionFrame topLayer;
    private ActionFrame bottomLayer;

    @Override
    public void drawWiget() {
        topLayer.drawFrame();
        bottomLayer.drawFrame();
    }

    public LayeredMoveTheme(int leadin, boolean noZaxis) {
        // topLayer gets the same lead-in and the same 1200/2500/1200 durations, so the overlay
        // moves in step with the theme.
        super(leadin, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1.f);
        AnimateInfo.ORIENTATION enterOrientation = AnimateInfo.ORIENTATION.TOP;
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 2, 0, 0).orientation(enterOrientation));
        AnimateInfo.ORIENTATION outOrientation = AnimateInfo.ORIENTATION.LEFT;
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, -2, 0).orientation(outOrientation).scale(1.1f, 1.1f));
        isNoZaxis = noZaxis;
        topLayer = new ActionFrame(leadin, 1200, 2500, 1200, true);
        topLayer.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0, 2, 0, 0).orientation(enterOrientation)));
        topLayer.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, -2, 0).orientation(outOrientation)));
        topLayer.setZView(0.0f);
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List bitmaps, int width, int height) {
        super.init(bitmap, next, bitmaps, width, height);
        // bitmaps must hold at least two Bitmaps: index 0 for the top layer and index 1 for the
        // bottom. bottomLayer is created in initWidget, which must have run before this line.
        topLayer.init((Bitmap) bitmaps.get(0), width, height);
        topLayer.setVertex(pos);
        bottomLayer.init((Bitmap) bitmaps.get(1), width, height);
        // bottomScale is 2 for portrait sizes and 3 for square or landscape. For example, 720x1280
        // gives bottomScale=2 and 1280x720 gives bottomScale=3.
        float bottomScale = width < height ? 2.f : 3.f;
        // bottomCenterY is -0.7 for portrait, -0.6 for square and -0.5 for landscape.
        float bottomCenterY=width<height?-0.7f : (width==height?-0.6f:-0.5f);
        bottomLayer.adjustScaling(width, height, ((Bitmap) bitmaps.get(1)).getWidth(), ((Bitmap) bitmaps.get(1)).getHeight(),0,bottomCenterY,bottomScale, bottomScale);
    }

    @Override
    public void initWidget() {
        // The bottom layer starts at totalTime and stays for 3000 ms rather than the theme's 2500.
        // It enters by sliding in from the top and leaves by fading alpha from 1 to 0.
        bottomLayer = new ActionFrame(totalTime, 1200, 3000, 1200, true);
        AnimateInfo.ORIENTATION enterOrientation = AnimateInfo.ORIENTATION.TOP;
        bottomLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).offset(0).enabled(true).translate(0, -1, 0, 0).orientation(enterOrientation)));
        bottomLayer.setZView(0f);

        bottomLayer.setOutAnimation(new MoveActionBuilder(1200)
                .offset(0)
                .enabled(true)
                .alpha(1,0)
                .build());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        bottomLayer.onDestroy();
        topLayer.onDestroy();
    }


}
