/*
 * Builds a slide from three picture layers on the ThemeAction2 timeline of 1200 ms enter, 2500 ms
 * stay and 1200 ms out. The layers are a full-screen picture using the action's own moves, a band
 * along the bottom edge that arrives 500 ms later, and an overlay fitted from a third picture.
 * During the stay, drawWiget makes the overlay pulse three times by stepping its corners outward
 * and back one step per frame. init must run before drawing, because it sets the overlay's corners
 * and step size.
 */
package app.theme.slide2;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;
import app.imagecache.AppConfig;
import app.ixtefen.StayAction;

import java.util.List;

public class VerticalSplitAction extends ThemeAction2 {
    private ActionFrame topAction;
    private ActionFrame bottomAction;
    private ActionFrame overlayAction;


    public VerticalSplitAction(int duration, boolean isNoZaxis) {
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 3f, 0.1f, 1f);
        enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, -2, 0, 0)
                .setOrientation(ORIENTATION.TOP));
        outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0, 0, 2, 0)
                .setOrientation(ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;
        topAction = new ActionFrame(duration, 1200, 2500, 1200, true);
        topAction.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, -2, 0, 0)
                .setOrientation(ORIENTATION.TOP)));
        topAction.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200)
                .translate(0, 0, 2, 0)
                .setOrientation(ORIENTATION.LEFT)));
        topAction.setZView(0.0f);
        // The 1700 ms enter phase is the 1200 ms move plus the 500 ms delay below.
        bottomAction = new ActionFrame(duration - 1200, 1700, 2500, 1200, true);

        bottomAction.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation
                (ORIENTATION.BOTTOM).translate(0, -1, 0, 0).setDelay(500).setFillAfter(true)));
        bottomAction.setOutAnimation(new MoveActionBuilder(1200).setStartOffset(0).setFillAfter(true).setAlpha(1, 0).build());
        bottomAction.setZView(-0f);
        // A stay of 0 gives this layer only its own 1200 ms enter and 1200 ms out moves.
        overlayAction = new ActionFrame(duration, 1200, 0, 1200, true);
        overlayAction.setEnterAnimation(new MoveActionBuilder(1200).setStartOffset(0).setFillAfter(true).translate
                (0, 1, 0, 0)
                .build());
        overlayAction.setOutAnimation(new MoveActionBuilder(1200).setStartOffset(0).setFillAfter(true).setAlpha(1, 0).build());
        overlayAction.setZView(-0f);
    }


    /**
     * Overlay corners as four x,y pairs; init replaces them with the fitted result, and each stay
     * frame then changes them in place.
     */
    private float[] vertices = new float[8];
    /**
     * Frames in one sixth of the 2500 ms stay. The multiplication comes first so integer division
     * keeps precision: 30 fps gives 12, and 25 fps gives 10. frameRate must be at least 3 so that
     * times is not 0.
     */
    private int times = AppConfig.frameRate * 2500 / 1000 / 6;
    private float[] deltaVertices = new float[8];

    /**
     * The target pushes corner 0 left and up, corner 1 left and down, corner 2 right and up and
     * corner 3 right and down, each by 0.02. Each step is that distance over times, so 0.02 / 12 ≈
     * 0.00167 at 30 fps.
     */
    private float[] getDeltaVertices(float[] vertices) {
        float[] deltaVertices = new float[8];
        float[] nowVertices = new float[]{vertices[0] - 0.02f, vertices[1] + 0.02f, vertices[2] - 0.02f, vertices[3] -
                0.02f,
                vertices[4] + 0.02f, vertices[5] + 0.02f, vertices[6] + 0.02f, vertices[7] - 0.02f};
        for (int i = 0; i < 8; i++) {
            deltaVertices[i] = (nowVertices[i] - vertices[i]) / times;
        }
        return deltaVertices;
    }

    @Override
    public void drawFrame() {
        super.drawFrame();
    }

    private void addDelta() {

        for (int i = 0; i < vertices.length; i++) {
            vertices[i] += deltaVertices[i];
        }
    }

    private void subtractDelta() {
        for (int i = 0; i < vertices.length; i++) {
            vertices[i] -= deltaVertices[i];
        }
    }

    @Override
    public void drawWiget() {
        // Counting from stayCount, six bands of times frames alternate between growing and
        // shrinking. Each grow is undone by an equal shrink, so after 6 * times frames (72 at 30
        // fps) the overlay is back near its start shape and stays there.
        if (getStatus() == ActionStatus.STAY) {
            if (frameIndex < stayCount + times) {
                addDelta();
            } else if (frameIndex < stayCount + 2 * times) {
                subtractDelta();
            } else if (frameIndex < stayCount + 3 * times) {
                addDelta();
            } else if (frameIndex < stayCount + 4 * times) {
                subtractDelta();
            } else if (frameIndex < stayCount + 5 * times) {
                addDelta();
            } else if (frameIndex < stayCount + 6 * times) {
                subtractDelta();
            }
            // The overlay receives its corners only during the stay, the only phase in which they
            // change.
            overlayAction.setVertex(vertices);
        }
        topAction.drawFrame();
        bottomAction.drawFrame();
        overlayAction.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap1, Bitmap bitmap2, List<Bitmap> bitmaps, int width, int height) {
        super.init(bitmap1, bitmap2, bitmaps, width, height);
        topAction.init(bitmaps.get(0), width, height);
        pos = new float[]{-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};
        topAction.setVertex(pos);
        // bitmaps needs at least three entries: 0 full screen, 1 bottom band, 2 overlay.
        bottomAction.init(bitmaps.get(1), width, height);
        float[] bottomVertices;
        // The band ends at x = 1 and starts further right as the frame widens: -0.7 in portrait,
        // -0.1 when square, 0.1 in landscape, where it is also taller (y -1.0 to -0.7).
        if (width < height) {
            bottomVertices = new float[]{-0.7f, -0.8f, -0.7f, -1.0f, 1.0f, -0.8f, 1.0f, -1.0f};
        } else if (width == height) {
            bottomVertices = new float[]{-0.1f, -0.8f, -0.1f, -1.0f, 1.0f, -0.8f, 1.0f, -1.0f};
        } else {
            bottomVertices = new float[]{0.1f, -0.7f, 0.1f, -1.0f, 1.0f, -0.7f, 1.0f, -1.0f};
        }
        bottomAction.setVertex(bottomVertices);

        float scale;

        if (width < height) {
            scale = 3f;
        } else {
            scale = 2f;
        }
        overlayAction.init(bitmaps.get(2), width, height);
        // The third picture is fitted with full width, half the height, ORIENTATION.BOTTOM and a
        // scale of 3 in portrait or 2 otherwise. The returned corners are the start shape of the
        // pulse.
        vertices = overlayAction.adjustScaling(width, height / 2, bitmaps.get(2).getWidth(),
                bitmaps.get(2)
                        .getHeight(), ORIENTATION.BOTTOM, scale);

        // The step is derived once from the start shape, so every pulse moves by the same amount.
        deltaVertices = getDeltaVertices(vertices);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bottomAction.onDestroy();
        overlayAction.onDestroy();
        topAction.onDestroy();
    }


}
