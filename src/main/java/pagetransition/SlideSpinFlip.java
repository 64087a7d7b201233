/*
 * Builds a slide-and-spin transition with one child page. The constructor sets the base class's
 * moves: a surface-sized enter with a full Z-axis turn, a Y spring for the stay phase, and an exit
 * with a half Z-axis turn, all at depth -2.5. init places the child page from the first bitmap at
 * a fixed scale, and drawWiget draws only that child.
 */
package pagetransition;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SlideSpinFlip extends ActionFrame {

    private ActionFrame pageView;

    public SlideSpinFlip(int totalDuration, int width, int height) {
        // Phase lengths 1200, 1800 and 1200 match the spring and the two moves below.
        super(totalDuration, 1200, 1800, 1200);

        spring = new SpringAction(1800, AnimateInfo.STAY.SPRING_Y);
        spring.setZ(-2.5f);
        // Z-axis rotation is passed the surface size through setSize, like the out move.
        enterMove = new MoveActionBuilder(1200).translate(-2, -2, 0, 0)
                .setZ(-2.5f)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360)
                .setSize(width, height)
                .build();

        outMove = new MoveActionBuilder(1200).translate(0, 0, 2, 2)
                .setZ(-2.5f)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 180)
                .setSize(width, height)
                .build();
    }


    @Override
    public void drawWiget() {
        pageView.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List<Bitmap> bitmaps, int width, int height) {
        super.init(bitmap, next, bitmaps, width, height);

        pageView.init(bitmaps.get(0), width, height);
        // Fixed scale 2 and offsets 0 and 0.6 for every aspect; the list needs at least one
        // bitmap, and pageView must already exist from initWidget.
        pageView.adjustScaling(width, height, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(),
                0, 0.6f, 2, 2);
    }

    @Override
    public void initWidget() {
        // The child's stay length is 0, leaving only its 1200 enter and 1200 exit.
        pageView = new ActionFrame(duration, 1200, 0, 1200, true);

        // The enter wraps the builder itself, not a built move, in an EnterMoveAction with top
        // orientation.
        pageView.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.TOP)
                .translate(0, 1, 0, 0).setFillAfter(true)));
        pageView.setOutAnimation(new MoveActionBuilder(1200).setFillAfter(true)
                .translate(0, 0, 0, 1).build());
    }

    @Override
    public void onDestroy() {
        // The child page is created in initWidget, so it is released here after the base frame.
        super.onDestroy();
        pageView.onDestroy();
    }
}
