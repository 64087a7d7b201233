package app.transition14;

import android.graphics.Bitmap;

import app.ixtefen.ScaleStayAction;
import app.ixtefen.StayAction;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import java.util.List;

/**
 * Four layers, and the list must hold at least four bitmaps, one per layer in index order.
 */
public class SlideTheme extends ThemeAction2 {
    private ActionFrame mainLayer, leftLayer, topLayer, bottomLayer;

    public SlideTheme(int needFrameCount, boolean isNoZaxis, int viewWidth, int viewHeight) {
        super(needFrameCount, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1.0f);
        ORIENTATION orientation = ORIENTATION.TOP;
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 2.0f, 0.0f, 0.0f).orientation(orientation));
        ORIENTATION outOrientation = ORIENTATION.LEFT;
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, -2.0f, 0.0f).orientation(outOrientation).scale(1.1f, 1.1f));
        this.isNoZaxis = isNoZaxis;
        this.mainLayer = new ActionFrame(needFrameCount, 1200, 2500, 1200, true);
        this.mainLayer.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 2.0f, 0.0f, 0.0f).orientation(orientation)));
        this.mainLayer.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, -2.0f, 0.0f).orientation(outOrientation)));
        this.mainLayer.setZView(0.0f);

        this.leftLayer = new ActionFrame(needFrameCount - 1200, 1700, 0, 1200, true);
        // Enter uses EnterMoveAction with a 500 delay. The 1700 enter length above equals 1200 +
        // 500.
        this.leftLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(orientation).translate(0.0f, -1.0f, 0.0f, 0.0f).delay(500).independent(true)));
        this.leftLayer.setZView(0.0f);
        this.leftLayer.setOutAnimation(new MoveActionBuilder(1200).offset(0.0f).independent(true).alpha(1.0f, 0.0f).build());

        // Top and bottom run with a 3000 stay and the full frame count, unlike leftLayer.
        this.topLayer = new ActionFrame(needFrameCount, 1200, 3000, 1200, true);
        this.topLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(-1.0f, 0.0f, 0.0f, 0.0f).independent(true).build());
        this.topLayer.setZView(0.0f);
        // These pairs match the first two values init passes to topLayer.adjustScaling. Here they
        // are picked from the view size instead of from init's i and i2.
        float f = viewWidth == viewHeight ? -0.77f : -0.8f;
        float f2 = viewWidth == viewHeight ? -0.78f : viewWidth < viewHeight ? -0.65f : -0.78f;
        this.topLayer.setOutAnimation(new MoveActionBuilder(1200).offset(0.0f).independent(true).alpha(1.0f, 0.0f).build());
        this.topLayer.setStayAction(new ScaleStayAction(2500, viewWidth, viewHeight, f, f2));

        this.bottomLayer = new ActionFrame(needFrameCount, 1200, 3000, 1200, true);
        this.bottomLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(1.0f, 0.0f, 0.0f, 0.0f).independent(true).build());
        this.bottomLayer.setZView(0.0f);
        // The same applies to bottomLayer: 0.82/0.4 when square, 0.8/-0.3 when width < height, and
        // 0.88/0.4 otherwise.
        f2 = viewWidth == viewHeight ? 0.82f : viewWidth < viewHeight ? 0.8f : 0.88f;
        f = viewWidth == viewHeight ? 0.4f : viewWidth < viewHeight ? -0.3f : 0.4f;
        this.bottomLayer.setOutAnimation(new MoveActionBuilder(1200).offset(0.0f).independent(true).alpha(1.0f, 0.0f).build());
        this.bottomLayer.setStayAction(new ScaleStayAction(2500, viewWidth, viewHeight, f2, f));
    }

    @Override
    public void init(Bitmap bitmap, Bitmap bitmap2, List list, int i, int i2) {
        super.init(bitmap, bitmap2, list, i, i2);
        float f;
        float f2;
        this.mainLayer.init((Bitmap) list.get(0), i, i2);
        // pos is filled by super.init, so this must come after it.
        this.mainLayer.setVertex(this.pos);
        // leftLayer gets (0, -0.88, 1.5, 1.5) only when i < i2, and all zeros otherwise.
        if (i == i2 || i >= i2) {
            f = 0.0f;
            f2 = 0.0f;
        } else {
            f2 = 1.5f;
            f = 1.5f;
        }

        float f3 = i == i2 || i >= i2 ? 0.0f : -0.88f;
        this.leftLayer.init((Bitmap) list.get(1), i, i2);
        this.leftLayer.adjustScaling(i, i2, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), 0.0f, f3, f2, f);
        // Both top and bottom get 7 for the last two arguments when i <= i2, and 6 when i > i2.
        if (i == i2 || i < i2) {
            f2 = 7.0f;
            f = 7.0f;
        } else {
            f2 = 6.0f;
            f = 6.0f;
        }

        float f4 = i == i2 ? -0.77f : -0.8f;
        f3 = i != i2 && i < i2 ? -0.65f : -0.78f;
        this.topLayer.init((Bitmap) list.get(2), i, i2);
        this.topLayer.adjustScaling(i, i2, ((Bitmap) list.get(2)).getWidth(), ((Bitmap) list.get(2)).getHeight(), f4, f3, f2, f);
        if (i == i2 || i < i2) {
            f2 = 7.0f;
            f = 7.0f;
        } else {
            f2 = 6.0f;
            f = 6.0f;
        }

        f3 = i == i2 ? 0.82f : i < i2 ? 0.8f : 0.88f;
        f4 = i != i2 && i < i2 ? -0.3f : 0.4f;

        this.bottomLayer.init((Bitmap) list.get(3), i, i2);
        this.bottomLayer.adjustScaling(i, i2, ((Bitmap) list.get(3)).getWidth(), ((Bitmap) list.get(3)).getHeight(), f3, f4, f2, f);
    }

    @Override
    public void drawWiget() {
        this.mainLayer.drawFrame();
        this.leftLayer.drawFrame();
        this.topLayer.drawFrame();
        this.bottomLayer.drawFrame();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mainLayer.onDestroy();
        this.leftLayer.onDestroy();
        this.topLayer.onDestroy();
        this.bottomLayer.onDestroy();
    }
}
