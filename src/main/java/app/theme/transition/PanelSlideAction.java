/*
 * Shows one image through an outer theme action and an inner ActionFrame, both timed
 * 1200/2500/1200, with drawWiget drawing only the inner frame. The outer action sets no enter or
 * exit animation and does not call setZView. Only the inner frame fades in from alpha 0.
 */
package app.theme.transition;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

public class PanelSlideAction extends ThemeAction2 {

    private ActionFrame innerAction;

    public PanelSlideAction(int type, boolean isNoZaxis, int screenWidth, int screenHeight) {
        super(type, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 2f, 0.2f, 1.0f);
        this.isNoZaxis = isNoZaxis;

        innerAction = new ActionFrame(type, 1200, 2500, 1200, true);
        innerAction.setEnterAnimation(new MoveActionBuilder(1200).moveDown(true).alpha(0f).moveImage(0, 1f).build());
    }

    @Override
    public void drawWiget() {
        innerAction.drawFrame();
    }

    @Override
    public void init(Bitmap pictureBitmap, Bitmap musicBitmap, List<Bitmap> bitmaps, int degree, int mvId) {
        // pos is read after the base init; an empty bitmaps list makes get(0) throw
        // IndexOutOfBoundsException.
        super.init(pictureBitmap, musicBitmap, bitmaps, degree, mvId);
        innerAction.init(bitmaps.get(0), degree, mvId);
        innerAction.setVertex(pos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        innerAction.onDestroy();
    }
}
