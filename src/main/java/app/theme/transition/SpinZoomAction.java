/*
 * Shows one image through an outer theme action and an inner ActionFrame, both timed
 * 1200/2500/1200, with drawWiget drawing only the inner frame. The outer action enters scaling to
 * 1.2, moving down and starting from alpha 0. Its set-up matches ZoomOutAction line for line.
 */
package app.theme.transition;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import app.ixtefen.StayAction;

import java.util.List;

public class SpinZoomAction extends ThemeAction2 {
    private ActionFrame innerAction;


    public SpinZoomAction(int type, boolean isNoZaxis, int screenWidth, int screenHeight) {
        super(type, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, false, 1.0f, 0.2f, 1.2f);
        this.enterAnimation = new MoveActionBuilder(1200).scale(1.2f, 1.2f).moveDown(true)
                .alpha(0f).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0);

        innerAction = new ActionFrame(type, 1200, 2500, 1200, true);
        innerAction.setEnterAnimation(new MoveActionBuilder(1200).moveDown(true).alpha(0f).moveImage(0, 1f).build());
    }

    @Override
    public void drawWiget() {
        innerAction.drawFrame();
    }

    @Override
    public void init(Bitmap pictureBitmap, Bitmap musicBitmap, List<Bitmap> bitmaps, int degree, int mvId) {
        // The base init runs first and pos is read after it; bitmaps.get(0) throws
        // IndexOutOfBoundsException when the list is empty.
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
