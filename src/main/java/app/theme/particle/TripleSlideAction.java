/*
 * A three-panel slide transition. The main frame enters with a full Z spin, stays with a vertical
 * spring and leaves with a half Z turn. Two panels at x -0.5 and 0.5 slide in from opposite sides,
 * and a third strip near the bottom fades in. initWidget creates the panels and must run before
 * init, which needs at least three backup bitmaps. drawWiget draws the panels in creation order.
 */
package app.theme.particle;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.STAY;

import app.ixtefen.SpringAction;

import java.util.List;

public class TripleSlideAction extends ActionFrame {

    private ActionFrame firstPanel;
    private ActionFrame secondPanel;
    private ActionFrame thirdPanel;

    public TripleSlideAction(int duration, int viewWidth, int viewHeight) {
        super(duration, 1200, 1800, 1200);
        stayAnimation = new SpringAction(1800, STAY.SPRING_Y, ThemeManager.zView);
        enterAnimation = new MoveActionBuilder(1200).translate(-2f, -2f, 0f, 0f)
                .rotate(ROTATION.Z_ANXIS, 0f, 360f).setZView(ThemeManager.zView).setViewSize(viewWidth, viewHeight).build();
        outAnimation = new MoveActionBuilder(1200).translate(0f, 0f, 2f, 2f).
                rotate(ROTATION.Z_ANXIS, 0f, 180f).setZView(ThemeManager.zView).setViewSize(viewWidth, viewHeight).build();
        setZView(ThemeManager.zView);
    }

    @Override
    public void drawWiget() {
        firstPanel.drawFrame();
        secondPanel.drawFrame();
        thirdPanel.drawFrame();
    }

    @Override
    public void init(Bitmap activeImage, Bitmap backImage, List<Bitmap> backups, int viewWidth, int viewHeight) {
        super.init(activeImage, backImage, backups, viewWidth, viewHeight);
        firstPanel.init(backups.get(0), viewWidth, viewHeight);
        // Portrait and square views (width <= height) use scale 8 and landscape uses 5; the first
        // two panels share it and sit side by side at x -0.5 and 0.5, both at y 0.6.
        float scale = viewWidth <= viewHeight ? 8f : 5f;
        firstPanel.adjustScaling(viewWidth, viewHeight, backups.get(0).getWidth(), backups.get(0).getHeight(), -0.5f, 0.6f, scale, scale);

        secondPanel.init(backups.get(1), viewWidth, viewHeight);
        secondPanel.adjustScaling(viewWidth, viewHeight, backups.get(1).getWidth(), backups.get(1).getHeight(), 0.5f, 0.6f, scale, scale);

        thirdPanel.init(backups.get(2), viewWidth, viewHeight);
        float vertex[];
        // Four x,y corners in top-left, bottom-left, top-right, bottom-right order. Portrait gives
        // a full-width band from y -0.8 to -1, square a taller band up to -0.7, and landscape
        // narrows it to x -0.6 to 0.6. Unlike the scale above, square views get their own case
        // here.
        if (viewWidth < viewHeight) {
            vertex = new float[]{-1, -0.8f, -1, -1, 1, -0.8f, 1, -1};
        } else if (viewWidth == viewHeight) {
            vertex = new float[]{-1, -0.7f, -1, -1, 1, -0.7f, 1, -1};
        } else {
            vertex = new float[]{-0.6f, -0.7f, -0.6f, -1, 0.6f, -0.7f, 0.6f, -1};
        }
        thirdPanel.setVertex(vertex);
    }


    @Override
    public void initWidget() {
        firstPanel = new ActionFrame(duration, 1200, 1800, 1200);
        // The first two panels mirror each other: their enter translates differ only in the sign
        // of 2, both fade from -0.5 to 1, and both leave with the same translate.
        firstPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .setSlideMode(true)
                .translate(-2f, 0, 0, 0)
                .fade(-0.5f, 1f)
                .rotate(ROTATION.NONE, 0, 0)
                .build());
        firstPanel.setOutAnimation(new MoveActionBuilder(1200)
                .setSlideMode(true)
                .translate(0, 0, 0, 2f)
                .rotate(ROTATION.NONE, 0, 0)
                .build());

        secondPanel = new ActionFrame(duration, 1200, 1800, 1200);
        secondPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .fade(-0.5f, 1f)
                .translate(2f, 0f, 0f, 0f)
                .rotate(ROTATION.NONE, 0, 0)
                .setSlideMode(true)
                .build());
        secondPanel.setOutAnimation(new MoveActionBuilder(1200)
                .setSlideMode(true)
                .translate(0, 0, 0, 2f)
                .rotate(ROTATION.NONE, 0, 0)
                .build());
        // Both slide panels sit at depth -2, while the third panel below stays at 0 in widget
        // mode.
        firstPanel.setZView(-2f);
        secondPanel.setZView(-2f);

        thirdPanel = new ActionFrame(duration, 1200, 1800, 1200, true);

        thirdPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .fade(-0.5f, 1f)
                .translate(0, -1f, 0, -0f)
                .setWidgetMode(true).setZView(0f).build());

        // The strip leaves by fading from 1 to 0 with no translate.
        thirdPanel.setOutAnimation(new MoveActionBuilder(1200)
                .setWidgetMode(true)
                .setZView(0f)
                .fade(1f, 0f)
                .build());

        thirdPanel.setZView(0f);
    }

    @Override
    public void onDestroy() {
        // The main frame is destroyed first, then the panels in creation order.
        super.onDestroy();
        firstPanel.onDestroy();
        secondPanel.onDestroy();
        thirdPanel.onDestroy();
    }
}
