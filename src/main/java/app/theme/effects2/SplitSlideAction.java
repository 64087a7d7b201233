/*
 * Draws two child frames: the left from bitmap 0 and the right from bitmap 1, each placed with its
 * own scale and anchor. They sit inside a parent ActionFrame whose stay, entry, exit and own depth
 * all use ThemeRenderer.defaultOffsetX. The children are created in initWidget from totalTime, so
 * initWidget must run before init, drawWiget or onDestroy.
 */
package app.theme.effects2;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import app.theme.render.ThemeRenderer;
import app.ixtefen.ActionWrapper;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

/**
 * 一动作一转场
 * */
public class SplitSlideAction extends ActionFrame
{

    private ActionFrame leftFrame;
    private ActionFrame rightFrame;

    public SplitSlideAction(int duration)
    {
        // The parent stays 3000 ms, while the children built in initWidget stay 1800 ms.
        super(duration, 1200, 3000, 1200);
        stayAction = new StayAction(3000, false, 2f, 0.1f, 1.1f);
        stayAction.setZOffset(ThemeRenderer.defaultOffsetX);
        enterAction = new ActionWrapper(new MoveActionBuilder(1200).translate(2f, 0, 0, 0).zView(ThemeRenderer.defaultOffsetX).scale(1.1f, 1.1f));
        outAction = new ActionWrapper(new MoveActionBuilder(1200).translate(0, 0, -2f, 0).zView(ThemeRenderer.defaultOffsetX).scale(1.1f, 1.1f));
        setZView(ThemeRenderer.defaultOffsetX);
    }

    @Override
    public void drawWiget()
    {
        leftFrame.drawFrame();
        rightFrame.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap1, List mBitmaps, int width, int height)
    {
        super.init(bitmap, bitmap1, mBitmaps, width, height);
        // The left frame's ratio is 6, 5 or 4 for portrait, square and landscape, with anchor
        // (-0.6, -0.7). The right frame uses 3, 3 or 4 with anchor (0.6, 0.8).
        final float ratio = width < height ? 6f : (width == height ? 5 : 4);
        leftFrame.init((Bitmap) mBitmaps.get(0), width, height);
        leftFrame.adjustScaling(width, height, ((Bitmap) mBitmaps.get(0)).getWidth(), ((Bitmap) mBitmaps.get(0)).getHeight(), -0.6f, -0.7f, ratio, ratio);
        final float rightRatio = width < height ? 3f : (width == height ? 3 : 4);
        rightFrame.init((Bitmap) mBitmaps.get(1), width, height);
        rightFrame.adjustScaling(width, height, ((Bitmap) mBitmaps.get(1)).getWidth(), ((Bitmap) mBitmaps.get(1)).getHeight(), 0.6f, 0.8f, rightRatio, rightRatio);
    }

    @Override
    public void initWidget()
    {
        leftFrame = new ActionFrame(totalTime, 1200, 1800, 1200, true);
        // Both child frames use the same timing, with translate arguments of opposite sign for
        // their entry and exit.
        leftFrame.setEnterAnimation(new MoveActionBuilder(1200).translate(0, -1.0f, 0, 0).enable(true).zView(0f).build());
        leftFrame.setOutAnimation(new MoveActionBuilder(1200).enable(true).zView(0f).translate(0f, 0, 0, -1.0f).build());
        leftFrame.setZView(0);

        rightFrame = new ActionFrame(totalTime, 1200, 1800, 1200, true);
        rightFrame.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 1f, 0, 0).enable(true).zView(0f).build());
        rightFrame.setOutAnimation(new MoveActionBuilder(1200).enable(true).zView(0f).translate(0f, 0, 0, 1f).build());
        rightFrame.setZView(0);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        leftFrame.onDestroy();
        rightFrame.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal()
    {
        // Shifts the inherited matrix by -0.1 along y each time this hook runs.
        Matrix.translateM(matrix, 0, 0, -0.1F, 0);
    }

}
