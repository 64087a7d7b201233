/*
 * Builds a two-piece transition: topPiece shows list bitmap 0 on the inherited pos vertices and
 * fades in, while bottomPiece shows bitmap 1 scaled and offset by output aspect and enters with a
 * delayed TOP-oriented move. init needs a list of at least two bitmaps.
 */
package app.transition.style;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import app.ixtefen.StayAction;

public class StackedSlideAction extends ThemeAction2 {
    private ActionFrame bottomPiece, topPiece;

    public StackedSlideAction(int duration, boolean isNoZaxis, int width, int height) {
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 2f, 0.2f, 1f);
        this.isNoZaxis = isNoZaxis;
        setZView(0.0f);
        topPiece = new ActionFrame(duration, 1200, 2500, 1200, true);
        topPiece.setEnterAnimation(new MoveActionBuilder(1200)
                .setNoZAxis(true).setStartAlpha(0.0f).build());
        topPiece.setZView(0.0f);
        // Takes 1700 as its second timing value where topPiece takes 1200, plus a 500 delay on
        // entry.
        bottomPiece = new ActionFrame(duration, 1700, 2500, 1200, true);
        bottomPiece.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).setOrientation(AnimateInfo.ORIENTATION.TOP).setTranslation(0.0f, -1.0f, 0.0f, 0.0f).setDelay(500).setNoZAxis(true)));
        bottomPiece.setZView(0.0f);
    }

    @Override
    public void drawWiget() {
        topPiece.drawFrame();
        bottomPiece.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List list, int w, int h) {
        super.init(bitmap, next, list, w, h);

        topPiece.init((Bitmap) list.get(0), w, h);
        // pos is an inherited vertex array, not set in this class.
        topPiece.setVertex(pos);

        // Ratio 2 for square and portrait, 3 for landscape; translateX stays 0, translateY is 0.85
        // when w < h, 0.7 when w > h, else 0.8.
        float scaleX2 = w == h ? 2f : w < h ? 2 : 3;
        float scaleY2 = w == h ? 2f : w < h ? 2 : 3;
        float translateY2 = w == h ? 0.8f : w < h ? 0.85f : 0.7f;
        bottomPiece.init((Bitmap) list.get(1), w, h);
        bottomPiece.adjustScaling(w, h, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), 0F, translateY2, scaleX2, scaleY2);
    }

    @Override
    public void onDestroy() {
        // Calls super, then releases both frames.
        super.onDestroy();
        bottomPiece.onDestroy();
        topPiece.onDestroy();
    }
}
