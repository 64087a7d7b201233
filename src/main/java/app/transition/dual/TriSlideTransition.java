/*
 * Shows a slide that enters from the top and leaves to the left, holding three child frames that
 * appear one after another. The first frame fills a fixed lower-left quad and fades in at once.
 * The second and third share one size and x offset and fade in after longer delays. init needs at
 * least three bitmaps in its list.
 */
package app.transition.dual;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

public class TriSlideTransition extends ThemeAction2 {
    private ActionFrame firstFrame;
    private ActionFrame secondFrame;
    private ActionFrame thirdFrame;

    public TriSlideTransition(int totalTime, boolean isNoZaxis) {
        super(totalTime, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 3.0F, 0.1F, 1.0F);
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslation(0.0F, -2.0F, 0.0F, 0.0F).setOrientation(ORIENTATION.TOP));
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslation(0.0F, 0.0F, 2.0F, 0.0F).setOrientation(ORIENTATION.LEFT));
        this.isNoZaxis = isNoZaxis;
        // The first frame is the only one given an out animation, a fade from 1 to 0 over 1200.
        this.firstFrame = new ActionFrame(totalTime, 1200, 3000, 1200, true);
        this.firstFrame.setEnterAnimation(new MoveActionBuilder(1200).setReverse(true).setAlpha(0.0F, 1.0F).build());
        this.firstFrame.setZView(0.0F);
        this.firstFrame.setOutAnimation(new MoveActionBuilder(1200).setZOffset(0.0F).setReverse(true).setAlpha(1.0F, 0.0F).build());
        this.secondFrame = new ActionFrame(totalTime, 1500, 3000, 1200, true);
        // The second frame starts after 1000 and takes 1500, so it is fully shown at 2500. The
        // third starts after 1500 and takes 2000, so it is fully shown at 3500.
        this.secondFrame.setEnterAnimation(new MoveActionBuilder(1500).setZOffset(0.0F).setReverse(true).setDelay(1000).setAlpha(0.0F, 1.0F).build());
        this.secondFrame.setZView(-0.0F);
        this.thirdFrame = new ActionFrame(totalTime, 2000, 3000, 1200, true);
        this.thirdFrame.setEnterAnimation(new MoveActionBuilder(2000).setZOffset(0.0F).setReverse(true).setDelay(1500).setAlpha(0.0F, 1.0F).build());
        this.thirdFrame.setZView(-0.0F);
    }

    @Override
    public void drawWiget() {
        this.firstFrame.drawFrame();
        this.secondFrame.drawFrame();
        this.thirdFrame.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List list, int width, int height) {
        float[] pos;
        float textureSize;
        float secondYOffset;
        super.init(bitmap, bitmap2, list, width, height);
        this.firstFrame.init((Bitmap) list.get(0), width, height);
        if (width < height) {
            // These are the same quads DualSlideTransition uses: right edge at x 0, -0.2 or -0.4,
            // and top at y -0.5, -0.2 or 0 for portrait, square and landscape views.
            pos = new float[]{-1.0f, -0.5f, -1.0f, -1.0f, 0.0f, -0.5f, 0.0f, -1.0f};
        } else if (width == height) {
            pos = new float[]{-1.0f, -0.2f, -1.0f, -1.0f, -0.2f, -0.2f, -0.2f, -1.0f};
        } else {
            pos = new float[]{-1.0f, 0.0f, -1.0f, -1.0f, -0.4f, 0.0f, -0.4f, -1.0f};
        }
        this.firstFrame.setVertex(pos);
        // Size is 4.0 for portrait and square views and 3.0 for landscape. Both the second and
        // third frames use it.
        if (width >= height) {
            textureSize = width != height ? 3.0f : 4.0f;
        } else {
            textureSize = 4.0f;
        }
        // The second frame's y offset is 0.7 unless the view is landscape, which gives 0.6.
        if (width >= height) {
            secondYOffset = width != height ? 0.6f : 0.7f;
        } else {
            secondYOffset = 0.7f;
        }
        this.secondFrame.init((Bitmap) list.get(1), width, height);
        this.secondFrame.adjustScaling(width, height, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), 0.6f, secondYOffset, textureSize, textureSize);
        this.thirdFrame.init((Bitmap) list.get(2), width, height);
        // The third frame sits at x 0.6 like the second, but at y offset 0. For 1920x1080 this
        // puts the third frame at (0.6, 0) with size 3, below the second at (0.6, 0.6).
        this.thirdFrame.adjustScaling(width, height, ((Bitmap) list.get(2)).getWidth(), ((Bitmap) list.get(2)).getHeight(), 0.6f, 0.0f, textureSize, textureSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.firstFrame.onDestroy();
        this.secondFrame.onDestroy();
        this.thirdFrame.onDestroy();
    }
}
