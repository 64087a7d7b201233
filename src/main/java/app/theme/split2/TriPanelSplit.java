/*
 * Runs a three-panel ActionFrame theme. The constructor sets the outer enter, stay and exit
 * motions, and initWidget builds left, center and right inner frames with different phase splits.
 * init loads bitmaps 0, 1 and 2 into them in that order and scales each, and drawWiget paints them
 * left, center, right. initWidget must run before init, drawWiget and onDestroy, which all
 * dereference the panels, and bitmaps needs at least three entries.
 */
package app.theme.split2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.ActionWrapper;
import app.ixtefen.StayAction;

import java.util.List;

public class TriPanelSplit extends ActionFrame {
    private ActionFrame leftPanel;
    private ActionFrame centerPanel;
    private ActionFrame rightPanel;

    public TriPanelSplit(int id) {
        super(id, 1200, 3000, 1200);

        enterAction = new StayAction(3000, false, 2, .1f, 1.1f);
        enterAction.setZView(-2);
        stayAction = new ActionWrapper(new MoveActionBuilder(1200).translate(2, 0, 0, 0).zView(-2).scale(1.1f, 1.1f));
        exitAction = new ActionWrapper(new MoveActionBuilder(1200).translate(0, 0, -2, 0).zView(-2).scale(1.1f, 1.1f));
        setZView(-2);
    }

    @Override
    public void drawWiget() {
        leftPanel.drawFrame();
        centerPanel.drawFrame();
        rightPanel.drawFrame();
    }

    @Override
    public void init(Bitmap originBitmap, Bitmap blurBitmap, List<Bitmap> bitmaps, int width, int height) {
        init(originBitmap, width, height);
        // The left and center panels both use scale 3 for every aspect. They differ only in the
        // sign of the first offset, -0.7 versus 0.7, and share the -1.4 second offset.
        float scale = width < height ? 3f : 3;
        leftPanel.init(bitmaps.get(0), width, height);
        leftPanel.adjustScaling(width, height, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), -0.7f, -1.4f, scale, scale);
        scale = width < height ? 3 : 3;
        centerPanel.init(bitmaps.get(1), width, height);
        centerPanel.adjustScaling(width, height, bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight(), 0.7f, -1.4f, scale, scale);
        // For the right panel, portrait gives scale 2 with scaleY .7, square gives 2 with .65, and
        // landscape gives 3 with .65, so 1920x1080 yields 3 and .65.
        scale = width < height ? 2f : (width == height ? 2 : 3);
        float scaleY = width < height ? .7f : .65f;
        rightPanel.init(bitmaps.get(2), width, height);
        rightPanel.adjustScaling(width, height, bitmaps.get(2).getWidth(), bitmaps.get(2).getHeight(), 0, scaleY, scale, scale);
    }

    @Override
    public void initWidget() {
        // The phase lengths 500, totalDuration - 500 and 0 sum to totalDuration. The left panel
        // has only a stay action, and it runs for the full totalDuration.
        leftPanel = new ActionFrame(totalDuration, 500, totalDuration - 500, 0);
        leftPanel.setStayAction(new MoveActionBuilder(totalDuration).zView(-2).translate(0, 2.5f, 0, -1.5f).build());
        leftPanel.setZView(-2f);
        // The phases 2000, 0 and totalDuration - 2000 also sum to totalDuration, and the last is
        // non-negative only when totalDuration is at least 2000. The center panel animates only in
        // its out phase, using the same translate values as the left panel's stay.
        centerPanel = new ActionFrame(totalDuration, 2000, 0, totalDuration - 2000);
        centerPanel.setOutAnimation(new MoveActionBuilder(totalDuration - 1000).translate(0, 2.5f, 0, -1.5f).zView(-2).build());
        centerPanel.setZView(-2f);
        // The right panel uses a fixed 1200, 1800, 1200 split instead of one derived from
        // totalDuration.
        rightPanel = new ActionFrame(totalDuration, 1200, 1800, 1200);
        rightPanel.setZView(-2f);
        rightPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 2, 0, 0).rotate(AnimateInfo.ROTATION.NONE, 0, 0).zView(-2).build());
        rightPanel.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, -2.5f, 0).zView(-2).rotate(AnimateInfo.ROTATION.NONE, 0, 0).zView(-2).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftPanel.onDestroy();
        centerPanel.onDestroy();
        rightPanel.onDestroy();
    }
}
