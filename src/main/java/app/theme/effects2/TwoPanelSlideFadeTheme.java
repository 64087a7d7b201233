/*
 * Shows one background picture with two overlay panels. The left panel comes from the first model
 * bitmap and the right panel from the second, and they slide in horizontally from opposite sides.
 * The background follows its enter, stay and exit move actions at ThemeRenderer.defaultOffsetX
 * depth. initWidget creates both panels, so it must precede init, drawWiget and onDestroy. init
 * needs at least two model bitmaps.
 */
package app.theme.effects2;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.ActionWrapper;
import app.theme.render.ThemeRenderer;

import java.util.List;

public class TwoPanelSlideFadeTheme extends ActionFrame {

    private ActionFrame leftPanel;
    private ActionFrame rightPanel;

    public TwoPanelSlideFadeTheme(int id) {
        super(id, 1200, 3000, 1200);
        enterAction = new MoveActionBuilder(1200).translate(0, -0.1f, 0, 0).setZ(ThemeRenderer.defaultOffsetX).build();
        stayAction = new ActionWrapper(new MoveActionBuilder(3000).translate(2, 0, 0, -0.1f).setZ(ThemeRenderer.defaultOffsetX));
        exitAction = new MoveActionBuilder(1200).translate(0, 0, 0, 2).setZ(ThemeRenderer.defaultOffsetX).build();
        setZView(ThemeRenderer.defaultOffsetX);
    }

    @Override
    public void drawWiget() {
        // Draws only the two panels, the left one first, with no super.drawWiget call.
        leftPanel.drawFrame();
        rightPanel.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap1, Bitmap bitmap2, List<Bitmap> modelBitmaps, int w, int h) {
        super.init(bitmap1, w, h);
        float scaling1;
        // Portrait gives 4; square and landscape both give 5.
        if (w < h) {
            scaling1 = 4;
        } else if (w == h) {
            scaling1 = 5;
        } else {
            scaling1 = 5;
        }
        float positionY = -0.5f;
        leftPanel.init(modelBitmaps.get(0), w, h);
        // The left panel is centred at x 0.7, y -0.5.
        leftPanel.adjustScaling(w, h, modelBitmaps.get(0).getWidth(), modelBitmaps.get(0).getHeight(), 0.7f, positionY, scaling1, scaling1);
        float scaling2;
        // Portrait gives 3, square gives 4 and landscape gives 5; for example, 1920x1080 gives 5.
        if (w < h) {
            scaling2 = 3;
        } else if (w == h) {
            scaling2 = 4;
        } else {
            scaling2 = 5;
        }
        // positionX2 is the right panel's centre x, in the slot the left panel fills with 0.7f.
        // It is -0.6 in portrait and -0.7 otherwise.
        float positionX2;
        if (w < h) {
            positionX2 = -0.6f;
        } else {
            positionX2 = -0.7f;
        }
        rightPanel.init(modelBitmaps.get(1), w, h);
        // The right panel sits at y 0.8, above the left panel's -0.5.
        rightPanel.adjustScaling(w, h, modelBitmaps.get(1).getWidth(), modelBitmaps.get(1).getHeight(), positionX2, 0.8f, scaling2, scaling2);

    }

    @Override
    public void initWidget() {
        leftPanel = new ActionFrame(this.stage, 1200, 1800, 1200, true);
        // The left panel enters with translate(1,0,0,0) and leaves with translate(0,0,1,0); the
        // right panel mirrors both with -1.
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
        // The panels are destroyed after the base frame.
        rightPanel.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        // Shifts the theme matrix down by 0.1 on y.
        Matrix.translateM(matrix, 0, 0, -0.1f, 0);
    }
}
