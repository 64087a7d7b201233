/*
 * Builds a two-layer action like LeftSlide, but the action and the foreground enter with
 * ORIENTATION.RIGHT and positive translate values, and exit with ORIENTATION.BOTTOM. The
 * background, built from the second bitmap, enters with a translate move delayed by 500 rather
 * than a fade, and it leaves by alpha from 1 to 0. init must run before drawing. It picks the
 * background's centers and scales by whether w equals, is below or is above h.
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

public class RightSlide extends ThemeAction2 {
    private ActionFrame backgroundWidget;
    private ActionFrame foregroundWidget;

    public RightSlide(int duration, boolean isNoZaxis, int width, int height) {
        // The three values match the 1200 enter, 2500 stay and 1200 out lengths set on the
        // animations below.
        super(duration, 1200, 2500, 1200);
        this.stayAction = new StayAction(2500, true, 1.0f, 0.1f, 1.0f);
        ORIENTATION orientation = ORIENTATION.RIGHT;
        this.enterAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(2.0f, 0.0f, 0.0f, 0.0f).setOrientation(orientation));
        ORIENTATION outOrientation = ORIENTATION.BOTTOM;
        this.outAnimation = new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, 0.0f, 0.0f, 2.0f).setOrientation(outOrientation));
        this.isNoZaxis = isNoZaxis;
        this.foregroundWidget = new ActionFrame(duration, 1200, 2500, 1200, true);
        this.foregroundWidget.setEnterAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(2.0f, 0.0f, 0.0f, 0.0f).setOrientation(orientation)));
        this.foregroundWidget.setOutAnimation(new MoveAnimation(new MoveActionBuilder(1200).setTranslate(0.0f, 0.0f, 0.0f, 2.0f).setOrientation(outOrientation)));
        this.foregroundWidget.setZView(0.0f);

        // 1700 equals the 1200 length of the background's enter move plus its 500 delay.
        this.backgroundWidget = new ActionFrame(duration - 1200, 1700, 0, 1200, true);
        this.backgroundWidget.setEnterAnimation(new MoveActionBuilder(1200).setTranslate(-1.0f, 0.0f, 0.0f, 0.0f).setDelay(500).setSmooth(true).build());
        this.backgroundWidget.setZView(0.0f);
        this.backgroundWidget.setOutAnimation(new MoveActionBuilder(1200).setOffset(0.0f).setSmooth(true).setAlpha(1.0f, 0.0f).build());
    }

    @Override
    public void drawWiget() {
        this.foregroundWidget.drawFrame();
        // Each frame draws the foreground first and the background second.
        this.backgroundWidget.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List list, int w, int h) {
        // The base init runs before this.pos is read for the foreground vertices. The list must
        // hold Bitmaps at indexes 0 and 1, or the get and cast calls throw.
        super.init(bitmap, next, list, w, h);
        this.foregroundWidget.init((Bitmap) list.get(0), w, h);
        this.foregroundWidget.setVertex(this.pos);
        // scaleX and scaleY are 2.0 when w <= h, else 2.5.
        float scaleX = w == h || w < h ? 2.0f : 2.5f;
        float scaleY = w == h || w < h ? 2.0f : 2.5f;
        // centerX and centerY are three-way choices for w equal to h, w < h and w > h. They are
        // passed as the two values before scaleX and scaleY, where LeftSlide passes 0 and one
        // value.
        float centerX = w == h ? -0.55f : w < h ? -0.5f : -0.7f;
        float centerY = w == h ? -0.65f : w < h ? -0.8f : -0.6f;
        // Example for a 1080 by 1920 view: w < h gives scale 2.0 and centers -0.5 and -0.8. A 1920
        // by 1080 view gives scale 2.5 and centers -0.7 and -0.6.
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
