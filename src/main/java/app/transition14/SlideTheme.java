/*
 * Builds a four-layer transition in which the main image enters with a TOP move and leaves with a
 * LEFT move, while three overlay layers use their own enter moves and fades. The constructor sets
 * each ActionFrame's timing and animations and gives the top and bottom layers ScaleStayActions
 * whose values are picked from the view size. init then loads bitmaps 0 to 3 from the list and
 * fits each to the w×h view through adjustScaling. drawWiget draws the layers in a fixed order on
 * each frame, and onDestroy releases the base and all four layers.
 */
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

public class SlideTheme extends ThemeAction2 {
    private ActionFrame mainLayer, leftLayer, topLayer, bottomLayer;

    public SlideTheme(int needFrameCount, boolean isNoZaxis, int viewWidth, int viewHeight) {
        super(needFrameCount, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1.0f);
        ORIENTATION orientation = ORIENTATION.TOP;
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 2.0f, 0.0f, 0.0f).orientation(orientation));
        ORIENTATION outOrientation = ORIENTATION.LEFT;
        // Unlike mainLayer's out animation, the theme-level one also applies scale(1.1f, 1.1f).
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, -2.0f, 0.0f).orientation(outOrientation).scale(1.1f, 1.1f));
        this.isNoZaxis = isNoZaxis;
        this.mainLayer = new ActionFrame(needFrameCount, 1200, 2500, 1200, true);
        this.mainLayer.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 2.0f, 0.0f, 0.0f).orientation(orientation)));
        this.mainLayer.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).translate(0.0f, 0.0f, -2.0f, 0.0f).orientation(outOrientation)));
        this.mainLayer.setZView(0.0f);

        // 1700 equals the enter builder's 1200 duration plus its 500 delay.
        this.leftLayer = new ActionFrame(needFrameCount - 1200, 1700, 0, 1200, true);
        this.leftLayer.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).orientation(orientation).translate(0.0f, -1.0f, 0.0f, 0.0f).delay(500).independent(true)));
        this.leftLayer.setZView(0.0f);
        this.leftLayer.setOutAnimation(new MoveActionBuilder(1200).offset(0.0f).independent(true).alpha(1.0f, 0.0f).build());

        // Top and bottom keep the full needFrameCount and a 3000 middle value, and each gets a
        // 2500 ScaleStayAction below.
        this.topLayer = new ActionFrame(needFrameCount, 1200, 3000, 1200, true);
        this.topLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(-1.0f, 0.0f, 0.0f, 0.0f).independent(true).build());
        this.topLayer.setZView(0.0f);
        // These pairs match the first two values init passes to topLayer.adjustScaling. Here they
        // are picked from the view size instead of from init's w and h.
        float f = viewWidth == viewHeight ? -0.77f : -0.8f;
        float f2 = viewWidth == viewHeight ? -0.78f : viewWidth < viewHeight ? -0.65f : -0.78f;
        this.topLayer.setOutAnimation(new MoveActionBuilder(1200).offset(0.0f).independent(true).alpha(1.0f, 0.0f).build());
        this.topLayer.setStayAction(new ScaleStayAction(2500, viewWidth, viewHeight, f, f2));

        this.bottomLayer = new ActionFrame(needFrameCount, 1200, 3000, 1200, true);
        this.bottomLayer.setEnterAnimation(new MoveActionBuilder(1200).translate(1.0f, 0.0f, 0.0f, 0.0f).independent(true).build());
        this.bottomLayer.setZView(0.0f);
        // The bottom pair likewise equals init's bottomLayer values, passed in the same order:
        // square (0.82, 0.4), viewWidth < viewHeight (0.8, -0.3), wider (0.88, 0.4).
        f2 = viewWidth == viewHeight ? 0.82f : viewWidth < viewHeight ? 0.8f : 0.88f;
        f = viewWidth == viewHeight ? 0.4f : viewWidth < viewHeight ? -0.3f : 0.4f;
        this.bottomLayer.setOutAnimation(new MoveActionBuilder(1200).offset(0.0f).independent(true).alpha(1.0f, 0.0f).build());
        this.bottomLayer.setStayAction(new ScaleStayAction(2500, viewWidth, viewHeight, f2, f));
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List list, int w, int h) {
        super.init(bitmap, next, list, w, h);
        float scaleY;
        float scaleX;
        // The list must hold at least four bitmaps, indices 0 to 3, one per layer.
        this.mainLayer.init((Bitmap) list.get(0), w, h);
        this.mainLayer.setVertex(this.pos);
        // leftLayer gets (0, -0.88, 1.5, 1.5) only when w < h, and all zeros otherwise.
        if (w == h || w >= h) {
            scaleY = 0.0f;
            scaleX = 0.0f;
        } else {
            scaleX = 1.5f;
            scaleY = 1.5f;
        }

        float f3 = w == h || w >= h ? 0.0f : -0.88f;
        this.leftLayer.init((Bitmap) list.get(1), w, h);
        this.leftLayer.adjustScaling(w, h, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), 0.0f, f3, scaleX, scaleY);
        // Both top and bottom get 7 for the last two arguments when w <= h, and 6 when w > h.
        if (w == h || w < h) {
            scaleX = 7.0f;
            scaleY = 7.0f;
        } else {
            scaleX = 6.0f;
            scaleY = 6.0f;
        }

        // Top gets (-0.77, -0.78) for a square view, (-0.8, -0.65) when w < h and (-0.8, -0.78)
        // when w > h.
        float f4 = w == h ? -0.77f : -0.8f;
        f3 = w != h && w < h ? -0.65f : -0.78f;
        this.topLayer.init((Bitmap) list.get(2), w, h);
        this.topLayer.adjustScaling(w, h, ((Bitmap) list.get(2)).getWidth(), ((Bitmap) list.get(2)).getHeight(), f4, f3, scaleX, scaleY);
        if (w == h || w < h) {
            scaleX = 7.0f;
            scaleY = 7.0f;
        } else {
            scaleX = 6.0f;
            scaleY = 6.0f;
        }

        // Bottom gets (0.82, 0.4) for a square view, (0.8, -0.3) when w < h and (0.88, 0.4) when w
        // > h, with the 7 or 6 set just above.
        f3 = w == h ? 0.82f : w < h ? 0.8f : 0.88f;
        f4 = w != h && w < h ? -0.3f : 0.4f;

        this.bottomLayer.init((Bitmap) list.get(3), w, h);
        this.bottomLayer.adjustScaling(w, h, ((Bitmap) list.get(3)).getWidth(), ((Bitmap) list.get(3)).getHeight(), f3, f4, scaleX, scaleY);
    }

    @Override
    public void drawWiget() {
        // No state changes here; all movement comes from each layer's own animations and stay
        // actions.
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
