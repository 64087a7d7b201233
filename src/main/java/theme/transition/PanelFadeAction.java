/*
 * Shows one overlay bitmap as a single layer. The whole action scales to 1.1 on entry while the
 * layer fades from alpha 0 to 1. The layer is created in initWidget, which must run before init,
 * drawWiget or onDestroy.
 */
package theme.transition;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

public class PanelFadeAction extends ThemeAction2 {
    private ActionFrame layer;//第一层图像

    public PanelFadeAction(int totalTime, boolean isNoZaxis) {
        // The out duration passed up is 0, and no out animation is built here.
        super(totalTime, 1200, 2500, 0);
        stayAction = new StayAction(2500, false, 1.0f, 0.1f, 1.1f);
        enterAnimation = new MoveActionBuilder(1200)
                .setScale(1.1f, 1.1f)
                .setEnabled(true)
                .build();
        this.isNoZaxis = isNoZaxis;
        setZView(0);
    }

    @Override
    public void drawWiget() {
        layer.drawFrame();
    }

    @Override
    public void init(Bitmap srcBitmap, Bitmap destBitmap, List<Bitmap> overlayBitmap, int screenWidth, int screenHeight) {
        super.init(srcBitmap, destBitmap, overlayBitmap, screenWidth, screenHeight);
        // Only the first overlay bitmap is used, placed with the inherited pos vertices rather
        // than scaled by aspect.
        layer.init(overlayBitmap.get(0), screenWidth, screenHeight);
        layer.setVertex(pos);
    }

    @Override
    public void initWidget() {
        layer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        layer.setEnterAnimation(new MoveActionBuilder(1200).setEnabled(true).setZView(0.0f).setAlpha(0.0f, 1).build());
        layer.setZView(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.layer.onDestroy();
    }

}
