package app.transition.effects;

import android.graphics.Bitmap;

import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

public class SlideDownAction extends ThemeAction2 {
    private ActionFrame baseLayer;
    private ActionFrame slideLayer;

    public SlideDownAction(int i, boolean z, int i2, int i3) {
        super(i, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1.0f);
        this.isNoZaxis = z;
        ActionFrame actionFrame = new ActionFrame(i, 1200, 2500, 1200, true);
        this.baseLayer = actionFrame;
        actionFrame.setZView(0.0f);
        // The first value is 1200 less than baseLayer's, and the second is 1700 rather than 1200.
        ActionFrame actionFrame2 = new ActionFrame(i - 1200, 1700, 0, 1200, true);
        this.slideLayer = actionFrame2;
        // The unbuilt builder is wrapped in EnterMoveAction with TOP orientation, and the duration
        // is set to 500 after the builder is constructed with 1200.
        actionFrame2.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).setMove(0.0f, -1.0f, 0.0f, 0.0f).setDuration(500).setFillAfter(true)));
        this.slideLayer.setZView(0.0f);
        this.slideLayer.setOutAnimation(new MoveActionBuilder(1200).setStartOffset(0.0f).setFillAfter(true).setAlpha(1.0f, 0.0f).build());
    }

    @Override
    public void drawWiget() {
        this.baseLayer.drawFrame();
        this.slideLayer.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List<Bitmap> list, int i, int i2) {
        super.init(bitmap, bitmap2, list, i, i2);
        this.baseLayer.init(list.get(0), i, i2);
        this.baseLayer.setVertex(this.pos);
        // f2 and f3 are always 4. f4 and f5 vary with how i compares to i2, for example 0.7 and
        // 0.8 when i < i2.
        float f = 4;
        float f2 = i == i2 ? 4.0f : f;
        float f3 = i != i2 ? f : 4.0f;
        float f4 = i == i2 ? 0.73f : i < i2 ? 0.7f : 0.85f;
        float f5 = (i == i2 || i >= i2) ? 0.73f : 0.8f;
        // list must hold at least two bitmaps.
        this.slideLayer.init(list.get(1), i, i2);
        this.slideLayer.adjustScaling(i, i2, list.get(1).getWidth(), list.get(1).getHeight(), f4, f5, f2, f3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.slideLayer.onDestroy();
        this.baseLayer.onDestroy();
    }
}
