/*
 * Staged background theme with four phases. It enters on a 2000 ms spring, grows from 1.0 to 1.2
 * during next, translates y during stay and exits with scaling. Two overlay panels, from the first
 * and second model bitmaps, slide in from opposite sides and sit in opposite corners. initWidget
 * builds the panels and must come before init, drawWiget and onDestroy. init needs at least two
 * model bitmaps.
 */
package app.theme.effects2;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.StagedThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.STAY;

import app.ixtefen.ActionWrapper;
import app.ixtefen.SpringAction;
import app.theme.render.ThemeRenderer;

import java.util.List;

public class TwoPanelSlideTheme extends StagedThemeAction {

    private ActionFrame leftPanel;
    private ActionFrame rightPanel;

    public TwoPanelSlideTheme(int id) {
        super(id, 1200, 2000, 1000, 1200);
        enterAction = new SpringAction(2000, STAY.SPRING_Y, ThemeRenderer.defaultOffsetX);
        nextAction = new MoveActionBuilder(remainFrames).scale(1.0f, 1.2f).setZ(ThemeRenderer.defaultOffsetX).build();
        stayAction = new MoveActionBuilder(1200).translate(0, -2.5f, 0, 0).setZ(ThemeRenderer.defaultOffsetX).build();
        exitAction = new ActionWrapper(new MoveActionBuilder(1200).translate(0, 0, -2, 0).setZ(ThemeRenderer.defaultOffsetX).scale(1.2f, 1.2f));
        setZView(ThemeRenderer.defaultOffsetX);
    }


    @Override
    protected void onStayEnd() {

    }

    @Override
    public void drawWiget() {
        leftPanel.drawFrame();
        rightPanel.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap1, Bitmap bitmap2, List<Bitmap> modelBitmaps, int w, int h) {
        // An unqualified call, so it resolves to the three-argument init overload.
        init(bitmap1, w, h);
        float scaling1;
        // Portrait gives 3, square gives 4 and landscape gives 5.
        if (w < h) {
            scaling1 = 3;
        } else if (w == h) {
            scaling1 = 4;
        } else {
            scaling1 = 5;
        }
        leftPanel.init(modelBitmaps.get(0), w, h);
        // The left panel sits at (0.6, -0.8); the right panel below is placed at (-0.7, 0.8), the
        // opposite corner.
        leftPanel.adjustScaling(w, h, modelBitmaps.get(0).getWidth(), modelBitmaps.get(0).getHeight(), 0.6f, -0.8f, scaling1, scaling1);
        float scaling2;
        // Portrait and square both give 4, landscape gives 5; for example, 1080x1080 gives 4.
        if (w < h) {
            scaling2 = 4;
        } else if (w == h) {
            scaling2 = 4;
        } else {
            scaling2 = 5;
        }
        rightPanel.init(modelBitmaps.get(1), w, h);
        rightPanel.adjustScaling(w, h, modelBitmaps.get(1).getWidth(), modelBitmaps.get(1).getHeight(), -0.7f, 0.8f, scaling2, scaling2);

    }

    @Override
    public void initWidget() {
        // Both panels use the same 1200/1800/1200 frame timing and a 1200 ms horizontal entry,
        // with mirrored directions.
        leftPanel = new ActionFrame(this.stage, 1200, 1800, 1200, true);
        leftPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(1, 0, 0, 0).setWidgetMode(true).setZ(0.0f).build());
        leftPanel.setOutAnimation(new MoveActionBuilder(1200).setWidgetMode(true).setZ(0.0f).translate(0, 0, 1, 0).build());
        leftPanel.setZView(0.0f);
        rightPanel = new ActionFrame(this.stage, 1200, 1800, 1200, true);
        rightPanel.setEnterAnimation(new MoveActionBuilder(1200).translate(-1, 0, 0, 0).setWidgetMode(true).setZ(0.0f).build());
        rightPanel.setOutAnimation(new MoveActionBuilder(1200).setWidgetMode(true).setZ(0.0f).translate(0, 0, -1, 0).build());
        rightPanel.setZView(0.0f);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        leftPanel.onDestroy();
        rightPanel.onDestroy();
    }


    @Override
    protected void wedThemeSpecialDeal() {
        // Shifts the theme matrix down by 0.1 on y.
        Matrix.translateM(matrix, 0, 0, -0.1f, 0);
    }
}
