/*
 * Builds a seven-piece collage transition. The constructor sets timing and enter animations for
 * seven ActionFrame pieces. init binds bitmaps from the supplied list and places each piece with
 * offsets and ratios that depend on output aspect. drawWiget then draws those frames on each call,
 * and onDestroy releases them. The middle, left and right pieces use the action's full timing; the
 * top and three lower pieces use a shorter timing with a 500 delay.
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

public class SevenPieceAction extends ThemeAction2 {


    /**
     * These three frames repeat the action's own four timing values; the four on the next line use
     * the stayInterval timing built in the constructor.
     */
    private ActionFrame leftPiece, middlePiece, rightPiece;
    private ActionFrame topPiece, lowerLeftPiece, lowerMiddlePiece, lowerRightPiece;


    public SevenPieceAction(int duration, boolean isNoZaxis, int width, int height) {
        super(duration, 1200, 2500, 1200);
        stayAction = new StayAction(2500, true, 1f, 0.1f, 1f);
        outAnimation = new MoveActionBuilder(1200).
                setScale(1.1f, 1.1f).
                setNoZAxis(true).build();
        // The flag is stored on the action, but every builder below passes true to setNoZAxis
        // regardless of it.
        this.isNoZaxis = isNoZaxis;
        setZView(0.0f);
        //main piece, displayed for the whole duration
        middlePiece = new ActionFrame(duration, 1200, 2500, 1200, true);
        middlePiece.setEnterAnimation(new MoveActionBuilder(1200).
                setNoZAxis(true).setStartAlpha(0.0f).build());
        middlePiece.setZView(0.0f);
        //left piece
        leftPiece = new ActionFrame(duration, 1200, 2500, 1200, true);
        // The left and right pieces differ only in the sign of the first translation value, -1
        // here and 1 for the right piece.
        leftPiece.setEnterAnimation(new MoveActionBuilder(1200).setTranslation(-1.0f, 1.0f, 0.0f, 0.0f).
                setNoZAxis(true).build());
        leftPiece.setZView(0.0f);
        //right piece
        rightPiece = new ActionFrame(duration, 1200, 2500, 1200, true);
        rightPiece.setEnterAnimation(new MoveActionBuilder(1200).
                setTranslation(1.0f, 1.0f, 0.0f, 0.0f).setNoZAxis(true).build());
        rightPiece.setZView(0.0f);
        //top piece
        int giveAHeadStart = 0;
        // The top and lower pieces get duration minus 1200 as their length, e.g. 5000 becomes
        // 3800; a duration under 1200 makes it negative.
        int stayInterval = duration - 1200;
        topPiece = new ActionFrame(stayInterval, 1700, giveAHeadStart, 1200, true);
        // Only the top piece wraps its builder in EnterMoveAction with TOP orientation; the others
        // take build() output directly.
        topPiece.setEnterAnimation(new EnterMoveAction(new MoveActionBuilder(1200).
                setOrientation(AnimateInfo.ORIENTATION.TOP).
                setTranslation(0f, -1.0f, 0.0f, 0.0f).
                setDelay(500).setNoZAxis(true)));
        topPiece.setZView(0.0f);

        lowerLeftPiece = new ActionFrame(stayInterval, 1700, giveAHeadStart, 1200, true);
        // The three lower pieces only fade from alpha 0 to 1, starting after the same 500 delay as
        // the top piece.
        lowerLeftPiece.setEnterAnimation(new MoveActionBuilder(1200).
                setAlphaRange(0.0f, 1.0f).setDelay(500).
                setNoZAxis(true).build());
        lowerLeftPiece.setZView(0.0f);

        lowerMiddlePiece = new ActionFrame(stayInterval, 1700, giveAHeadStart, 1200, true);
        lowerMiddlePiece.setEnterAnimation(new MoveActionBuilder(1200).
                setAlphaRange(0.0f, 1.0f).setDelay(500).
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
        // All seven frames are drawn on every call, middlePiece first and the three lower pieces
        // last.
        middlePiece.drawFrame();
        topPiece.drawFrame();
        leftPiece.drawFrame();
        rightPiece.drawFrame();
        lowerLeftPiece.drawFrame();
        lowerMiddlePiece.drawFrame();
        lowerRightPiece.drawFrame();
    }

    @Override
    public void init(Bitmap bitmap, Bitmap next, List list, int w, int h) {
        // list must hold at least five bitmaps, indexes 0 to 4; bitmap and next are only handed to
        // super.
        super.init(bitmap, next, list, w, h);
        middlePiece.init((Bitmap) list.get(0), w, h);

        float[] vertices;
        // Four x,y pairs spanning x from -1 to 1 and y from 0.8 to 1; the portrait and landscape
        // arrays are equal, so only a square output moves the lower edge to 0.82.
        if (w < h) {
            vertices = new float[]{-1.0f, 1.0f, -1.0f, 0.8f, 1.0f, 1.0f, 1f, 0.8f};
        } else if (w == h) {
            vertices = new float[]{-1.0f, 1.0f, -1.0f, 0.82f, 1.0f, 1.0f, 1f, 0.82f};
        } else {
            vertices = new float[]{-1.0f, 1.0f, -1.0f, 0.8f, 1.0f, 1.0f, 1f, 0.8f};
        }
        middlePiece.setVertex(vertices);

        // Every branch yields 3, so only translateY varies: 0.83 when w < h, else 0.8; the left
        // piece's x offset is fixed at -0.8 and the right piece mirrors it at 0.8.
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


        // Ratio 3 in portrait, 4 otherwise; e.g. a 1080 by 1920 output gives offsets (0.4, 0.8).
        float ratioX2 = w == h ? 4 : w < h ? 3 : 4;
        float ratioY2 = w == h ? 4 : w < h ? 3 : 4;
        float translateX2 = w == h ? 0.6f : w < h ? 0.4f : 0.6f;
        float translateY2 = w == h ? 0.75f : w < h ? 0.8f : 0.7f;
        topPiece.init((Bitmap) list.get(3), w, h);
        topPiece.adjustScaling(w, h, ((Bitmap) list.get(3)).getWidth(), ((Bitmap) list.get(3)).getHeight(), translateX2, translateY2, ratioX2, ratioY2);

        // Landscape outputs get larger ratios for the lower pieces, 10, 12 and 13 against 8, 9 and
        // 10 otherwise.
        float ratioX3 = w == h ? 8 : w < h ? 8 : 10;
        float ratioY3 = w == h ? 8 : w < h ? 8 : 10;
        float translateX3 = w == h ? -0.7f : w < h ? -0.7f : -0.8f;
        float translateY3 = w == h ? -0.8f : w < h ? -0.8f : -0.7f;
        lowerLeftPiece.init((Bitmap) list.get(4), w, h);
        lowerLeftPiece.adjustScaling(w, h, ((Bitmap) list.get(4)).getWidth(), ((Bitmap) list.get(4)).getHeight(), translateX3, translateY3, ratioX3, ratioY3);

        float ratioX4 = w == h ? 9 : w < h ? 9 : 12;
        float ratioY4 = w == h ? 9 : w < h ? 9 : 12;
        float translateX4 = w == h ? -0.6f : -0.75f;
        float translateY4 = w == h ? -0.5f : w < h ? -0.5f : -0.4f;
        // Bitmap 4 is reused, so all three lower pieces show the same image at different ratios
        // and offsets.
        lowerMiddlePiece.init((Bitmap) list.get(4), w, h);
        lowerMiddlePiece.adjustScaling(w, h, ((Bitmap) list.get(4)).getWidth(), ((Bitmap) list.get(4)).getHeight(), translateX4, translateY4, ratioX4, ratioY4);


        float ratioX5 = w == h ? 10 : w < h ? 10 : 13;
        float ratioY5 = w == h ? 10 : w < h ? 10 : 13;
        float translateX5 = w == h ? 0.8f : w < h ? 0.7f : 0.8f;
        float translateY5 = w == h ? 0.4f : w < h ? 0.5f : 0.3f;
        lowerRightPiece.init((Bitmap) list.get(4), w, h);
        lowerRightPiece.adjustScaling(w, h, ((Bitmap) list.get(4)).getWidth(), ((Bitmap) list.get(4)).getHeight(), translateX5, translateY5, ratioX5, ratioY5);
    }

    //call if action is no more required
    @Override
    public void onDestroy() {
        // Calls super, then each frame's onDestroy; a piece added to this class also needs its
        // init, drawFrame and onDestroy calls.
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
