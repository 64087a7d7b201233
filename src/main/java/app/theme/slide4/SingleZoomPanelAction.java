/*
 * Builds a slide with one panel entering by fade(0, 1). The action itself sets an out animation
 * scaling by 1.2 rather than an enter animation, and sets its z view to 0. init must run before
 * drawWiget or onDestroy, since only then does the panel get its bitmap.
 */
package app.theme.slide4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.StayAction;

import java.util.List;

public class SingleZoomPanelAction extends ThemeAction2 {
    private ActionFrame panel;

    public SingleZoomPanelAction(int duration, boolean isHorizontal, int px, int py) {
        super(duration, 1200, 2500, 1200);

        this.stayAction = new StayAction(2500, true, 1.0f, 0.2f, 1);

        this.outAnimation =  new MoveActionBuilder(1200).scale(1.2f, 1.2f).noZAxis(true).build();

        isNoZaxis = isHorizontal;
        setZView(0.0f);

        panel = new ActionFrame(duration, 1200, 2500, 1200, true);
        panel.setEnterAnimation(new MoveActionBuilder( 1200).noZAxis(true).fade(0, 1).build());
    }

    @Override
    public void drawWiget() {
        panel.drawFrame();
    }

    @Override
    public void init(Bitmap currentBitmap, Bitmap nextBitmap, List bitmap, int px, int py) {
        super.init(currentBitmap, nextBitmap, bitmap, px, py);

        // Takes the first bitmap, so an empty list throws IndexOutOfBoundsException. pos is read
        // after super.init, so the panel takes the vertex data the superclass holds at that point.
        panel.init((Bitmap) bitmap.get(0), px, py);
        panel.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        panel.onDestroy();
    }
}
