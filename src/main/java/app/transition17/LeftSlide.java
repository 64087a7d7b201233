/*
 * Builds a two-layer theme action: the first bitmap in the list becomes a foreground frame and the
 * second a background frame. The constructor gives the action and the foreground the same move
 * animations, with ORIENTATION.LEFT on enter and ORIENTATION.BOTTOM on exit. The background only
 * changes alpha, from 0 to 1 on enter and from 1 to 0 on exit. init must run before drawWiget so
 * both frames hold their bitmaps and vertices, and onDestroy releases the base action and both
 * frames.
 */
package app.transition17;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAnimation;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo.ORIENTATION;

import app.ixtefen.StayAction;

import java.util.List;

public class LeftSlide extends ThemeAction2 {
    private ActionFrame backgroundWidget;
    private ActionFrame foregroundWidget;

    public LeftSlide(int duration, boolean isNoZaxis, int width, int height) {
        // The three values match the 1200 enter, 2500 stay and 1200 out lengths given to the
        // animations below.
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1.0f);
        ORIENTATION orientation = ORIENTATION.LEFT;
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(-2.0f, 0.0f, 0.0f, 0.0f).setOrientation(orientation).setScale(1.0f, 1.0f));
        ORIENTATION outOrientation = ORIENTATION.BOTTOM;
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, 0.0f, 0.0f, -2.0f).setOrientation(outOrientation));
        this.isNoZaxis = isNoZaxis;
        this.foregroundWidget = new ActionFrame(duration, 1200, 2500, 1200, true);
        this.foregroundWidget.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(-2.0f, 0.0f, 0.0f, 0.0f).setOrientation(orientation)));
        this.foregroundWidget.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, 0.0f, 0.0f, -2.0f).setOrientation(outOrientation)));
        this.foregroundWidget.setZView(0.0f);

        // The background's total is 1200 shorter than the item duration, with 1700 and 0 where the
        // foreground has 1200 and 2500.
        this.backgroundWidget = new ActionFrame(duration - 1200, 1700, 0, 1200, true);
        this.backgroundWidget.setEnterAnimation(new MoveActionBuilder(1200).setOffset(0.0f).setSmooth(true).setAlpha(0.0f, 1.0f).build());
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
        // scaleX and scaleY are 1 whichever of w and h is larger.
        float scaleX = w == h ? 1.0f : 1;
        float scaleY = w != h ? 1 : 1.0f;
        // 0.75 when w equals h, 0.82 when w < h, otherwise 0.7.
        float centerY = w == h ? 0.75f : w < h ? 0.82f : 0.7f;
        this.backgroundWidget.init((Bitmap) list.get(1), w, h);
        // The value before centerY is fixed at 0, so only centerY changes across the three aspect
        // cases.
        this.backgroundWidget.adjustScaling(w, h, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), 0.0f, centerY, scaleX, scaleY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.backgroundWidget.onDestroy();
        this.foregroundWidget.onDestroy();
    }
}
