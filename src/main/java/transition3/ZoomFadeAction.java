/*
 * Shows two bitmaps from res as pieces that slide in and out, while the base action's out
 * animation scales by 1.1. initWidget builds the pieces from totalTime, init sizes and places them
 * by orientation, drawWiget draws both and onDestroy releases them. Because init and drawWiget
 * dereference the pieces, initWidget must run first, and res needs at least two bitmaps. The
 * layout and piece animations match TwoPieceZoomAction, except that the first piece's landscape
 * startY is 0.7 rather than 0.65.
 */
package transition3;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import app.ixtefen.StayAction;

import java.util.List;

public class ZoomFadeAction extends ThemeAction2 {

    private ActionFrame firstPiece;
    private ActionFrame secondPiece;

    public ZoomFadeAction(int fobbiden, boolean isNoZaxis) {
        super(fobbiden,1200,2500,1200);
        stayAction = new StayAction(2500,true, 1f, 0.1f, 1f);
        outAnimation= new MoveActionBuilder(1200).setEnabled(true).setScale(1.1f,1.1f).build();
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

        // Portrait gives scale 3, startX -0.5 and startY 0.8, and a square gives scale 4, startX
        // -0.6 and startY 0.8. For 1920x1080 the values are scale 4, startX -0.5 and startY 0.7.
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
                startY = 0.7f;
            }
        } else {
            startY = 0.8f;
        }
        firstPiece.init(res.get(0), screenWidth, screenHeight);
        firstPiece.adjustScaling(screenWidth, screenHeight, res.get(0).getWidth(), res.get(0).getHeight(), startX, startY, scale, scale);

        secondPiece.init(res.get(1), screenWidth, screenHeight);
        // The second piece sits at a positive startX. Portrait gives scale 4, startX 0.7 and
        // startY 0.8, and a square gives 4, 0.6 and 0.8, while landscape drops to scale 3 with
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
        // Both pieces are timed from the inherited totalTime, enter with translate (0, 2, 0, 0)
        // and leave with (0, 0, 0, 2).
        firstPiece = new ActionFrame(totalTime, 1200, 2500, 1200,true);
        firstPiece.setEnterAnimation(new MoveActionBuilder(1200).setEnabled(true).setTranslate(0, 2, 0, 0).build());
        firstPiece.setOutAnimation(new MoveActionBuilder(1200).setEnabled(true).setTranslate(0, 0, 0, 2).build());
        firstPiece.setZView(-0.f);
        // The only difference from the first piece is the third timing argument, 2000 instead of
        // 2500.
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
