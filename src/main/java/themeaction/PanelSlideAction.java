/*
 * Composite theme action with a main frame (1200 enter, duration - 1200 stay, 1200 out) and three
 * child panels. The panels are built in initWidget from totalDuration, so initWidget must run
 * before init, drawWiget or onDestroy, which all dereference them. init binds bitmaps 0 to 2, sets
 * a fixed top strip and an aspect-dependent bottom strip, and sizes the third panel through
 * adjustScaling instead of explicit vertices.
 */
package themeaction;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import app.ixtefen.StayAction;

// 面板移动特效
public class PanelSlideAction extends ActionFrame {
    /**
     * Null until initWidget assigns them.
     */
    private ActionFrame firstPanel, secondPanel, thirdPanel;

    public PanelSlideAction(int duration, boolean isAntiClockPin) {
        super(duration, 1200, duration - 1200, 1200);
        // The stay length matches the third super argument, so duration must be at least 1200.
        this.stayAction = new StayAction(duration - 1200, false, 1.0f, 0.1f, 1.1f);
        this.isAntiClockPin = isAntiClockPin;
    }

    @Override
    public void adjustImageScaling(int vw, int vh) {
        fitImageScaling(vw, vh);
    }

    @Override
    public void drawWiget() {
        // The third panel is drawn first, followed by the first and second.
        thirdPanel.drawFrame();
        firstPanel.drawFrame();
        secondPanel.drawFrame();
    }

    @Override
    public void init(Bitmap bgBitmap, Bitmap effectBitmap, List bitmaps, int vw, int vh) {
        super.init(bgBitmap, effectBitmap, bitmaps, vw, vh);
        // bitmaps must contain at least three Bitmap elements, read by index 0, 1 and 2.
        firstPanel.init((Bitmap) bitmaps.get(0), vw, vh);
        firstPanel.setVertex(new float[]{
                -1.0f, 1.0f,
                -1.0f, 0.8f,
                1.0f, 1.0f,
                1.0f, 0.8f
        });
        secondPanel.init((Bitmap) bitmaps.get(1), vw, vh);
        float[] vertex;
        // Bottom strip top edge is -0.8 for portrait (10% of height), -0.75 for square (12.5%) and
        // -0.7 for landscape (15%).
        if (vw < vh) {
            vertex = new float[]{
                    -1f, -0.8f,
                    -1f, -1f,
                    1f, -0.8f,
                    1f, -1f
            };
        } else if (vw == vh) {
            vertex = new float[]{
                    -1f, -0.75f,
                    -1f, -1f,
                    1f, -0.75f,
                    1f, -1f
            };
        } else {
            vertex = new float[]{
                    -1f, -0.7f,
                    -1f, -1f,
                    1f, -0.7f,
                    1f, -1f
            };
        }
        secondPanel.setVertex(vertex);

        thirdPanel.init((Bitmap) bitmaps.get(2), vw, vh);
        float heightScale;
        if (vw < vh) {
            heightScale = 0.7f;
        } else if (vw == vh) {
            heightScale = 0.65f;
        } else {
            heightScale = 0.6f;
        }
        // Example: a 1080x1080 view gives heightScale 0.65 and 4 for both final arguments; a
        // landscape view gives 0.6 and 3.
        thirdPanel.adjustScaling(vw, vh, ((Bitmap) bitmaps.get(2)).getWidth(), ((Bitmap) bitmaps.get(2)).getHeight(),
                0.7f, heightScale, vw < vh ? 4f : vw == vh ? 4f : 3f, vw < vh ? 4f : vw == vh ? 4f : 3f);
    }

    @Override
    public void initWidget() {
        // 面板出现
        firstPanel = new ActionFrame(totalDuration, 2400, 3000, 1200, true);
        firstPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .alpha(0.0f, 1.0f)
                .smooth(true)
                .persist(true)
                .build());
        firstPanel.setZView(0.0f);

        // 面板出现
        secondPanel = new ActionFrame(totalDuration, 1200, 3000, 1200, true);
        secondPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .orientation(AnimateInfo.ORIENTATION.BOTTOM)
                .translate(0.0f, -1.0f, 0.0f, 0.0f)
                .smooth(true)
                .persist(true)
                .moveDuration(1000)
                .build());
        secondPanel.setZView(0.0f);

        // 面板出现
        secondPanel = new ActionFrame(totalDuration, 1200, 0, 1200, true);
        // Slides in from the bottom over 1000 of its 1200 enter period.
        secondPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .orientation(AnimateInfo.ORIENTATION.BOTTOM)
                .translate(0.0f, -1.0f, 0.0f, 0.0f)
                .smooth(true)
                .persist(true)
                .moveDuration(1000)
                .build());
        // The out animation holds alpha at 0 to 0, so the panel is invisible throughout its out
        // phase.
        secondPanel.setOutAnimation(new MoveActionBuilder(1200).alpha(0.0f, 0.0f).build());
        secondPanel.setZView(0.0f);

        // 面板出现
        thirdPanel = new ActionFrame(totalDuration, 2400, 0, 1200, true);
        // Enters from the opposite translate direction to the second panel and also goes invisible
        // in its out phase.
        thirdPanel.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200)
                .orientation(AnimateInfo.ORIENTATION.BOTTOM)
                .translate(0.0f, 1.0f, 0.0f, 0.0f)
                .smooth(true)
                .persist(true)
                .moveDuration(1000)));
        thirdPanel.setOutAnimation(new MoveActionBuilder(1200).alpha(0.0f, 0.0f).build());
        thirdPanel.setZView(0.0f);
    }

    @Override
    public void onDestroy() {
        // Releases the main frame first and then each panel.
        super.onDestroy();
        // 面板释放
        firstPanel.onDestroy();
        secondPanel.onDestroy();
        thirdPanel.onDestroy();
    }
}
