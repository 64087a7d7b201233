/*
 * Runs a staged single-panel theme. The constructor gives the base frame a spring enter, a scaling
 * next step, a translating stay and a wrapped exit, and initWidget creates one inner panel with
 * slide-in and slide-out animations. init places the first bitmap in that panel. drawWiget paints
 * only the panel, and initWidget must precede init, drawWiget and onDestroy because all three use
 * it.
 */
package app.theme.split2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.StagedThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.ActionWrapper;
import app.ixtefen.SpringAction;

import java.util.List;

public class SplitPanel extends StagedThemeAction {

    private ActionFrame panel;

    public SplitPanel(int id) {
        super(id, 1200, 2000, 1000, 1200);

        enterAction = new SpringAction(2000, AnimateInfo.STAY.SPRING_Y, -2);
        nextAction = new MoveActionBuilder(nextDuration).scale(1, 1.2f).zView(-2).build();
        stayAction = new MoveActionBuilder(1200).translate(0, -2.5f, 0, 0).zView(-2).build();
        exitAction = new ActionWrapper(new MoveActionBuilder(1200).translate(0, 0, -2, 0).zView(-2).scale(1.2f, 1.2f));
        setZView(-2f);
    }

    @Override
    protected void onStayEnd() {
        // Intentionally empty: the base handling is skipped for this theme.
    }

    @Override
    public void drawWiget() {

        panel.drawFrame();
    }

    @Override
    public void init(Bitmap originBitmap, Bitmap blurBitmap, List<Bitmap> bitmaps, int width, int height) {
        // Calls the inherited overload with only the origin bitmap. bitmaps needs at least one
        // element.
        init(originBitmap, width, height);
        // Three aspect cases apply: portrait gives scale 1.5 and scaleY 1, square gives 2 and .95,
        // and landscape gives 2.5 and .85, so 1920x1080 yields 2.5 and .85.
        float scale = width < height ? 1.5f : (width == height ? 2f : 2.5f);
        float scaleY = width < height ? 1f : (width == height ? .95f : .85f);
        panel.init(bitmaps.get(0), width, height);
        panel.adjustScaling(width, height, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), 0, scaleY, scale, scale);
    }

    @Override
    public void initWidget() {

        // This panel's middle phase is 3000, longer than the 1800 used by the other split panels.
        panel = new ActionFrame(totalDuration, 1200, 3000, 1200);
        panel.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 1.5f, 0, 0).zView(-3).build());
        panel.setOutAnimation(new MoveActionBuilder(1200).zView(-3).translate(0, 0, -2.5f, 0).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        panel.onDestroy();
    }
}
