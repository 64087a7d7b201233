/*
 * Builds a two-panel staged theme. The constructor sets the base frame's enter, next, stay and
 * exit motions, and initWidget creates the two inner ActionFrames with their own slide animations.
 * init then loads one bitmap into each panel and places it, and drawWiget paints the base followed
 * by both panels. initWidget must run before init, drawWiget or onDestroy, because those methods
 * dereference the panels it creates and would otherwise throw NullPointerException.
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

public class DualPanelSplit extends StagedThemeAction {
    private ActionFrame leftPanel;
    private ActionFrame rightPanel;

    public DualPanelSplit(int id) {
        super(id, 1200, 2000, 1000, 1200);
        enterAction = new MoveActionBuilder(2000).scale(1.1f, 1).zView(-2f).build();
        nextAction = new SpringAction(nextDuration, AnimateInfo.STAY.SPRING_Y, -2f, true);
        stayAction = new ActionWrapper(new MoveActionBuilder(1200).scale(1.1f, 1.1f).translate(-2f, 0f, 0f, 0f).zView(-2f));
        exitAction = new MoveActionBuilder(1200).translate(0, .2f, 0, 2f).zView(-2f).build();
        setZView(-2f);
    }

    @Override
    public void drawWiget() {
        // The base content is drawn first, so both panels are painted after it.
        super.drawWiget();
        leftPanel.drawFrame();
        rightPanel.drawFrame();
    }

    @Override
    public void init(Bitmap originBitmap, Bitmap blurBitmap, List<Bitmap> bitmaps, int width, int height) {
        // The base frame receives the origin bitmap. bitmaps must hold at least two entries, index
        // 0 for the left panel and 1 for the right, or get throws IndexOutOfBoundsException.
        init(originBitmap, width, height);
        leftPanel.init(bitmaps.get(0), width, height);
        // Only landscape gets the larger left-panel scale: 1920x1080 gives 1.5, while 1080x1920 or
        // a square 1080x1080 gives 1.
        float scale = width > height ? 1.5f : 1f;
        leftPanel.adjustScaling(width, height, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(), 0, .8f, scale, scale);
        rightPanel.init(bitmaps.get(1), width, height);
        // Quad vertices of the lower right panel
        if (width <= height) {
            pos = new float[]{.2f, -.85f, .2f, -1.05f, 1.05f, -.85f, 1.05f, -1.05f};
        } else {
            pos = new float[]{.4f, -.75f, .4f, -1.05f, 1.05f, -.75f, 1.05f, -1.05f};
        }
        // The right panel is placed by these vertices rather than by adjustScaling. pos is an
        // inherited field, so each init call overwrites it.
        rightPanel.setVertex(pos);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Both panels use phases of 1200, 1800 and 1200 and mirror each other: the left panel uses
        // 1 in translate's second slot on enter and fourth slot on out, and the right panel uses
        // -1 in the same slots.
        leftPanel = new ActionFrame(totalDuration, 1200, 1800, 1200);
        leftPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(0, 1.f, 0, 0).delay(1200).zView(-2.5f).build());
        leftPanel.setOutAnimation(new MoveActionBuilder(1200).zView(-2.5f).translate(0, 0, 0, 1f).build());
        leftPanel.setZView(-2.5f);
        rightPanel = new ActionFrame(totalDuration, 1200, 1800, 1200);
        rightPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(0, -1f, 0, -0f).zView(-2.5f).build());
        rightPanel.setOutAnimation(new MoveActionBuilder(1200).zView(-2.5f).translate(0, 0, 0, -1f).build());
        rightPanel.setZView(-2.5f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
    }
}
