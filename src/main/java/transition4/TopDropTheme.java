/*
 * Defines a slide transition in which the base frame translates in with a full reverse Y-axis
 * turn, sways with a ROTATE_Z spring during its stay, and leaves with a full Z-axis turn. One
 * overlay enters from the top. A second overlay scales up at a point that depends on the view's
 * shape. The constructor builds every action and both overlay frames. init sizes them from the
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

public class TopDropTheme extends ActionFrame {

    private ActionFrame firstView;

    private ActionFrame secondView;

    public TopDropTheme(int duration, int width, int height) {
        // 1200, 1800 and 1200 equal the durations of the enter, stay and out actions below.
        super(duration, 1200, 1800,
                1200);
        // The ROTATE_Z spring and the Z-axis out builder receive the view size; the Y-axis enter
        // builder does not.
        stayAction = new SpringAction(1800, AnimateInfo.STAY.ROTATE_Z, width, height);
        enterAction = new MoveActionBuilder(1200)
                .translate(2, 0, 0, 0)
                .rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 360)
                .build();
        outAction = new MoveActionBuilder(1200)
                .translate(0, 0, -2, 2)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360)
                .setViewSize(width, height)
                .build();

        firstView = new ActionFrame(duration, 1200, 0,
                1200, true);
        // This enter animation is an EnterMoveAction wrapped around the unbuilt TOP-oriented
        // builder.
        firstView.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200)
                .setOrientation(AnimateInfo.ORIENTATION.TOP).translate(0, -1, 0, 0).setWidgetMode(true).setDepth(0)));
        firstView.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, -1).setWidgetMode(true).setDepth(0).build());
        firstView.setZView(0);

        secondView = new ActionFrame(duration, 1200, 0,
                1200, true);
        secondView.setEnterAnimation(new MoveActionBuilder(1200).scale(0.1f, 1.0f).setWidgetMode(true).setDepth(0).build());
        // The same formulas are repeated in init and must stay identical there, so the scale-in
        // centre matches where secondView is placed. Portrait gives (0.75, 0.8). Any view with
        // width >= height, square included, gives (0.8, 0.7).
        float xScale = width < height ? 0.75f : 0.8f;
        float yScale = width >= height ? 0.70f : 0.8f;
        secondView.getEnterAnimation().setCenter(true, xScale, yScale);
        secondView.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 1, 0).setWidgetMode(true).setDepth(0).build());
        secondView.setZView(0);
    }

    @Override
    public void drawWiget() {
        firstView.drawFrame();
        secondView.drawFrame();
    }

    @Override
    public void init(Bitmap firstBitmap, Bitmap secondBitmap, List<Bitmap> overlayList, int width, int height) {
        super.init(firstBitmap, secondBitmap, overlayList, width, height);
        // Portrait gets 1.5, square 2 and landscape 3. diff is -0.8 for portrait and -0.7
        // otherwise. Example: 1920×1080 gives scale 3 and diff -0.7.
        float scale = width < height ? 1.5f : (width == height ? 2 : 3);
        float diff = width < height ? -0.8f : -0.7f;
        firstView.init(overlayList.get(0), width, height);
        // firstView is centred horizontally at x 0 and offset vertically by diff.
        firstView.adjustScaling(width, height, overlayList.get(0).getWidth(), overlayList.get(0).getHeight(), 0, diff, scale, scale);

        // secondView is scaled by 5 for a square view and by 4 otherwise.
        scale = width < height ? 4 : (width == height ? 5 : 4);
        float xScale = width < height ? 0.75f : 0.8f;
        float yScale = width >= height ? 0.70f : 0.8f;

        // Index 1 is read here, so overlayList needs at least two bitmaps.
        secondView.init(overlayList.get(1), width, height);
        secondView.adjustScaling(width, height, overlayList.get(1).getWidth(), overlayList.get(1).getHeight(), xScale, yScale, scale, scale);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstView.onDestroy();
        secondView.onDestroy();
    }
}
