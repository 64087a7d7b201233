/*
 * Plays one slide built from an outer frame and three child frames that draw their own bitmaps
 * inside it. The constructor sets the outer frame's slide-in, hold and slide-out motions, and
 * initWidget builds the three children with their own entry effects. init then loads a bitmap into
 * each child and picks its size and offsets by comparing view width to height. drawWiget draws the
 * children in order, and onDestroy releases the outer frame and then each child. The children are
 * only assigned in initWidget, so init, drawWiget and onDestroy throw NullPointerException if it
 * has not run first.
 */
package app.particle6;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import app.ixtefen.ActionWrapper;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

public class TripleFrameTransition extends ActionFrame {
    private ActionFrame frameOne;
    private ActionFrame frameTwo;
    private ActionFrame frameThree;

    public TripleFrameTransition(int duration) {
        // The 1200, 3000 and 1200 passed here are the same durations given below to the enter
        // builder, the StayAction and the out builder.
        super(duration, 1200, 3000, 1200);
        this.stayAction = new StayAction(3000, false, 2.0F, 0.1F, 1.1F);
        this.stayAction.setZView(-2.0F);
        // Entry moves along x from 2.0 to 0 and exit along x from 0 to -2.0, both at z offset -2.0
        // with scale 1.1. This matches the -2.0 z view set on the stay action and on this frame.
        this.enterAnimation = new ActionWrapper(new MoveActionBuilder(1200).setTranslation(2.0F, 0.0F, 0.0F, 0.0F).setZOffset(-2.0F).setScale(1.1F, 1.1F));
        this.outAnimation = new ActionWrapper(new MoveActionBuilder(1200).setTranslation(0.0F, 0.0F, -2.0F, 0.0F).setZOffset(-2.0F).setScale(1.1F, 1.1F));
        setZView(-2.0F);
    }

    @Override
    public void drawWiget() {
        this.frameOne.drawFrame();
        this.frameTwo.drawFrame();
        this.frameThree.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List bitmaps, int width, int height) {
        // Only the first bitmap goes to this frame; bitmap2 is not read. bitmaps must hold at least
        // three bitmaps, because items 0 to 2 are read.
        init(bitmap, width, height);
        // Model size for frame one: 1.5 when width < height, 2.0 when width == height, 3.0
        // otherwise.
        float frameOneScale = 1.5f;
        if (width < height) {
        } else if (width == height) {
            frameOneScale = 2.0f;
        } else {
            frameOneScale = 3.0f;
        }
        // Frame one's second offset, with the first offset fixed at 0. For a 1080x1920 view it is
        // 0.85, and for 1920x1080 it is 0.75.
        float offset = width < height ? 0.85f : 0.75f;
        this.frameOne.init((Bitmap) bitmaps.get(0), width, height);
        this.frameOne.adjustScaling(width, height, ((Bitmap) bitmaps.get(0)).getWidth(), ((Bitmap) bitmaps.get(0)).getHeight(), 0.0f, offset, frameOneScale, frameOneScale);
        float frameTwoScale = 6.0f;
        // Frame two's size is 6.0 unless the view is square, which gives 7.0.
        if (width >= height) {
            frameTwoScale = width == height ? 7.0f : 6.0f;
        }
        // frameThreeY keeps -0.9 only when width < height; otherwise it is replaced further down
        // before frame three uses it.
        float frameThreeY = -0.9f;
        // For 1080x1920 frame two sits at (-0.9, -1.0), for a square view at (-0.85, -0.85), and
        // for 1920x1080 at (-0.8, -0.6).
        float frameTwoX = width < height ? -0.9f : width == height ? -0.85f : -0.8f;
        float frameTwoY = width < height ? -1.0f : width == height ? -0.85f : -0.6f;
        this.frameTwo.init((Bitmap) bitmaps.get(1), width, height);
        this.frameTwo.adjustScaling(width, height, ((Bitmap) bitmaps.get(1)).getWidth(), ((Bitmap) bitmaps.get(1)).getHeight(), frameTwoX, frameTwoY, frameTwoScale, frameTwoScale);
        // Frame three's size is 5.0 for both portrait and landscape views, and only a square view
        // gives 6.0.
        float frameThreeScale;
        if (width < height) {
            frameThreeScale = 5.0f;
        } else if (width == height) {
            frameThreeScale = 6.0f;
        } else {
            frameThreeScale = 5.0f;
        }
        // offset is reused here for frame three's x offset: 0.85 unless width > height, which gives
        // 0.7.
        offset = (width < height || width == height) ? 0.85f : 0.7f;
        // Example: 1920x1080 gives frame three x 0.7, y -0.6 and size 5.0, while 1000x1000 gives
        // 0.85, -0.8 and 6.0.
        if (width >= height) {
            frameThreeY = width == height ? -0.8f : -0.6f;
        }
        this.frameThree.init((Bitmap) bitmaps.get(2), width, height);
        this.frameThree.adjustScaling(width, height, ((Bitmap) bitmaps.get(2)).getWidth(), ((Bitmap) bitmaps.get(2)).getHeight(), offset, frameThreeY, frameThreeScale, frameThreeScale);
    }

    @Override
    public void initWidget() {
        this.frameOne = new ActionFrame(this.context, 1200, 1200, 1200);
        // Frame one slides along x from 0 to 1.0 over 1200 at z -2.5. Its out animation has zero
        // duration, so it never fades out.
        this.frameOne.setEnterAnimation(new MoveActionBuilder(1200).setZOffset(-2.5f).setTranslation(0.0F, 1.0F, 0.0F, 0.0F).build());
        this.frameOne.setZView(-2.5f);
        this.frameOne.setOutAnimation(new MoveActionBuilder(0).setZOffset(0.0F).build());
        this.frameTwo = new ActionFrame(this.context, 1200, 0, 1200);
        // Frames two and three fade from alpha 0 to 1 over 1200, and their out animations also
        // have zero duration.
        this.frameTwo.setEnterAnimation(new MoveActionBuilder(1200).setAlpha(0.0F, 1.0F).build());
        this.frameTwo.setOutAnimation(new MoveActionBuilder(0).setZOffset(0.0F).build());
        this.frameThree = new ActionFrame(this.context, 1200, 0, 1200);
        this.frameThree.setEnterAnimation(new MoveActionBuilder(1200).setAlpha(0.0F, 1.0F).build());
        this.frameThree.setOutAnimation(new MoveActionBuilder(0).setZOffset(0.0F).build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.frameOne.onDestroy();
        this.frameTwo.onDestroy();
        this.frameThree.onDestroy();
    }

    @Override
    protected void wedThemeSpecialDeal() {
        super.wedThemeSpecialDeal();
        // Runs after the base handling, so a downward shift of 0.2 on y is applied on top of
        // whatever modelMatrix holds at that point.
        Matrix.translateM(this.modelMatrix, 0, 0.0F, -0.2F, 0.0F);
    }
}
