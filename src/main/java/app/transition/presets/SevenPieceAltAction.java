/*
 * Builds a seven-piece collage transition that uses six bitmaps. The constructor sets timing and
 * enter animations for seven ActionFrame pieces. init binds list bitmaps 0 to 5 and places each
 * piece by output aspect. drawWiget draws the frames on each call, and onDestroy releases them.
 * The middle, left and right pieces follow the action's full timing; the top and three lower
 * pieces use a shorter timing delayed by 500.
 */
package app.transition.presets;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionFrame;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.EnterMoveAction;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import app.ixtefen.StayAction;

public class SevenPieceAltAction extends ThemeAction2 {


    /**
     * These three frames repeat the action's four timing values; the four on the next line use
     * stayInterval instead.
     */
    private ActionFrame leftPiece, middlePiece, rightPiece;
    private ActionFrame topPiece, lowerLeftPiece, lowerMiddlePiece, lowerRightPiece;


    public SevenPieceAltAction(int duration, boolean isNoZaxis, int width, int height) {
        super(duration, 1200, 2500, 1200);
        // Same shape as SevenPieceAction's StayAction, but with 4.0 as the third argument where
        // that class passes 1f.
        stayAction = new StayAction(2500, true, 4.0f, 0.1f, 1f);
        // Stored on the action, though every builder below passes true to setNoZAxis on its own.
        this.isNoZaxis = isNoZaxis;
        setZView(0.0f);
        middlePiece = new ActionFrame(duration, 1200, 2500, 1200, true);
        middlePiece.setEnterAnimation(new MoveActionBuilder(1200).
                setNoZAxis(true).setStartAlpha(0.0f).build());
        middlePiece.setZView(0.0f);

        leftPiece = new ActionFrame(duration, 1200, 2500, 1200, true);
        leftPiece.setEnterAnimation(new MoveActionBuilder(1200).setTranslation(-1.0f, 1.0f, 0.0f, 0.0f).
                setNoZAxis(true).build());
        leftPiece.setZView(0.0f);

        rightPiece = new ActionFrame(duration, 1200, 2500, 1200, true);
        rightPiece.setEnterAnimation(new MoveActionBuilder(1200).
                setTranslation(1.0f, 1.0f, 0.0f, 0.0f).setNoZAxis(true).build());
        rightPiece.setZView(0.0f);

        int giveAHeadStart = 0;
        // Duration minus 1200 sets the later pieces' length, e.g. 6000 gives 4800; below 1200 it
        // turns negative.
        int stayInterval = duration - 1200;
        topPiece = new ActionFrame(stayInterval, 1700, giveAHeadStart, 1200, true);
        topPiece.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).
                setOrientation(AnimateInfo.ORIENTATION.TOP).
                setTranslation(0f, -1.0f, 0.0f, 0.0f).
                setDelay(500).setNoZAxis(true)));
        topPiece.setZView(0.0f);

        lowerLeftPiece = new ActionFrame(stayInterval, 1700, giveAHeadStart, 1200, true);
        // lowerLeftPiece and lowerMiddlePiece move in with translation (-1, 0) after the 500 delay
        // instead of fading; only lowerRightPiece fades.
        lowerLeftPiece.setEnterAnimation(new MoveActionBuilder(1200).
                setTranslation(-1.0f, 0.0f, 0.0f, 0.0f).setDelay(500).
                setNoZAxis(true).build());
        lowerLeftPiece.setZView(0.0f);

        lowerMiddlePiece = new ActionFrame(stayInterval, 1700, giveAHeadStart, 1200, true);
        lowerMiddlePiece.setEnterAnimation(new MoveActionBuilder(1200).
                setTranslation(-1.0f, 0.0f, 0.0f, 0.0f).setDelay(500).
                setNoZAxis(true).build());
        lowerMiddlePiece.setZView(0.0f);

        lowerRightPiece = new ActionFrame(stayInterval, 1700, giveAHeadStart, 1200, true);
        lowerRightPiece.setEnterAnimation(new MoveActionBuilder(1200).
                setAlphaRange(0.0f, 1.0f).setDelay(500).
                setNoZAxis(true).build());
        lowerRightPiece.setZView(0.0f);
    }

    @Override
    public void drawWiget() {
        middlePiece.drawFrame();
        // Left and right are drawn before the top piece here, and the lower pieces always last.
        leftPiece.drawFrame();
        rightPiece.drawFrame();
        topPiece.drawFrame();
        lowerLeftPiece.drawFrame();
        lowerMiddlePiece.drawFrame();
        lowerRightPiece.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List list, int w, int h) {
        // list must hold at least six bitmaps, indexes 0 to 5; bitmap and next only go to super.
        super.init(bitmap, next, list, w, h);
        middlePiece.init((Bitmap) list.get(0), w, h);

        float[] vertices;
        // Four x,y pairs covering x -1 to 1 and y 0.8 to 1; a square output alone moves the lower
        // edge to 0.82.
        if (w < h) {
            vertices = new float[]{-1.0f, 1.0f, -1.0f, 0.8f, 1.0f, 1.0f, 1f, 0.8f};
        } else if (w == h) {
            vertices = new float[]{-1.0f, 1.0f, -1.0f, 0.82f, 1.0f, 1.0f, 1f, 0.82f};
        } else {
            vertices = new float[]{-1.0f, 1.0f, -1.0f, 0.8f, 1.0f, 1.0f, 1f, 0.8f};
        }
        middlePiece.setVertex(vertices);

        // All branches give 3; translateY is 0.83 in portrait, else 0.8, with x fixed at -0.8 and
        // mirrored at 0.8 for the right piece.
        float ratioX = w == h ? 3 : w < h ? 3 : 3;
        float ratioY = w == h ? 3 : w < h ? 3 : 3;
        float translateY = w == h ? 0.8f : w < h ? 0.83f : 0.8f;
        leftPiece.init((Bitmap) list.get(1), w, h);
        leftPiece.adjustScaling(w, h, ((Bitmap) list.get(1)).getWidth(), ((Bitmap) list.get(1)).getHeight(), -0.8f, translateY, ratioX, ratioY);


        float ratioX1 = w == h ? 3 : w < h ? 3 : 3;
        float ratioY1 = w == h ? 3 : w < h ? 3 : 3;
        float translateY1 = w == h ? 0.8f : w < h ? 0.84f : 0.8f;
        rightPiece.init((Bitmap) list.get(2), w, h);
        rightPiece.adjustScaling(w, h, ((Bitmap) list.get(2)).getWidth(), ((Bitmap) list.get(2)).getHeight(), 0.8f, translateY1, ratioX1, ratioY1);


        float ratioX2 = w == h ? 4 : w < h ? 3 : 4;
        float ratioY2 = w == h ? 4 : w < h ? 3 : 4;
        // The top piece sits at x 0 unless the output is landscape, where it moves to -0.5; e.g.
        // 1920 by 1080 gives (-0.5, 0.7) at ratio 4.
        float translateX2 = w == h ? 0.0f : w < h ? 0.0f : -0.5f;
        float translateY2 = w == h ? 0.75f : w < h ? 0.8f : 0.7f;
        topPiece.init((Bitmap) list.get(3), w, h);
        topPiece.adjustScaling(w, h, ((Bitmap) list.get(3)).getWidth(), ((Bitmap) list.get(3)).getHeight(), translateX2, translateY2, ratioX2, ratioY2);

        float ratioX3 = w == h ? 8 : w < h ? 8 : 10;
        float ratioY3 = w == h ? 8 : w < h ? 8 : 10;
        float translateX3 = w == h ? -0.7f : w < h ? -0.7f : -0.8f;
        float translateY3 = w == h ? -0.8f : w < h ? -0.8f : -0.7f;
        lowerLeftPiece.init((Bitmap) list.get(4), w, h);
        lowerLeftPiece.adjustScaling(w, h, ((Bitmap) list.get(4)).getWidth(), ((Bitmap) list.get(4)).getHeight(), translateX3, translateY3, ratioX3, ratioY3);

        // Ratio 12 for square and portrait, 15 for landscape; x is 0, or -0.5 when w > h.
        float ratioX4 = w == h ? 12 : w < h ? 12 : 15;
        float ratioY4 = w == h ? 12 : w < h ? 12 : 15;
        float translateX4 = w == h ? 0.f : w < h ? 0.0f : -0.5f;
        float translateY4 = w == h ? -0.9f : w < h ? -0.9f : -0.85f;
        lowerMiddlePiece.init((Bitmap) list.get(4), w, h);
        lowerMiddlePiece.adjustScaling(w, h, ((Bitmap) list.get(4)).getWidth(), ((Bitmap) list.get(4)).getHeight(), translateX4, translateY4, ratioX4, ratioY4);


        float ratioX5 = w == h ? 8 : w < h ? 8 : 10;
        float ratioY5 = w == h ? 8 : w < h ? 8 : 10;
        float translateX5 = w == h ? 0.7f : w < h ? 0.7f : 0.8f;
        // translateY5 is -0.6 for every aspect; only ratio and x change.
        float translateY5 = -0.6f;
        // The only piece that reads bitmap 5; lowerLeftPiece and lowerMiddlePiece share bitmap 4.
        lowerRightPiece.init((Bitmap) list.get(5), w, h);
        lowerRightPiece.adjustScaling(w, h, ((Bitmap) list.get(5)).getWidth(), ((Bitmap) list.get(5)).getHeight(), translateX5, translateY5, ratioX5, ratioY5);
    }

    //call if action is no more required
    @Override
    public void onDestroy() {
        // Calls super, then each frame's onDestroy; a new piece needs matching init, drawFrame and
        // onDestroy calls.
        super.onDestroy();
        middlePiece.onDestroy();
        leftPiece.onDestroy();
        rightPiece.onDestroy();
        topPiece.onDestroy();
        lowerLeftPiece.onDestroy();
        lowerMiddlePiece.onDestroy();
        lowerRightPiece.onDestroy();
    }
}
