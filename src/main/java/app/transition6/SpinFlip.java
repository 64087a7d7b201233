/*
 * Builds a spin transition with one child page. The constructor sets the base class's enter move
 * (with a full reversed Y-axis turn), a surface-sized Z-rotation spring for the stay phase, and an
 * out move with a full Z-axis turn. init sizes the child page from the first bitmap according to
 * the surface's aspect, and drawWiget draws only that child.
 */
package app.transition6;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SpinFlip extends ActionFrame {

    private ActionFrame pageView;

    public SpinFlip(int totalDuration, int width, int height) {
        // Phase lengths 1200, 1800 and 1200 match the enter move, spring and out move below.
        super(totalDuration, 1200, 1800, 1200);

        spring = new SpringAction(1800, AnimateInfo.STAY.ROTATE_Z, width, height);

        enterMove = new MoveActionBuilder(1200).translate(2, 0, 0, 0).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE,
                0, 360).build();
        outMove = new MoveActionBuilder(1200).translate(0, 0, -2, 2).rotate(AnimateInfo.ROTATION.Z_ANXIS,
                0, 360).setSize(width, height).build();
    }

    @Override
    public void drawWiget() {
        pageView.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List<Bitmap> bitmaps, int width, int height) {
        super.init(bitmap, next, bitmaps, width, height);

        // bottomOffset is 0.85 for every aspect, and only the scale varies: 2 for portrait, 2.5
        // for square, 3.5 for landscape. A 1920x1080 surface takes the last branch and gets scale
        // 3.5.
        float scale = 0;
        float bottomOffset = 0;
        if (width < height) {
            bottomOffset = 0.85f;
            scale = 2f;
        } else if (width == height) {
            bottomOffset = 0.85f;
            scale = 2.5f;
        } else {
            bottomOffset = 0.85f;
            scale = 3.5f;
        }

        // pageView must already exist from initWidget, and the bitmap list needs at least one
        // entry.
        pageView.init(bitmaps.get(0), width, height);
        pageView.adjustScaling(width, height, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(),
                0, bottomOffset, scale, scale);

    }

    @Override
    public void initWidget() {
        // Child page stays 3000 at depth 0; it slides in and slides out, and both moves keep their
        // end state.
        pageView = new ActionFrame(duration, 1200, 3000, 1200, true);
        pageView.setZView(0);

        pageView.setEnterAnimation(new MoveActionBuilder(1200).setFillAfter(true).setZ(0)
                .translate(0, 1, 0, 0).build());
        pageView.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 1)
                .setFillAfter(true).setZ(0).build());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        pageView.onDestroy();
    }
}
