package app.particle6;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import app.ixtefen.ActionWrapper;
import app.ixtefen.StayAction;
import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;

import java.util.List;

/**
 * Draws three child frames as one theme, in the order one, two, three on every frame.
 */
public class TripleFrameTransition extends ActionFrame {
    private ActionFrame frameOne;
    private ActionFrame frameTwo;
    private ActionFrame frameThree;

    public TripleFrameTransition(int i) {
        // The 1200/3000/1200 timings here are repeated in the stay action and both move builders
        // below, so change them together.
        super(i, 1200, 3000, 1200);
        this.stayAction = new StayAction(3000, false, 2.0F, 0.1F, 1.1F);
        this.stayAction.setZView(-2.0F);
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
    public void init(Bitmap bitmap, Bitmap bitmap2, List list, int i, int i2) {
        // Only the first bitmap goes to this frame; bitmap2 is not read. The list must hold at
        // least three bitmaps, because items 0 to 2 are read.
        init(bitmap, i, i2);
        // Model size for frame one: 1.5 when i < i2, 2.0 when i == i2, 3.0 otherwise.
        float f = 1.5f;
        if (i < i2) {
        } else if (i == i2) {
            f = 2.0f;
        } else {
            f = 3.0f;
        }
        float f3 = i < i2 ? 0.85f : 0.75f;
        this.frameOne.init((Bitmap) list.get(0), i, i2);
        this.frameOne.adjustScaling(i, i2, ((Bitmap) list.get(0)).getWidth(), ((Bitmap) list.get(0)).getHeight(), 0.0f, f3, f, f);
        float f4 = 6.0f;
        if (i >= i2) {
            f4 = i == i2 ? 7.0f : 6.0f;
        }
        // f5 keeps -0.9 only when i < i2; otherwise it is replaced further down before frame three
        // uses it.
        float f5 = -0.9f;
        float f6 = i < i2 ? -0.9f : i == i2 ? -0.85f : -0.8f;
        float f7 = i < i2 ? -1.0f : i == i2 ? -0.85f : -0.6f;
        this.frameTwo.init((Bitmap) list.get(1), i, i2);
        this.frameTwo.adjustScaling(i, i2, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), f6, f7, f4, f4);
        float f2;
        if (i < i2) {
            f2 = 5.0f;
        } else if (i == i2) {
            f2 = 6.0f;
        } else {
            f2 = 5.0f;
        }
        // f3 is reused here for frame three's x offset: 0.85 unless i > i2, which gives 0.7.
        f3 = (i < i2 || i == i2) ? 0.85f : 0.7f;
        if (i >= i2) {
            f5 = i == i2 ? -0.8f : -0.6f;
        }
        this.frameThree.init((Bitmap) list.get(2), i, i2);
        this.frameThree.adjustScaling(i, i2, ((Bitmap) list.get(2)).getWidth(), ((Bitmap) list.get(2)).getHeight(), f3, f5, f2, f2);
    }

    @Override
    public void initWidget() {
        // The child frames are created here. init, drawWiget and onDestroy all dereference them,
        // so this must run before any of those.
        this.frameOne = new ActionFrame(this.context, 1200, 1200, 1200);
        this.frameOne.setEnterAnimation(new MoveActionBuilder(1200).setZOffset(-2.5f).setTranslation(0.0F, 1.0F, 0.0F, 0.0F).build());
        this.frameOne.setZView(-2.5f);
        this.frameOne.setOutAnimation(new MoveActionBuilder(0).setZOffset(0.0F).build());
        this.frameTwo = new ActionFrame(this.context, 1200, 0, 1200);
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
        // Runs after the base handling and moves the whole model 0.2 down on y.
        Matrix.translateM(this.modelMatrix, 0, 0.0F, -0.2F, 0.0F);
    }
}
