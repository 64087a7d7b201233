package particles2;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

/**
 * Slides two images in from the start position, one per ActionFrame, on top of the base theme.
 */
public class DualSlideTheme extends ThemeAction2 {
    private ActionFrame leftAction;
    private ActionFrame rightAction;

    public DualSlideTheme(int height, boolean z, int width, int width2) {
        // These timing values match those given to both frames, so change them together.
        super(height, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2.0f, 0.2f, 1.0f);
        isNoZaxis = z;
        setZView(0.0f);
        leftAction = new ActionFrame(height, 1200, 2500, 1200, true);
        leftAction.setEnterAnimation(new MoveActionBuilder(1200).setInitialState(true).setStartPosition(0.0f).build());
        leftAction.setZView(0.0f);
        rightAction = new ActionFrame(height, 1200, 2500, 1200, true);
        rightAction.setZView(0.0f);
        rightAction.setEnterAnimation(new MoveActionBuilder(1200).setInitialState(true).setStartPosition(0.0f).setRotation(0.0f, 1.0f, 0.0f, 0.0f).build());
    }

    @Override
    public void drawWiget() {
        leftAction.drawFrame();
        rightAction.drawFrame();
    }

    /**
     * list must hold at least two bitmaps. The first goes to the left frame and the second to the
     * right frame.
     */
    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List list, int i, int i2) {
        super.init(bitmap, bitmap2, list, i, i2);
        leftAction.init((Bitmap) list.get(0), i, i2);
        // Uses the inherited pos vertices, read after super.init has run.
        leftAction.setVertex(pos);
        rightAction.init((Bitmap) list.get(1), i, i2);
        rightAction.adjustScaling(i, i2, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), 0.0f, 0.8f, 2.0f, 2.0f);
    }

    @Override
    public void onDestroy() {
        // Both frames are released as well, after the base.
        super.onDestroy();
        leftAction.onDestroy();
        rightAction.onDestroy();
    }
}
