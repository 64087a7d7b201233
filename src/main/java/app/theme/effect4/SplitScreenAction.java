/*
 * Frame animation with its own enter, stay and out animations that draws nothing itself: drawWiget
 * hands off to a wrapped ActionFrame. initWidget must create the wrapped frame before init,
 * drawWiget or onDestroy use it. init gives it the first bitmap in the list and places it along
 * the top of the screen in a shape chosen by aspect ratio.
 */
package app.theme.effect4;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SplitScreenAction extends ActionFrame {
    private ActionFrame wrappedAction;

    public SplitScreenAction(int type, int screenWidth, int screenHeight) {
        // The 1200, 1800 and 1200 here match the lengths of the enter, stay and out animations
        // built below.
        super(type, 1200, 1800, 1200);
        stayAnimation = new SpringAction(1800, AnimateInfo.STAY.SPRING_Y);
        enterAnimation = new MoveActionBuilder(1200).translate(-2f, -2f, 0, 0)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0f, 360f).screenSize(screenWidth, screenHeight).build();
        outAnimation = new MoveActionBuilder(1200).translate(0, 0, 2f, 2f)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0f, 180f).screenSize(screenWidth, screenHeight).build();
    }

    @Override
    public void drawWiget() {
        wrappedAction.drawFrame();
    }

    @Override
    public void init(Bitmap paramBitmap1,
                     Bitmap paramBitmap2,
                     List paramList,
                     int screenWidth,
                     int screenHeight) {
        super.init(paramBitmap1, paramBitmap2, paramList, screenWidth, screenHeight);
        // paramList must hold a Bitmap at index 0.
        wrappedAction.init((Bitmap) paramList.get(0), screenWidth, screenHeight);
        float[] vertices = null;
        // Corners are top-left, bottom-left, top-right, bottom-right as x,y pairs. Portrait gets
        // the full width from y 0.6 to 1, square gets x -1 to 0.5 and y 0.5 to 1, and landscape
        // gets x -1 to 0 and y 0.5 to 1.
        if (screenWidth < screenHeight) {
            vertices = new float[]{-1f, 1f, -1f, 0.6f, 1f, 1f, 1f, 0.6f};
        } else if (screenWidth == screenHeight) {
            vertices = new float[]{-1f, 1f, -1f, 0.5f, 0.5f, 1f, 0.5f, 0.5f};
        } else {
            vertices = new float[]{-1f, 1f, -1f, 0.5f, 0f, 1f, 0f, 0.5f};
        }
        wrappedAction.setVertex(vertices);
    }

    @Override
    public void initWidget() {
        // The wrapped frame stays for 3000 rather than 1800 and slides in and out by relative
        // moves at depth 0.
        wrappedAction = new ActionFrame(type,
                1200, 3000, 1200, true);
        wrappedAction.setZView(0.0f);
        wrappedAction.setEnterAnimation(new MoveActionBuilder(1200).relative(true)
                .depth(0).translate(0, 1f, 0, 0).build());
        wrappedAction.setOutAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, 0, 1f).relative(true).depth(0).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wrappedAction.onDestroy();
    }
}
