/*
 * Shows two bitmaps from res as pieces that slide in and out with translate animations, while the
 * base action's enter animation scales by 1.1. initWidget creates the pieces from totalTime, init
 * sizes and places them by screen orientation, drawWiget draws both and onDestroy releases them.
 * Because init and drawWiget dereference the pieces, initWidget has to run before them, and res
 * needs at least two bitmaps.
 */
package transition3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.StayAction;

import java.util.List;

public class TwoPieceZoomAction extends ThemeAction2 {

    private ActionFrame firstPiece;
    private ActionFrame secondPiece;

    public TwoPieceZoomAction(int fobbiden, boolean isNoZaxis) {
        super(fobbiden,1200,2500,1200);
        stayAction = new StayAction(2500,false, 1f, 0.1f, 1.1f);
        enterAnimation= new MoveActionBuilder(1200).setScale(1.1f,1.1f).setEnabled(true).build();
        this.isNoZaxis = isNoZaxis;
        setZView(0.f);
    }


    @Override
    public void drawWiget() {
        firstPiece.drawFrame();
        secondPiece.drawFrame();
    }

    @Override
    public void init(Bitmap firstBitmap, Bitmap secondBitmap, List<Bitmap> res, int screenWidth, int screenHeight) {
        super.init(firstBitmap, secondBitmap, res, screenWidth, screenHeight);

        // Orientation picks the first piece's layout: a 1080x1080 square gives scale 4, startX
        // -0.6 and startY 0.8, while 1920x1080 gives scale 4, startX -0.5 and startY 0.65.
        float scale;
        if (screenWidth < screenHeight) {
            scale = 3;
        } else {
            scale = 4;
        }
        float startX;
        if (screenWidth >= screenHeight) {
            if (screenWidth == screenHeight) {
                startX = -0.6f;
            } else {
                startX = -0.5f;
            }
        } else {
            startX = -0.5f;
        }
        float startY;
        if (screenWidth >= screenHeight) {
            if (screenWidth == screenHeight) {
                startY = 0.8f;
            } else {
                startY = 0.65f;
            }
        } else {
            startY = 0.8f;
        }
        firstPiece.init(res.get(0), screenWidth, screenHeight);
        firstPiece.adjustScaling(screenWidth, screenHeight, res.get(0).getWidth(), res.get(0).getHeight(), startX, startY, scale, scale);

        secondPiece.init(res.get(1), screenWidth, screenHeight);
        // The second piece takes a positive startX, opposite the first piece's negative one. A
        // square gives scale 4, startX 0.6 and startY 0.8; landscape lowers scale2 to 3, with
        // startX 0.5 and startY 0.7.
        float scale2;
        if (screenWidth < screenHeight) {
            scale2 = 4;
        } else {
            if (screenWidth == screenHeight) {
                scale2 = 4;
            } else {
                scale2 = 3;
            }
        }
        float startX2;
        if (screenWidth < screenHeight) {
            startX2 = 0.7f;
        } else {
            if (screenWidth == screenHeight) {
                startX2 = 0.6f;
            } else {
                startX2 = 0.5f;
            }
        }
        float startY2;
        if (screenWidth >= screenHeight) {
            if (screenWidth == screenHeight) {
                startY2 = 0.8f;
            } else {
                startY2 = 0.7f;
            }
        } else {
            startY2 = 0.8f;
        }
        secondPiece.adjustScaling(screenWidth, screenHeight, res.get(1).getWidth(), res.get(1).getHeight(), startX2, startY2, scale2, scale2);
    }

    @Override
    public void initWidget() {
        // Each piece is timed from the inherited totalTime rather than a constructor argument.
        // Both enter with translate (0, 2, 0, 0) and leave with (0, 0, 0, 2).
        firstPiece = new ActionFrame(totalTime, 1200, 2500, 1200,true);
        firstPiece.setEnterAnimation(new MoveActionBuilder(1200).setEnabled(true).setTranslate(0, 2, 0, 0).build());
        firstPiece.setOutAnimation(new MoveActionBuilder(1200).setEnabled(true).setTranslate(0, 0, 0, 2).build());
        firstPiece.setZView(-0.f);
        // The second piece differs from the first only in its third timing argument, 2000 instead
        // of 2500.
        secondPiece = new ActionFrame(totalTime, 1200, 2000, 1200,true);
        secondPiece.setEnterAnimation(new MoveActionBuilder(1200).setEnabled(true).setTranslate(0, 2, 0, 0).build());
        secondPiece.setOutAnimation(new MoveActionBuilder(1200).setEnabled(true).setTranslate(0, 0, 0, 2).build());
        secondPiece.setZView(-0.f);
    }

    @Override
    public void onDestroy() {
        // The base action is released first, then both pieces.
        super.onDestroy();
        firstPiece.onDestroy();
        secondPiece.onDestroy();
    }
}
