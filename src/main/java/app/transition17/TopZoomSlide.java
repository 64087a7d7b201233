/*
 * Builds a two-layer action in which the action and the foreground enter with ORIENTATION.TOP and
 * a positive second translate value, and exit with ORIENTATION.LEFT. Only the action's own exit
 * adds a 1.1 scale, because the foreground's out move has none. The background, built from the
 * second bitmap, enters through an EnterMoveAction with ORIENTATION.BOTTOM and a 500 delay, then
 * fades out by alpha. init must run before drawing, and it sizes and places the background by
 * whether w equals, is below or is above h.
 */
package app.transition17;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import app.ixtefen.StayAction;

import java.util.List;

public class TopZoomSlide extends ThemeAction2 {
    private ActionFrame backgroundWidget;
    private ActionFrame foregroundWidget;

    public TopZoomSlide(int duration, boolean isNoZaxis, int width, int height) {
        // The three values match the 1200 enter, 2500 stay and 1200 out lengths set on the
        // animations below.
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 3.0f, 0.1f, 1.0f);
        ORIENTATION orientation = ORIENTATION.TOP;
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, 2.0f, 0.0f, 0.0f).setOrientation(orientation));
        ORIENTATION outOrientation = ORIENTATION.LEFT;
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, 0.0f, -2.0f, 0.0f).setOrientation(outOrientation).setScale(1.1f, 1.1f));
        this.isNoZaxis = isNoZaxis;
        this.foregroundWidget = new ActionFrame(duration, 1200, 2500, 1200, true);
        this.foregroundWidget.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, 2.0f, 0.0f, 0.0f).setOrientation(orientation)));
        this.foregroundWidget.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, 0.0f, -2.0f, 0.0f).setOrientation(outOrientation)));
        this.foregroundWidget.setZView(0.0f);

        this.backgroundWidget = new ActionFrame(duration - 1200, 1700, 0, 1200, true);
        // The builder is wrapped in EnterMoveAction rather than finished with build() as the out
        // animation is. The 1200 length plus the 500 delay equals the 1700 in the background's
        // ActionFrame.
        this.backgroundWidget.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(ORIENTATION.BOTTOM).setTranslate(0.0f, 1.0f, 0.0f, 0.0f).setDelay(500).setSmooth(true)));
        this.backgroundWidget.setZView(0.0f);
        this.backgroundWidget.setOutAnimation(new MoveActionBuilder(1200).setOffset(0.0f).setSmooth(true).setAlpha(1.0f, 0.0f).build());
    }

    @Override
    public void drawWiget() {
        // Each frame draws the foreground first and the background second.
        this.foregroundWidget.drawFrame();
        this.backgroundWidget.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List list, int w, int h) {
        // The base init runs before this.pos is read for the foreground vertices. The list must
        // hold Bitmaps at indexes 0 and 1, or the get and cast calls throw.
        super.init(bitmap, next, list, w, h);
        this.foregroundWidget.init((Bitmap) list.get(0), w, h);
        this.foregroundWidget.setVertex(this.pos);
        // scaleX and scaleY are 1.5 when w <= h, else 2.5.
        float scaleX = w == h || w < h ? 1.5f : 2.5f;
        float scaleY = w == h || w < h ? 1.5f : 2.5f;
        // centerX is 0.5 only when w > h, else 0.25; centerY is -0.85 only when w < h, else -0.8.
        float centerX = w != h && w >= h ? 0.5f : 0.25f;
        float centerY = w != h && w < h ? -0.85f : -0.8f;
        // Example for a 1920 by 1080 view: w > h gives scale 2.5, centerX 0.5 and centerY -0.8. A
        // square view gives 1.5, 0.25 and -0.8.
        this.backgroundWidget.init((Bitmap) list.get(1), w, h);
        this.backgroundWidget.adjustScaling(w, h, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), centerX, centerY, scaleX, scaleY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.backgroundWidget.onDestroy();
        this.foregroundWidget.onDestroy();
    }
}
