/*
 * Defines a slide transition in which the base frame drops in with a full reverse X-axis turn,
 * bounces with a SPRING_Y stay, and leaves sideways with a full reverse Y-axis turn. Two copies of
 * the same overlay image scale up at diagonally opposite points and slide out in opposite
 * directions. The constructor builds everything, init places both copies, drawWiget draws them and
 * onDestroy frees them after the base frame.
 */
package transition4;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class FlipPairTheme extends ActionFrame {


    private ActionFrame firstView;
    private ActionFrame secondView;

    public FlipPairTheme(int duration, int width, int height) {
        // These timings equal the 1200, 1800 and 1200 durations of the enter, stay and out actions
        // built below.
        super(duration, 1200, 1800,
                1200);
        // SPRING_Y is built without the view size, unlike the ROTATE_Z springs elsewhere in this
        // package.
        stayAction = new SpringAction(1800, AnimateInfo.STAY.SPRING_Y);
        enterAction = new MoveActionBuilder(1200)
                .translate(0, -2.5f, 0, 0)
                .rotate(AnimateInfo.ROTATION.X_ANXIS_RE, 0, 360)
                .build();
        outAction = new MoveActionBuilder(1200)
                .translate(0, 0, -2.5f, 0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 360)
                .build();

        firstView = new ActionFrame(duration, 1200, 3000,
                1200, true);
        firstView.setEnterAnimation(new MoveActionBuilder(1200).scale(0.1f, 1.0f).setWidgetMode(true).setDepth(0).build());
        // The centres (-0.9, 0.9) here and (0.9, -0.9) below equal the positions passed to
        // adjustScaling in init; keep each pair equal.
        firstView.getEnterAnimation().setCenter(true, -0.9f, 0.9f);
        firstView.setOutAnimation(new MoveActionBuilder(1200).setWidgetMode(true).setDepth(0).translate(0, 0, -1, 0).build());
        firstView.setZView(0);

        secondView = new ActionFrame(duration, 1200, 3000,
                1200, true);
        secondView.setEnterAnimation(new MoveActionBuilder(1200).scale(0.1f, 1.0f).setWidgetMode(true).setDepth(0).build());
        secondView.getEnterAnimation().setCenter(true, 0.9f, -0.9f);
        secondView.setOutAnimation(new MoveActionBuilder(1200).setWidgetMode(true).setDepth(0).translate(0, 0, 1, 0).build());
        secondView.setZView(0);
    }

    /**
     * Empty because the overlay frames already exist after the constructor.
     */
    @Override
    public void initWidget() {

    }

    @Override
    public void drawWiget() {
        firstView.drawFrame();
        secondView.drawFrame();
    }

    @Override
    public void init(Bitmap firstBitmap, Bitmap secondBitmap, List<Bitmap> overlayList, int width, int height) {
        super.init(firstBitmap, secondBitmap, overlayList, width, height);
        // Both branches give 2, so both copies scale by 2 in every orientation.
        float scale = width < height ? 2 : 2;
        firstView.init(overlayList.get(0), width, height);
        firstView.adjustScaling(width, height, overlayList.get(0).getWidth(), overlayList.get(0).getHeight(), -0.9f, 0.9f, scale, scale);

        // secondView also takes overlayList index 0, so a single overlay bitmap is enough; only
        // its position differs from firstView's.
        secondView.init(overlayList.get(0), width, height);
        secondView.adjustScaling(width, height, overlayList.get(0).getWidth(), overlayList.get(0).getHeight(), 0.9f, -0.9f, scale, scale);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstView.onDestroy();
        secondView.onDestroy();
    }
}
