/*
 * Sets up one slide transition. The base frame enters with a translate and a full reverse X-axis
 * turn, sways with a ROTATE_X spring during its stay, and leaves with a half turn. Two overlay
 * frames run their own enter and out animations on top of the base frame. The constructor builds
 * every action and both overlay frames. init then sizes the overlays against the view and the
 * first two overlay bitmaps, drawWiget draws them, and onDestroy frees them after the base frame.
 */
package transition4;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class BottomRiseTheme extends ActionFrame {


    private ActionFrame firstView;
    private ActionFrame secondView;

    public BottomRiseTheme(int duration, int width, int height) {
        // The 1200, 1800 and 1200 passed here equal the durations given to enterAction, stayAction
        // and outAction below, so change them together.
        super(duration, 1200, 1800,
                1200);
        enterAction = new MoveActionBuilder(1200)
                .translate(2, -2, 0, 0)
                .rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 360)
                .build();
        stayAction = new SpringAction(1800, AnimateInfo.STAY.ROTATE_X);
        outAction = new MoveActionBuilder(1200)
                .translate(0, 0, 0, 2)
                .rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 180)
                .build();
        // Unlike the base frame, the overlay frames pass 0 as their middle timing value.
        firstView = new ActionFrame(duration, 1200, 0, 1200, true);
        // This enter animation is an EnterMoveAction wrapped around the unbuilt builder, not a
        // built action. Its BOTTOM orientation matches the one passed to adjustOrientedScaling in
        // init.
        firstView.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200)
                .setOrientation(AnimateInfo.ORIENTATION.BOTTOM).translate(0, 1, 0, 0).setWidgetMode(true).setDepth(0)));
        firstView.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 1).setWidgetMode(true).setDepth(0).build());
        firstView.setZView(0);

        secondView = new ActionFrame(duration, 1200, 0, 1200, true);
        secondView.setEnterAnimation(new MoveActionBuilder(1200).scale(0.1f, 1.0f).setWidgetMode(true).setDepth(0).build());
        // The centre (0.85, -0.85) is the same point secondView is placed at in init; keep the two
        // equal.
        secondView.getEnterAnimation().setCenter(true, 0.85f, -0.85f);
        secondView.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 1, 0).setWidgetMode(true).setDepth(0).build());
        secondView.setZView(0);
    }

    @Override
    public void drawWiget() {
        firstView.drawFrame();
        // secondView is drawn after firstView, so where they overlap it is painted last.
        secondView.drawFrame();
    }

    @Override
    public void init(Bitmap firstBitmap, Bitmap secondBitmap, List<Bitmap> overlayList, int width, int height) {
        super.init(firstBitmap, secondBitmap, overlayList, width, height);
        // Portrait and square views get scale 2 and landscape gets 1.5. diff is -0.5 when width <=
        // height, else -0.7. Example: 1080×1920 gives scale 2 and diff -0.5, while 1920×1080 gives
        // 1.5 and -0.7.
        float scale = width < height ? 2 : (width == height ? 2 : 1.5f);
        float diff = width <= height ? -0.5f : -0.7f;
        // overlayList must hold at least two bitmaps: index 0 feeds firstView and index 1 feeds
        // secondView.
        firstView.init(overlayList.get(0), width, height);
        firstView.adjustOrientedScaling(width, height, overlayList.get(0).getWidth(), overlayList.get(0).getHeight(), AnimateInfo.ORIENTATION.BOTTOM, diff, scale);

        // Here square gets 2 and both portrait and landscape get 1.5, applied to both axes.
        scale = width < height ? 1.5f : (width == height ? 2 : 1.5f);
        secondView.init(overlayList.get(1), width, height);
        secondView.adjustScaling(width, height, overlayList.get(1).getWidth(), overlayList.get(1).getHeight(), 0.85f, -0.85f, scale, scale);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstView.onDestroy();
        secondView.onDestroy();
    }
}
