package app.transition17;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import app.ixtefen.StayAction;

import java.util.List;

/**
 * The foreground slides in from the right and out toward the bottom with the action. The
 * background enters by a translate of -1 after a delay of 500 and fades out.
 */
public class RightSlide extends ThemeAction2 {
    private ActionFrame backgroundWidget;
    private ActionFrame foregroundWidget;

    public RightSlide(int duration, boolean isNoZaxis, int width, int height) {
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1.0f);
        ORIENTATION orientation = ORIENTATION.RIGHT;
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(2.0f, 0.0f, 0.0f, 0.0f).setOrientation(orientation));
        ORIENTATION orientation2 = ORIENTATION.BOTTOM;
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, 0.0f, 0.0f, 2.0f).setOrientation(orientation2));
        this.isNoZaxis = isNoZaxis;
        this.foregroundWidget = new ActionFrame(duration, 1200, 2500, 1200, true);
        // Same translations and orientations as the action's enter and out moves, so the
        // foreground travels with it.
        this.foregroundWidget.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(2.0f, 0.0f, 0.0f, 0.0f).setOrientation(orientation)));
        this.foregroundWidget.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, 0.0f, 0.0f, 2.0f).setOrientation(orientation2)));
        this.foregroundWidget.setZView(0.0f);

        this.backgroundWidget = new ActionFrame(duration - 1200, 1700, 0, 1200, true);
        this.backgroundWidget.setEnterAnimation(new MoveActionBuilder(1200).setTranslate(-1.0f, 0.0f, 0.0f, 0.0f).setDelay(500).setSmooth(true).build());
        this.backgroundWidget.setZView(0.0f);
        this.backgroundWidget.setOutAnimation(new MoveActionBuilder(1200).setOffset(0.0f).setSmooth(true).setAlpha(1.0f, 0.0f).build());
    }

    @Override
    public void drawWiget() {
        this.foregroundWidget.drawFrame();
        this.backgroundWidget.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List list, int i, int i2) {
        super.init(bitmap, bitmap2, list, i, i2);
        // list needs at least two bitmaps: 0 is the foreground, 1 the background.
        this.foregroundWidget.init((Bitmap) list.get(0), i, i2);
        this.foregroundWidget.setVertex(this.pos);
        // f and f2 are 2.0 when i <= i2, else 2.5.
        float f = i == i2 || i < i2 ? 2.0f : 2.5f;
        float f2 = i == i2 || i < i2 ? 2.0f : 2.5f;
        // f3 and f4 are three-way choices for i equal to i2, i < i2 and i > i2. They are passed as
        // the two values before f and f2, where LeftSlide passes 0 and one value.
        float f3 = i == i2 ? -0.55f : i < i2 ? -0.5f : -0.7f;
        float f4 = i == i2 ? -0.65f : i < i2 ? -0.8f : -0.6f;
        this.backgroundWidget.init((Bitmap) list.get(1), i, i2);
        this.backgroundWidget.adjustScaling(i, i2, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), f3, f4, f, f2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.backgroundWidget.onDestroy();
        this.foregroundWidget.onDestroy();
    }
}
