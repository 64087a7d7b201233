/*
 * Shows the first overlay bitmap as one layer that slides in with setTranslate(0, 1, 0, 0), then
 * is scaled and placed by screen aspect. The layer is built in the constructor, so it exists
 * before init. The base gets durations 1200, 2500 and 1200, and the stay action uses 4.0 where
 * ScaleFadeAction uses 3.0.
 */
package theme.transition;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

public class ScaleBounceAction extends ThemeAction2 {
    private ActionFrame layer;//第一层图像

    public ScaleBounceAction(int totalTime, boolean isNoZaxis) {
        super(totalTime, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 4.0f, 0.1f, 1.0f);
        this.isNoZaxis = isNoZaxis;
        setZView(0);
        layer = new ActionFrame(totalTime, 1200, 2500, 1200, true);
        layer.setEnterAnimation(new MoveActionBuilder(1200).setTranslate(0, 1, 0, 0).setEnabled(true).setZView(0.0f).build());
        layer.setZView(0);
    }

    @Override
    public void drawWiget() {
        layer.drawFrame();
    }

    @Override
    public void init(Bitmap srcBitmap, Bitmap destBitmap, List<Bitmap> overlayBitmap, int screenWidth, int screenHeight) {
        super.init(srcBitmap, destBitmap, overlayBitmap, screenWidth, screenHeight);
        layer.init(overlayBitmap.get(0), screenWidth, screenHeight);
        // 1920x1080 gives scale 3 at y 0.7, 1080x1080 gives 2 at 0.7, and 1080x1920 gives 2 at
        // 0.8. X is 0.
        float maxScale = screenWidth >= screenHeight ? (screenWidth == screenHeight ? 2 : 3) : 2;
        float maxY = screenWidth >= screenHeight ? 0.7F : 0.8F;
        layer.adjustScaling(screenWidth, screenHeight, overlayBitmap.get(0).getWidth(), overlayBitmap.get(0).getHeight(), 0, maxY, maxScale, maxScale);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.layer.onDestroy();
    }

}
