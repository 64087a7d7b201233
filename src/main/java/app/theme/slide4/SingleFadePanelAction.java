/*
 * Builds a slide whose single panel enters with fade(0, 1) over the superclass photo. No enter
 * animation is set on the action itself, only on the panel. init must run before drawWiget or
 * onDestroy, since the panel gets its bitmap and the inherited vertex data pos only there.
 */
package app.theme.slide4;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.StayAction;

import java.util.List;

public class SingleFadePanelAction extends ThemeAction2 {
    private ActionFrame panel;

    public SingleFadePanelAction(int duration, boolean isHorizontal, int px, int py) {
        super(duration, 1200, 2500, 1200);

        this.stayAction = new StayAction(2500, true, 2.0f, 0.2f, 1);

        isNoZaxis = isHorizontal;

        panel = new ActionFrame(duration, 1200, 2500, 1200, true);
        panel.setEnterAnimation(new MoveActionBuilder( 1200).noZAxis(true).fade( 0, 1).build());
    }

    @Override
    public void drawWiget() {
        panel.drawFrame();
    }

    @Override
    public void init(Bitmap currentBitmap, Bitmap nextBitmap, List bitmap, int px, int py) {
        super.init(currentBitmap, nextBitmap, bitmap, px, py);

        // Uses the first bitmap of the list, so an empty list throws IndexOutOfBoundsException.
        panel.init((Bitmap) bitmap.get(0), px, py);
        panel.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        panel.onDestroy();
    }
}
