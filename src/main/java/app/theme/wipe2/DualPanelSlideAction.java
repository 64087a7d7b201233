package app.theme.wipe2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import app.ixtefen.StayAction;

import java.util.List;

public class DualPanelSlideAction extends ThemeAction2 {

    private ActionFrame firstPanel;
    private ActionFrame secondPanel;

    public DualPanelSlideAction(int outTime, boolean isListFirst, int canvasWidth, int canvasHeight) {
        // Both panels repeat these 1200/2500/1200 timings, and the enter builders use 1200; change
        // them together or the panels drift out of step.
        super(outTime, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2f, 0.2f, 1f);
        this.isNoZaxis = isListFirst;
        setZView(0f);
        firstPanel = new ActionFrame(outTime, 1200, 2500, 1200, true);
        firstPanel.setEnterAnimation(
                new MoveActionBuilder(1200)
                        .alpha(0f, 1f)
                        .smooth(true)
                        .build());
        secondPanel = new ActionFrame(outTime, 1200, 2500, 1200, true);
        secondPanel.setEnterAnimation(new MoveActionBuilder(1200).alpha(0f,
                1f).smooth(true).build());
    }

    @Override
    public void drawWiget() {
        // Panels are drawn after the base image, in first-then-second order.
        super.drawWiget();
        firstPanel.drawFrame();
        secondPanel.drawFrame();
    }

    @Override
    public void init(Bitmap vertexShader, Bitmap oesShader, List factoryParams, int i, int i2) {
        super.init(vertexShader, oesShader, factoryParams, i, i2);
        // factoryParams must hold at least two Bitmaps: index 0 for the first panel, index 1 for
        // the second.
        firstPanel.init(((List<Bitmap>) factoryParams).get(0), i, i2);
        // The first panel reuses the base's full vertex set.
        firstPanel.setVertex(pos);
        secondPanel.init(((List<Bitmap>) factoryParams).get(1), i, i2);
        // Scaled from the canvas size and the second bitmap's own size, anchored to the bottom.
        secondPanel.adjustScaling(i,
                i2, ((List<Bitmap>) factoryParams).get(1).getWidth(), ((List<Bitmap>) factoryParams).get(1).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, 1f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
    }
}
