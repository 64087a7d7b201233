/*
 * Defines a slide transition in which the base frame translates in while turning a full circle
 * about Z, bounces with a SPRING_Y stay, and leaves with a half turn about Z. One overlay enters
 * from the top and another from the bottom. Unlike the sibling themes, the overlay frames are
 * created in initWidget rather than in the constructor. That means initWidget must run before
 * init, drawWiget or onDestroy touch them. init places the first overlay by scaling and the second
 * by an explicit vertex array that depends on the view's shape.
 */
package transition4;

import android.graphics.Bitmap;

import app.ixtefen.SpringAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

public class SlideSpringTheme extends ActionFrame {

    private ActionFrame firstView;
    private ActionFrame secondView;

    public SlideSpringTheme(int duration, int width, int height) {
        // 1200, 1800 and 1200 match the enter, stay and out durations below.
        super(duration, 1200, 1800,
                1200);
        stayAction = new SpringAction(1800, AnimateInfo.STAY.SPRING_Y);
        // Both Z-axis builders get the view size; the enter turns 0 to 360 degrees and the out
        // turns only 0 to 180.
        enterAction = new MoveActionBuilder(1200)
                .translate(-2, -2, 0, 0)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360)
                .setViewSize(width, height)
                .build();
        outAction = new MoveActionBuilder(1200)
                .translate(0, 0, 2, 2)
                .rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 180)
                .setViewSize(width, height)
                .build();
    }

    @Override
    public void initWidget() {
        // firstView and secondView stay null until this method runs, so init, drawWiget and
        // onDestroy depend on it having been called first.
        firstView = new ActionFrame(duration, 1200, 0, 1200, true);
        // The TOP-oriented enter is wrapped in an EnterMoveAction around the unbuilt builder. The
        // BOTTOM-oriented enter of secondView below is built directly instead.
        firstView.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200)
                .setOrientation(AnimateInfo.ORIENTATION.TOP).translate(0, -1, 0, 0).setWidgetMode(true).setDepth(0)));
        firstView.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, -1).setWidgetMode(true).setDepth(0).build());
        firstView.setZView(0);

        secondView = new ActionFrame(duration, 1200, 0, 1200, true);
        secondView.setEnterAnimation(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.BOTTOM)
                .translate(0, 1, 0, 0).setWidgetMode(true).setDepth(0).build());
        secondView.setOutAnimation(new MoveActionBuilder(1200).translate(0, 0, 0, 1).setWidgetMode(true).setDepth(0).build());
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
        // Portrait and square views get scale 2 and landscape gets 3. diff is -0.8 for portrait
        // and -0.7 otherwise, including square. Example: 1080×1920 gives 2 and -0.8, while
        // 1080×1080 gives 2 and -0.7.
        float scale = width < height ? 2 : (width == height ? 2 : 3);
        float diff = width < height ? -0.8f : -0.7f;
        firstView.init(overlayList.get(0), width, height);
        // The x position is 0 and only the y position follows diff.
        firstView.adjustScaling(width, height, overlayList.get(0).getWidth(), overlayList.get(0).getHeight(), 0, diff, scale, scale);

        // secondView gets no adjustScaling call; the vertex array set just after its init is what
        // is applied to it instead.
        secondView.init(overlayList.get(1), width, height);
        // vertex layout depends on whether the view is portrait, square or landscape
        float[] vertex;
        if (width < height) {
            // Portrait uses 0.6 as the fourth and eighth values. Square uses 0.2 with the same
            // other values. Landscape also moves the first and third values from 0 to 0.2.
            vertex = new float[]{
                    0, 1, 0, 0.6f,
                    1, 1, 1, 0.6f};
        } else if (width == height) {
            vertex = new float[]{
                    0, 1, 0, 0.2f,
                    1, 1, 1, 0.2f};
        } else {
            vertex = new float[]{
                    0.2f, 1, 0.2f, 0.1f,
                    1, 1, 1, 0.1f};
        }
        secondView.setVertex(vertex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstView.onDestroy();
        secondView.onDestroy();
    }
}
