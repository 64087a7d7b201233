/*
 * A two-panel slide transition. The main frame enters with a full Z-axis spin, stays with a spring
 * rotation and leaves with a 90 degree turn about Y. Two panels built in initWidget slide in from
 * mirrored directions and are drawn by drawWiget. initWidget must run before init, which places
 * the panels, and init needs at least two backup bitmaps.
 */
package app.theme.particle;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ROTATION;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.STAY;

import app.ixtefen.SpringAction;

import java.util.List;

public class SlidePairAction extends ActionFrame {

    private ActionFrame leftPanel;
    private ActionFrame rightPanel;

    public SlidePairAction(int duration, int viewWidth, int viewHeight) {
        // The 1200, 1800 and 1200 timings match the enter, stay and out animations built below.
        super(duration, 1200, 1800, 1200);
        stayAnimation = new SpringAction(1800, STAY.ROTATE_Z, viewWidth, viewHeight, ThemeManager.zView);
        enterAnimation = new MoveActionBuilder(1200).
                translate(-2f, 2f, 0f, 0f).
                rotate(ROTATION.Z_ANXIS, 0f, 360f).
                setViewSize(viewWidth, viewHeight)
                .setZView(ThemeManager.zView).build();
        outAnimation = new MoveActionBuilder(1200).
                translate(0f, 0f, 2f, 0f)
                .rotate(ROTATION.Y_ANXIS_RE, 0f, 90f)
                .setZView(ThemeManager.zView)
                .build();
        setZView(ThemeManager.zView);
    }

    @Override
    public void drawWiget() {
        leftPanel.drawFrame();
        rightPanel.drawFrame();
    }

    @Override
    public void init(Bitmap activeImage, Bitmap backImage, List<Bitmap> backups, int viewWidth, int viewHeight) {
        super.init(activeImage, backImage, backups, viewWidth, viewHeight);
        leftPanel.init(backups.get(0), viewWidth, viewHeight);
        // Portrait and square views (width <= height) use scale 1.5 and y -0.9 for this panel;
        // landscape uses 2 and -0.85.
        float scaleWidth = viewWidth <= viewHeight ? 1.5f : 2f;
        float startY = viewWidth <= viewHeight ? -0.9f : -0.85f;
        leftPanel.adjustScaling(viewWidth, viewHeight, backups.get(0).getWidth(), backups.get(0).getHeight(), 0, startY, scaleWidth, scaleWidth);

        rightPanel.init(backups.get(1), viewWidth, viewHeight);

        scaleWidth = viewWidth <= viewHeight ? 1.5f : 2f;
        // The second panel mirrors the first: y 0.8 in portrait or square views and 0.65 in
        // landscape, with the same scale.
        startY = viewWidth <= viewHeight ? 0.8f : 0.65f;
        rightPanel.adjustScaling(viewWidth, viewHeight, backups.get(1).getWidth(), backups.get(1).getHeight(), 0, startY, scaleWidth, scaleWidth);
    }


    @Override
    public void initWidget() {
        // Both panels run in widget mode at z 0 with the main frame's timings; their translate
        // arguments differ only in sign, so they move in opposite directions.
        leftPanel = new ActionFrame(duration, 1200, 1800, 1200, true);
        leftPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .setWidgetMode(true)
                .setZView(0)
                .translate(0, -1, 0, 0)
                .build());
        leftPanel.setOutAnimation(new MoveActionBuilder(1200)
                .setWidgetMode(true)
                .setZView(0)
                .translate(0, 0, 0, -1)
                .build());
        leftPanel.setZView(0);

        rightPanel = new ActionFrame(duration, 1200, 1800, 1200, true);

        rightPanel.setEnterAnimation(new MoveActionBuilder(1200)
                .setWidgetMode(true)
                .setZView(0)
                .translate(0, 1, 0, 0)
                .build());
        rightPanel.setOutAnimation(new MoveActionBuilder(1200)
                .setWidgetMode(true)
                .setZView(0)
                .translate(0, 0, 0, 1)
                .build());
        rightPanel.setZView(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Panels are destroyed after the main frame, in the order they were created.
        leftPanel.onDestroy();
        rightPanel.onDestroy();
    }
}
