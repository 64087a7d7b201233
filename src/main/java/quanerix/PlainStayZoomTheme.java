/*
 * Builds a one-layer theme that sets only a stay action on its ThemeAction2 base, with no move
 * animation, and draws the first mask bitmap through its own ActionFrame after the base widget.
 * Run init before drawing and onDestroy at the end.
 */
package quanerix;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import app.ixtefen.StayAction;

import java.util.List;

public class PlainStayZoomTheme extends ThemeAction2 {
    private ActionFrame mainLayer;

    public PlainStayZoomTheme(int duration, boolean isNoZaxis, int wT, int wB) {
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2.0f, 0.2f, 1.0f);

        this.isNoZaxis = isNoZaxis;
        setZView(0.0f);
        // Same timing values as the super call.
        mainLayer = new ActionFrame(duration, 1200, 2500, 1200, true);
        mainLayer.setZView(0.0f);
    }

    @Override
    public void drawWiget() {
        super.drawWiget();
        mainLayer.drawFrame();
    }

    @Override
    public void init(Bitmap prev, Bitmap next, List<Bitmap> maskList, int wT, int wB) {
        super.init(prev, next, maskList, wT, wB);
        // Needs at least one mask bitmap; the layer then takes the pos vertices after super.init.
        mainLayer.init(maskList.get(0), wT, wB);
        mainLayer.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainLayer.onDestroy();
    }
}
