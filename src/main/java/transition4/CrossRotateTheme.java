/*
 * Defines a slide transition in which the base frame translates in while turning a full circle
 * about Z, sways with a ROTATE_Z spring during its stay, and leaves with a quarter turn about the
 * reversed Y axis. Two overlay images scale up from fixed points and slide out with
 * opposite-signed offsets. The overlay frames are fully built in the constructor, so initWidget
 * has nothing to do. init sizes them from the first two overlay bitmaps, drawWiget draws them, and
 * onDestroy frees them after the base frame.
 */
package transition4;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class CrossRotateTheme extends ActionFrame {

    private ActionFrame firstView;
    private ActionFrame secondView;

    public CrossRotateTheme(int duration, int width, int height) {
        // 1200, 1800 and 1200 equal the durations of the enter, stay and out actions built below,
        // so keep them in step.
        super(duration, 1200, 1800, 1200);
        // The ROTATE_Z spring and the Z-axis enter builder both receive the view size, as the
        // other Z-axis motions in this package do. The Y-axis out builder does not.
        stayAction = new SpringAction(1800, AnimateInfo.STAY.ROTATE_Z, width, height);
        enterAction = new MoveActionBuilder(1200)
                .translate(-2, 2, 0, 0)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360)
                .setViewSize(width, height)
                .build();
        outAction = new MoveActionBuilder(1200)
                .translate(0, 0, 2, 0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 90)
                .build();

        // Overlay frames here pass 3000 as their middle timing value, where the base frame uses
        // 1800.
        firstView = new ActionFrame(duration, 1200, 3000,
                1200, true);
        firstView.setEnterAnimation(new MoveActionBuilder(1200).scale(0.1f, 1.0f).setWidgetMode(true).setDepth(0).build());
        // The scale-in centre (-0.9, -0.6) repeats firstView's position in init; change both
        // together.
        firstView.getEnterAnimation().setCenter(true, -0.9f, -0.6f);
        firstView.setOutAnimation(new MoveActionBuilder(1200).setWidgetMode(true).setDepth(0).translate(0, 0, -1, 0).build());
        firstView.setZView(0);

        secondView = new ActionFrame(duration, 1200, 3000,
                1200, true);
        secondView.setEnterAnimation(new MoveActionBuilder(1200).scale(0.1f, 1.0f).setWidgetMode(true).setDepth(0).build());
        secondView.getEnterAnimation().setCenter(true, 0.85f, 0.8f);
        secondView.setOutAnimation(new MoveActionBuilder(1200).setWidgetMode(true).setDepth(0).translate(0, 0, 1, 0).build());
        secondView.setZView(0);
    }

    /**
     * Left empty because both overlay frames are created in the constructor.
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
        // Both branches yield 4, so firstView is scaled by 4 in every orientation; secondView
        // below likewise gets 3.
        float scale = width < height ? 4 : 4;
        // Reads indexes 0 and 1, so overlayList needs at least two bitmaps.
        firstView.init(overlayList.get(0), width, height);
        firstView.adjustScaling(width, height, overlayList.get(0).getWidth(), overlayList.get(0).getHeight(), -0.9f, -0.6f, scale, scale);

        scale = width < height ? 3 : 3;
        secondView.init(overlayList.get(1), width, height);
        // The position (0.85, 0.8) matches the centre set on secondView's enter animation.
        secondView.adjustScaling(width, height, overlayList.get(1).getWidth(), overlayList.get(1).getHeight(), 0.85f, 0.8f, scale, scale);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstView.onDestroy();
        secondView.onDestroy();
    }
}
