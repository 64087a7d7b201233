/*
 * Builds a two-piece transition on ThemeAction2 in which two bitmaps from res enter from opposite
 * sides and leave in opposite directions, while the base enter animation scales by 1.1. The
 * constructor fixes timing and animations, init sizes and places each piece by screen orientation,
 * drawWiget renders both pieces and onDestroy releases them. init needs res to hold at least two
 * bitmaps.
 */
package transition3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;
import app.ixtefen.StayAction;

import java.util.List;

public class SplitSlideAction extends ThemeAction2 {

    private ActionFrame firstPiece;
    private ActionFrame secondPiece;

    public SplitSlideAction(int fobbiden, boolean isNoZaxis, int front, int back) {
        super(fobbiden,1200,2500,1200);
        stayAction = new StayAction(2500,false, 1f, 0.1f, 1.1f);
        enterAnimation= new MoveActionBuilder(1200).setScale(1.1f,1.1f).setEnabled(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0.f);

        // Both pieces share the same timing arguments, and their animations differ only in the
        // sign of the translate values: -2 for the first piece and +2 for the second, in both the
        // enter and the out animation.
        firstPiece = new ActionFrame(fobbiden, 2000, 2500, 1200);

        firstPiece.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200)
                .setDepth(-3).setOrientation(AnimateInfo.ORIENTATION.LEFT).setTranslate(-2,0,0,0).buildWithDuration(800)));
        firstPiece.setOutAnimation(new MoveActionBuilder(1200).setTranslate(0, 0, -2, 0).build());

        secondPiece = new ActionFrame(fobbiden, 2000, 2500, 1200);
        secondPiece.setEnterAnimation(new EnterMoveAction( new MoveActionBuilder(1200)
                .setDepth(-3).setOrientation(AnimateInfo.ORIENTATION.LEFT).setTranslate(2,0,0,0).buildWithDuration(800)));
        secondPiece.setOutAnimation(new MoveActionBuilder(1200).setTranslate(0, 0, 2, 0).build());
    }

    @Override
    public void drawWiget() {
        firstPiece.drawFrame();
        secondPiece.drawFrame();
    }

    @Override
    public void init(Bitmap firstBitmap, Bitmap secondBitmap, List<Bitmap> res, int screenWidth, int screenHeight) {
        super.init(firstBitmap, secondBitmap, res, screenWidth, screenHeight);

        // Three layouts are chosen by comparing width with height: portrait (width < height),
        // square and landscape. For example, 1080x1920 gives the first piece scale 2, startX -0.5
        // and startY 0.8.
        float scale;
        if (screenWidth < screenHeight) {
            scale = 2;
        } else {
            if (screenWidth == screenHeight) {
                scale = 2.5f;
            } else {
                scale = 3;
            }
        }
        float startX;
        if (screenWidth < screenHeight) {
            startX = -0.5f;
        } else {
            if (screenWidth == screenHeight) {
                startX = -0.7f;
            } else {
                startX = -0.8f;
            }
        }
        float startY;
        if (screenWidth >= screenHeight) {
            if (screenWidth == screenHeight) {
                startY = 0.8f;
            } else {
                startY = 0.85f;
            }
        } else {
            startY = 0.8f;
        }

        // Each piece is initialised with its bitmap before adjustScaling positions it, and the
        // same scale is passed for both axes.
        firstPiece.init(res.get(0), screenWidth, screenHeight);
        firstPiece.adjustScaling(screenWidth, screenHeight, res.get(0).getWidth(), res.get(0).getHeight(), startX, startY, scale, scale);

        secondPiece.init(res.get(1), screenWidth, screenHeight);
        // The second piece uses a positive startX, opposite the first piece's negative one. For
        // 1080x1920 it gets scale 3, startX 0.7 and startY 0.8, while landscape gets scale 2 and
        // startX 0.85.
        float scale2;
        if (screenWidth < screenHeight) {
            scale2 = 3;
        } else {
            if (screenWidth == screenHeight) {
                scale2 = 3;
            } else {
                scale2 = 2;
            }
        }
        float startX2;
        if (screenWidth < screenHeight) {
            startX2 = 0.7f;
        } else {
            if (screenWidth == screenHeight) {
                startX2 = 0.8f;
            } else {
                startX2 = 0.85f;
            }
        }
        // startY2 is 0.8 for every screen shape.
        float startY2 = 0.8f;

        secondPiece.adjustScaling(screenWidth, screenHeight, res.get(1).getWidth(), res.get(1).getHeight(), startX2, startY2, scale2, scale2);
    }

    @Override
    public void onDestroy() {
        // The base action is destroyed first, then each piece releases its own resources.
        super.onDestroy();
        firstPiece.onDestroy();
        secondPiece.onDestroy();
    }
}
