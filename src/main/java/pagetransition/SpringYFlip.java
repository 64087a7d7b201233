/*
 * Builds a flip with one child page that grows into view. The base-class motion matches the
 * slide-spin style: a full Z-axis turn in, a Y spring during the stay phase, and a half Z turn
 * out, all at depth -2.5. The child page is sized from the first bitmap at a fixed scale, and
 * drawWiget draws only that child.
 */
package pagetransition;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SpringYFlip extends ActionFrame {

    private ActionFrame pageView;

    public SpringYFlip(int totalDuration, int width, int height) {
        // Phase lengths 1200, 1800 and 1200 match the spring and the two moves below.
        super(totalDuration, 1200, 1800, 1200);

        spring = new SpringAction(1800, AnimateInfo.STAY.SPRING_Y);
        spring.setZ(-2.5f);

        enterMove = new MoveActionBuilder(1200).translate(-2, -2, 0, 0)
                .setZ(-2.5f)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360)
                .setSize(width, height)
                .build();

        outMove = new MoveActionBuilder(1200).translate(0, 0, 2, 2).setZ(-2.5f)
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
        // Same fixed placement for every aspect: offsets 0 and 0.6 at scale 2; the list needs at
        // least one bitmap.
        pageView.adjustScaling(width, height, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight(),
                0, 0.6f, 2, 2);

    }

    @Override
    public void initWidget() {
        // The child's enter length of 1700 matches its 1700 scale move, and its stay length is 0.
        pageView = new ActionFrame(duration, 1700, 0, 1200, true);

        // After a 500 delay, the page scales from 0.01 to 1; its end state is kept.
        pageView.setEnterAnimation(new MoveActionBuilder(1700).setDelay(500)
                .scale(0.01f, 1).setRatio(0.6f).setOffset(0).setFillAfter(true).build());
        // Exit fades the page from 1 to 0.
        pageView.setOutAnimation(new MoveActionBuilder(1200).setFillAfter(true).fade(1.0f, 0).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageView.onDestroy();
    }
}
